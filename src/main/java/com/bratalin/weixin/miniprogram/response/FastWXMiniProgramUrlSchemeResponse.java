/*
 * Wraps the reply to a URL Scheme request, reading the openlink, errcode and errmsg keys. fromJson
 * parses the raw reply. isValid asks only for the openlink key. isSuccess needs a non-empty
 * openlink and does not look at errcode.
 */
package com.bratalin.weixin.miniprogram.response;

import com.bratalin.core.BrataLin;
import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

public class FastWXMiniProgramUrlSchemeResponse extends FastWXBaseInfo implements IFastWXBaseResponse {


    public static FastWXMiniProgramUrlSchemeResponse fromJson(String json) {
        return BrataLin.getJson().fromJson(json, FastWXMiniProgramUrlSchemeResponse.class);
    }

    @Override
    public boolean isSuccess() {
        return FastStringUtils.isNotEmpty(getOpenLink());
    }

    @Override
    public boolean isValid() {
        // Example: {"errcode":0,"openlink":""} passes this check but fails isSuccess.
        return containsKey("openlink");
    }

    public String getErrMsg() {
        return getMapWrap().getString("errmsg");
    }

    public FastWXMiniProgramUrlSchemeResponse setErrMsg(String errmsg) {
        put("errmsg", errmsg);
        return this;
    }


    /**
     * 	打开 app 的 scheme 码
     */
    public String getOpenLink() {
        return getMapWrap().getString("openlink");
    }

    public FastWXMiniProgramUrlSchemeResponse setOpenLink(String openlink) {
        put("openlink", openlink);
        return this;
    }


    /**
     * 错误码
     */
    public int getErrCode() {
        return getMapWrap().getInt("errcode");
    }

    public FastWXMiniProgramUrlSchemeResponse setErrCode(int errCode) {
        put("errcode", errCode);
        return this;
    }

}
