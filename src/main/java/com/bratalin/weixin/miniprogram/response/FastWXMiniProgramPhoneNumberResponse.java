/*
 * Wraps a phone-number reply: errcode and errmsg at the top level, phone_info holding the number
 * fields, and a watermark object nested inside phone_info. fromJson parses a raw reply, and
 * getPhoneInfo and getWatermark read the nested maps back as typed objects. isSuccess looks only
 * at errcode and isValid only at whether phone_info exists, so a reply can pass one check and fail
 * the other.
 */
package com.bratalin.weixin.miniprogram.response;

import com.bratalin.core.BrataLin;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 * {
 * 	"errcode":0,
 * 	"errmsg":"ok",
 * 	"phone_info": {
 * 		"phoneNumber":"xxxxxx",
 * 		"purePhoneNumber": "xxxxxx",
 * 		"countryCode": 86,
 *            	"watermark": {
 *            		"timestamp": 1637744274,
 *            		"appid": "xxxx"
 *        }
 *	}
 * }
 */
public class FastWXMiniProgramPhoneNumberResponse extends FastWXBaseInfo implements IFastWXBaseResponse {


    public static FastWXMiniProgramPhoneNumberResponse fromJson(String json) {
        // Parses with the framework's shared JSON helper into this class, including the nested
        // phone_info.
        return BrataLin.getJson().fromJson(json, FastWXMiniProgramPhoneNumberResponse.class);
    }

    @Override
    public boolean isSuccess() {
        // Example: {"errcode":0} with no phone_info counts as a success but is not valid.
        return getErrCode() == 0;
    }

    @Override
    public boolean isValid() {
        // Only the presence of the key is checked; the fields inside phone_info are not inspected.
        return containsKey("phone_info");
    }

    /**
     * 错误码
     */
    public int getErrCode() {
        return getMapWrap().getInt("errcode");
    }

    public FastWXMiniProgramPhoneNumberResponse setErrCode(int errcode) {
        put("errcode", errcode);
        return this;
    }

    /**
     * 错误信息
     */
    public String getErrMsg() {
        return getMapWrap().getString("errmsg");
    }

    public FastWXMiniProgramPhoneNumberResponse setErrMsg(String errmsg) {
        put("errmsg", errmsg);
        return this;
    }

    /**
     * 用户手机号信息
     */
    public PhoneInfo getPhoneInfo() {
        // Reads the phone_info entry back as a PhoneInfo object.
        return getMapWrap().getObject("phone_info", PhoneInfo.class);
    }

    public FastWXMiniProgramPhoneNumberResponse setPhoneInfo(PhoneInfo phone_info) {
        put("phone_info", phone_info);
        return this;
    }

    /**
     * Static nested class with its own map for the number fields and the watermark.
     */
    public static class PhoneInfo extends FastWXBaseInfo {

        /**
         * 用户绑定的手机号（国外手机号会有区号）
         */
        public String getPhoneNumber() {
            return getMapWrap().getString("phoneNumber");
        }

        public PhoneInfo setPhoneNumber(String phoneNumber) {
            put("phoneNumber", phoneNumber);
            return this;
        }

        /**
         * 没有区号的手机号
         */
        public String getPurePhoneNumber() {
            return getMapWrap().getString("purePhoneNumber");
        }

        public PhoneInfo setPurePhoneNumber(String purePhoneNumber) {
            put("purePhoneNumber", purePhoneNumber);
            return this;
        }

        /**
         * 区号
         */
        public String getCountryCode() {
            return getMapWrap().getString("countryCode");
        }

        public PhoneInfo setCountryCode(String countryCode) {
            put("countryCode", countryCode);
            return this;
        }


        /**
         * 数据水印
         */
        public FastWXMiniProgramWatermarkResponse getWatermark() {
            // Reads the nested watermark entry as a watermark object that exposes appid and
            // timestamp.
            return getMapWrap().getObject("watermark", FastWXMiniProgramWatermarkResponse.class);
        }

        public PhoneInfo setWatermark(FastWXMiniProgramWatermarkResponse watermark) {
            put("watermark", watermark);
            return this;
        }
    }

}
