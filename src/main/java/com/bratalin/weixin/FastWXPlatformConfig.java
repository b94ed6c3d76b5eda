package com.bratalin.weixin;

/**
 * The appId and appSecret of one WeChat platform; T is the subclass, so the setters chain on it.
 */
@SuppressWarnings("unchecked")
public class FastWXPlatformConfig<T> {

    private String appId;
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public T setAppId(String appId) {
        this.appId = appId;
        // An unchecked cast: it is right only when T is the subclass itself, as in
        // FastWXMiniProgramConfig extends FastWXPlatformConfig<FastWXMiniProgramConfig>.
        return (T) this;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public T setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return (T) this;
    }
}
