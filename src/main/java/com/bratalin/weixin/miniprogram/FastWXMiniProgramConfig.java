package com.bratalin.weixin.miniprogram;

import com.bratalin.weixin.FastWXPlatformConfig;

/**
 * Adds nothing to the platform config; its own type lets lookups by class find the mini-program
 * settings apart from other platforms.
 */
public class FastWXMiniProgramConfig extends FastWXPlatformConfig<FastWXMiniProgramConfig> {


}
