/*
 * Holds the values a page passes to wx.config under camelCase keys, unlike the snake_case keys of
 * API answers, so the map serialises straight into the object the page expects. Each setter
 * returns this so the values can be chained. timestamp is stored as a long and read back through
 * the map wrapper.
 */
package com.bratalin.weixin.officialaccount.response;

import com.bratalin.weixin.FastWXBaseInfo;

/**
 * The fields of wx.config: appId, nonceStr, timestamp and signature.
 */
public class FastWXOfficialAccountJsConfigResponse extends FastWXBaseInfo {

    public String getAppId() {
        return getMapWrap().getString("appId");
    }

    public FastWXOfficialAccountJsConfigResponse setAppId(String appId) {
        put("appId", appId);
        return this;
    }

    public String getNonceStr() {
        return getMapWrap().getString("nonceStr");
    }

    public FastWXOfficialAccountJsConfigResponse setNonceStr(String nonceStr) {
        put("nonceStr", nonceStr);
        return this;
    }

    public long getTimestamp() {
        return getMapWrap().getLong("timestamp");
    }

    public FastWXOfficialAccountJsConfigResponse setTimestamp(long timestamp) {
        put("timestamp", timestamp);
        return this;
    }

    public String getSignature() {
        return getMapWrap().getString("signature");
    }

    public FastWXOfficialAccountJsConfigResponse setSignature(String signature) {
        put("signature", signature);
        return this;
    }
}
