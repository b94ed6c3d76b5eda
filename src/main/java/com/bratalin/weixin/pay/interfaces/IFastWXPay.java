/*
 * Gives implementers the WeChat Pay config: both default lookups end in
 * BrataLin.getConfig(FastWXPayConfig.class), whichever action is passed.
 */
package com.bratalin.weixin.pay.interfaces;

import com.bratalin.core.FastAction;
import com.bratalin.core.BrataLin;
import com.bratalin.weixin.pay.FastWXPayConfig;

public interface IFastWXPay {

    default FastWXPayConfig getConfig() {
        return getConfig(BrataLin.getThreadLocalAction());
    }

    default FastWXPayConfig getConfig(FastAction action) {
        return BrataLin.getConfig(FastWXPayConfig.class);
    }

}
