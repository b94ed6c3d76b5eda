/*
 * Base for the Official Account API classes: it decides which configuration a call uses and checks
 * that configuration before any remote request. A config set through setConfig takes precedence;
 * otherwise an IFastWXOfficialAccount override is asked, then the global configuration. Subclasses
 * call validConfig first and getConfig after it, so the code that follows can read the appId and
 * appSecret without null checks.
 */
package com.bratalin.weixin.officialaccount.api;

import com.bratalin.core.BrataLin;
import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseApi;
import com.bratalin.weixin.officialaccount.FastWXOfficialAccountConfig;
import com.bratalin.weixin.officialaccount.interfaces.IFastWXOfficialAccount;

abstract class FastWXOfficialAccountBaseApi extends FastWXBaseApi {

    /**
     * Shared namespace for every cache entry these APIs store; each key placed inside it starts
     * with the appId.
     */
    protected static final String CACHE_TAG = "WeiXin_Official_Account_V1";

    protected FastWXOfficialAccountConfig config;

    /**
     * Returns this so calls can be chained; passing null brings back the fallback lookup in
     * getConfig.
     */
    public FastWXOfficialAccountBaseApi setConfig(FastWXOfficialAccountConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Lookup order: the config set on this object, then an IFastWXOfficialAccount override, then
     * the global BrataLin config; may still return null.
     */
    protected FastWXOfficialAccountConfig getConfig() {
        if (config != null) {
            return config;
        }
        IFastWXOfficialAccount wxAccountInterface = BrataLin.getOverrides().newInstance(false, IFastWXOfficialAccount.class);
        if (wxAccountInterface != null) {
            return wxAccountInterface.getConfig();
        }
        return BrataLin.getConfig(FastWXOfficialAccountConfig.class);
    }

    /**
     * Checks in order and throws on the first failure: a missing config, then an empty appId, then
     * an empty appSecret.
     */
    protected void validConfig() {
        FastWXOfficialAccountConfig wxConfig = getConfig();
        if (wxConfig == null) {
            throw new RuntimeException("微信公众号配置不可为空！请配置FastWXOfficialAccountConfig！");
        } else if (FastStringUtils.isEmpty(wxConfig.getAppId())) {
            throw new RuntimeException("微信公众号appId不可为空！请在FastWXOfficialAccountConfig中配置！");
        } else if (FastStringUtils.isEmpty(wxConfig.getAppSecret())) {
            throw new RuntimeException("微信公众号appSecret不可为空！请在FastWXOfficialAccountConfig中配置！");
        }
    }

}
