/*
 * Wraps the reply to a URL Link request: url_link holds the generated link, and errcode and errmsg
 * describe a failure. isValid checks only that the url_link key exists, while isSuccess needs a
 * non-empty link, so {"url_link":""} is valid but not successful.
 */
package com.bratalin.weixin.miniprogram.response;

import com.bratalin.core.BrataLin;
import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 * {
 * "errcode": 0,
 * "errmsg": "",
 * "url_link": ""
 * }
 */
public class FastWXMiniProgramUrlLinkResponse extends FastWXBaseInfo implements IFastWXBaseResponse {


    public static FastWXMiniProgramUrlLinkResponse fromJson(String json) {
        // Parses a raw reply with the framework's shared JSON helper.
        return BrataLin.getJson().fromJson(json, FastWXMiniProgramUrlLinkResponse.class);
    }

    @Override
    public boolean isSuccess() {
        // errcode plays no part here; only the link string decides success.
        return FastStringUtils.isNotEmpty(getUrlLink());
    }

    @Override
    public boolean isValid() {
        return containsKey("url_link");
    }

    public String getErrMsg() {
        return getMapWrap().getString("errmsg");
    }

    public FastWXMiniProgramUrlLinkResponse setErrMsg(String errmsg) {
        put("errmsg", errmsg);
        return this;
    }


    /**
     * 生成的小程序 URL Link
     */
    public String getUrlLink() {
        return getMapWrap().getString("url_link");
    }

    public FastWXMiniProgramUrlLinkResponse setUrlLink(String url_link) {
        put("url_link", url_link);
        return this;
    }


    /**
     * 错误码
     */
    public int getErrCode() {
        return getMapWrap().getInt("errcode");
    }

    public FastWXMiniProgramUrlLinkResponse setErrCode(int errCode) {
        put("errcode", errCode);
        return this;
    }

}
