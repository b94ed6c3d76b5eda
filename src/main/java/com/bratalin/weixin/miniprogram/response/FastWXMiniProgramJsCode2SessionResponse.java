/*
 * Wraps the reply from exchanging a login code, with getters and chained setters over openid,
 * session_key, unionid, errcode and errmsg. fromJson builds an instance from raw JSON. isValid
 * requires only that the session_key and openid keys exist. isSuccess also needs both values to be
 * non-empty and errcode to equal 0.
 */
package com.bratalin.weixin.miniprogram.response;

import com.bratalin.core.BrataLin;
import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 *
 * {
 *   "openid":"OPENID",
 *   "session_key":"SESSIONKEY",
 *   "unionid": "UNIONID",
 *   "errcode":0,
 *   "errmsg":"OK"
 * }
 *
 */
public class FastWXMiniProgramJsCode2SessionResponse extends FastWXBaseInfo implements IFastWXBaseResponse {


    public static FastWXMiniProgramJsCode2SessionResponse fromJson(String json) {
        // Parses with the framework's shared JSON helper straight into this class.
        return BrataLin.getJson().fromJson(json, FastWXMiniProgramJsCode2SessionResponse.class);
    }

    /**
     * 会话密钥
     */
    public String getSessionKey() {
        return getMapWrap().getString("session_key");
    }

    /**
     * 是否成功
     */
    @Override
    public boolean isSuccess() {
        // Each check returns false at once: session_key "k" and openid "o" with errcode 40029 pass
        // the first two checks and fail at the last.
        if (FastStringUtils.isEmpty(getSessionKey())) {
            return false;
        }
        if (FastStringUtils.isEmpty(getOpenId())) {
            return false;
        }
        return getErrCode() == 0;
    }

    /**
     * 是否合法
     */
    @Override
    public boolean isValid() {
        // Only key presence matters here, so a key mapped to an empty string still passes.
        if (!containsKey("session_key")) {
            return false;
        }
        return containsKey("openid");
    }

    public FastWXMiniProgramJsCode2SessionResponse setSessionKey(String session_key) {
        put("session_key", session_key);
        return this;
    }

    /**
     * 用户在开放平台的唯一标识符，若当前小程序已绑定到微信开放平台帐号下会返 回
     */
    public String getUnionId() {
        // Used by neither check, so a reply without unionid can still be valid and successful.
        return getMapWrap().getString("unionid");
    }

    public FastWXMiniProgramJsCode2SessionResponse setUnionId(String unionid) {
        put("unionid", unionid);
        return this;
    }

    public String getErrMsg() {
        return getMapWrap().getString("errmsg");
    }

    public FastWXMiniProgramJsCode2SessionResponse setErrMsg(String errmsg) {
        put("errmsg", errmsg);
        return this;
    }

    /**
     * 用户唯一标识
     */
    public String getOpenId() {
        return getMapWrap().getString("openid");
    }

    public FastWXMiniProgramJsCode2SessionResponse setOpenId(String openid) {
        put("openid", openid);
        return this;
    }


    public int getErrCode() {
        return getMapWrap().getInt("errcode");
    }

    /**
     * 返回码
     */
    public FastWXMiniProgramJsCode2SessionResponse setErrCode(int errCode) {
        put("errcode", errCode);
        return this;
    }


}
