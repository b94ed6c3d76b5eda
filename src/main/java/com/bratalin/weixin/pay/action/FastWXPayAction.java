package com.bratalin.weixin.pay.action;

import com.bratalin.core.FastAction;
import com.bratalin.core.FastHandler;
import com.bratalin.weixin.pay.api.FastWXPayApi;

public class FastWXPayAction extends FastAction {

    @Override
    protected String getRoute() {
        return "/wx/pay";
    }

    /**
     * Hands the callback to FastWXPayApi.verifyResponse, which checks the serial and signature
     * headers, and answers with its code and text (the decrypted resource on success).
     */
    public void callBack() {
        FastHandler handler = new FastWXPayApi().verifyResponse(this);
        responseJson(handler.getCode(), handler.getError(), null);

    }

}
