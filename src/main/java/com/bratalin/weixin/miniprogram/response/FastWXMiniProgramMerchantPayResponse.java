/*
 * Holds the fields that start a mini-program payment (package, nonceStr, timeStamp, signType and
 * paySign) in a map with camelCase keys, unlike the snake_case keys in the other replies. Each
 * getter and setter pair shares one key. isSuccess and isValid both return false whatever the map
 * holds.
 */
package com.bratalin.weixin.miniprogram.response;

import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

public class FastWXMiniProgramMerchantPayResponse extends FastWXBaseInfo implements IFastWXBaseResponse {
    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public String getPackage() {
        return getMapWrap().getString("package");
    }

    /**
     * The parameter is named packageStr because package is a reserved word in Java.
     */
    public FastWXMiniProgramMerchantPayResponse setPackage(String packageStr) {
        put("package", packageStr);
        return this;
    }

    public String getNonceStr() {
        return getMapWrap().getString("nonceStr");
    }

    public FastWXMiniProgramMerchantPayResponse setNonceStr(String nonceStr) {
        put("nonceStr", nonceStr);
        return this;
    }

    public long getTimestamp() {
        // The key is spelled timeStamp with a capital S, even though the methods say Timestamp;
        // the getter and setter share that spelling.
        return getMapWrap().getLong("timeStamp");
    }

    public FastWXMiniProgramMerchantPayResponse setTimestamp(long timestamp) {
        put("timeStamp", timestamp);
        return this;
    }

    public String getSignType() {
        return getMapWrap().getString("signType");
    }

    public FastWXMiniProgramMerchantPayResponse setSignType(String signType) {
        put("signType", signType);
        return this;
    }

    public String getPaySign() {
        return getMapWrap().getString("paySign");
    }

    public FastWXMiniProgramMerchantPayResponse setPaySign(String paySign) {
        put("paySign", paySign);
        return this;
    }

}
