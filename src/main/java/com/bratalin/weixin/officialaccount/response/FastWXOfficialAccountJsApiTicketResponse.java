/*
 * Holds a JS-API ticket answer as a map, plus a self_timeout value the caller stores to track when
 * the ticket expires.
 */
package com.bratalin.weixin.officialaccount.response;

import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 * {
 * "errcode":0,
 * "errmsg":"ok",
 * "ticket":"TICKET",
 * "expires_in":7200
 * }
 */
public class FastWXOfficialAccountJsApiTicketResponse extends FastWXBaseInfo implements IFastWXBaseResponse {

    /**
     * self_timeout is an absolute epoch time in milliseconds set by the caller, as on the token.
     */
    public boolean isTimeout() {
        // For example, with expires_in 7200, setting self_timeout to now + 7200 * 1000 keeps this
        // false for two hours.
        return System.currentTimeMillis() > getSelfTimeout();
    }

    @Override
    public boolean isValid() {
        // The ticket key only has to be present, even if empty. isSuccess also needs it to be
        // non-empty.
        return containsKey("ticket");
    }

    @Override
    public boolean isSuccess() {
        return FastStringUtils.isNotEmpty(getTicket());
    }

    public String getTicket() {
        return getMapWrap().getString("ticket");
    }

    /**
     * expires_in	number
     * 有效时间，单位：秒。
     */
    public long getExpiresIn() {
        return getMapWrap().getLong("expires_in");
    }

    public long getSelfTimeout() {
        return getMapWrap().getLong("self_timeout");
    }

    public FastWXOfficialAccountJsApiTicketResponse setSelfTimeout(long self_timeout) {
        put("self_timeout", self_timeout);
        return this;
    }
}
