/*
 * Holds an access token reply and tracks its expiry. self_timeout is compared with
 * System.currentTimeMillis(), so it is an absolute deadline in epoch milliseconds. isValid checks
 * only that the token key exists, while isSuccess needs a non-empty token.
 */
package com.bratalin.weixin.miniprogram.response;

import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 * 返回示例
 * {
 * "access_token":"ACCESS_TOKEN",
 * "expires_in":7200
 * }
 */
public class FastWXMiniProgramAccessTokenResponse extends FastWXBaseInfo implements IFastWXBaseResponse {

    public boolean isTimeout() {
        // Uses a strict greater-than: with self_timeout 1000, the token counts as expired only
        // once the clock reads 1001.
        return System.currentTimeMillis() > getSelfTimeout();
    }

    @Override
    public boolean isValid() {
        // A reply of {"access_token":""} passes this check but fails isSuccess.
        return containsKey("access_token");
    }

    @Override
    public boolean isSuccess() {
        return !FastStringUtils.isEmpty(getAccessToken());
    }


    /**
     * access_token	string
     * 获取到的凭证
     */
    public String getAccessToken() {
        return getMapWrap().getString("access_token");
    }

    public FastWXMiniProgramAccessTokenResponse setAccessToken(String access_token) {
        put("access_token", access_token);
        return this;
    }

    /**
     * expires_in	number
     * 凭证有效时间，单位：秒。目前是7200秒之内的值。
     */
    public long getExpiresIn() {
        return getMapWrap().getLong("expires_in");
    }

    public FastWXMiniProgramAccessTokenResponse setExpiresIn(long expires_in) {
        put("expires_in", expires_in);
        return this;
    }


    /**
     * Kept apart from expires_in, which counts seconds; this is the millisecond deadline the
     * caller stores through setSelfTimeout.
     */
    public long getSelfTimeout() {
        return getMapWrap().getLong("self_timeout");
    }

    public FastWXMiniProgramAccessTokenResponse setSelfTimeout(long self_timeout) {
        put("self_timeout", self_timeout);
        return this;
    }

}
