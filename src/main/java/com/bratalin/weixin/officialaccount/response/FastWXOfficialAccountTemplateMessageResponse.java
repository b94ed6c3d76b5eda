/*
 * Answer to sending a template message: success means errcode is 0, and validity means a msgid is
 * present.
 */
package com.bratalin.weixin.officialaccount.response;

import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 * {
 * "errcode":0,
 * "errmsg":"ok",
 * "msgid":200228332
 * }
 */
public class FastWXOfficialAccountTemplateMessageResponse extends FastWXBaseInfo implements IFastWXBaseResponse {

    @Override
    public boolean isSuccess() {
        // A non-zero errcode makes the answer a failure even if msgid is present.
        return getErrCode() == 0;
    }

    @Override
    public boolean isValid() {
        return containsKey("msgid");
    }

    public int getErrCode() {
        return getMapWrap().getInt("errcode");
    }

    public long getMsgId() {
        return getMapWrap().getLong("msgid");
    }
}
