/*
 * Answer to a pay order request, judged only by its prepay_id.
 */
package com.bratalin.weixin.pay.response;

import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 * {
 * "prepay_id":"wx201410272009395522657a690389285100"
 * }
 */
public class FastWXPayResponse extends FastWXBaseInfo implements IFastWXBaseResponse {

    @Override
    public boolean isSuccess() {
        // Success needs a non-empty prepay_id, while isValid only needs the key. So an empty value
        // is valid but not a success.
        return FastStringUtils.isNotEmpty(getPrepayId());
    }

    @Override
    public boolean isValid() {
        return containsKey("prepay_id");
    }

    //预支付交易会话标识
    public String getPrepayId() {
        return getMapWrap().getString("prepay_id");
    }
}
