package com.bratalin.weixin.pay.action;

import com.bratalin.core.FastAction;

public class FastWXPayAction extends FastAction {

    @Override
    protected String getRoute() {
        return "/wx/pay";
    }

    /**
     * The serial and signature headers are read but not used in this method.
     */
    public void callBack() {

        String serial = getRequestHeader("Wechatpay-Serial");
        String signature = getRequestHeader("Wechatpay-Signature");



    }

}
