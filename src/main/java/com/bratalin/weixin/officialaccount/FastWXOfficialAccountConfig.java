/*
 * Holds Official Account settings and adds no members to the inherited platform configuration.
 */
package com.bratalin.weixin.officialaccount;

import com.bratalin.weixin.FastWXPlatformConfig;

public class FastWXOfficialAccountConfig extends FastWXPlatformConfig<FastWXOfficialAccountConfig> {


}
