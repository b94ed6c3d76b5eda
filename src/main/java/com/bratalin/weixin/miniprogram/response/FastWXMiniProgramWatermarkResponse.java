/*
 * Holds the watermark nested in the phone-number reply, an appid plus a timestamp. isValid checks
 * that the appid key exists and isSuccess that appid is non-empty, so the timestamp plays no part
 * in either check.
 */
package com.bratalin.weixin.miniprogram.response;

import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 * {
 * "timestamp": 1637744274，
 * "appid":"APPID"
 * }
 */
public class FastWXMiniProgramWatermarkResponse extends FastWXBaseInfo implements IFastWXBaseResponse {

    /**
     * 时间戳
     */
    public long getTimestamp() {
        return getMapWrap().getLong("timestamp");
    }

    public FastWXMiniProgramWatermarkResponse setTimestamp(long timestamp) {
        put("timestamp", timestamp);
        return this;
    }


    /**
     * 小程序appid
     */
    public String getAppId() {
        return getMapWrap().getString("appid");
    }

    public FastWXMiniProgramWatermarkResponse setAppId(String appid) {
        put("appid", appid);
        return this;
    }

    @Override
    public boolean isSuccess() {
        return FastStringUtils.isNotEmpty(getAppId());
    }

    @Override
    public boolean isValid() {
        return containsKey("appid");
    }
}
