/*
 * Answer to a batch transfer request, judged only by its batch_id.
 */
package com.bratalin.weixin.pay.response;

import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.IFastWXBaseResponse;

/**
 * {
 * "out_batch_no":"plfk2020042013",
 * "batch_id":"1030000071100999991182020050700019480001",
 * "create_time":"2015-05-20T13:29:35.120+08:00"
 * }
 */
public class FastWXPayTransferResponse extends FastWXBaseInfo implements IFastWXBaseResponse {

    @Override
    public boolean isSuccess() {
        // A non-empty batch_id is a success. A present but empty one is valid yet not a success,
        // and a missing one is neither.
        return FastStringUtils.isNotEmpty(getBatchId());
    }

    @Override
    public boolean isValid() {
        return containsKey("batch_id");
    }

    //微信批次单号
    public String getBatchId() {
        return getMapWrap().getString("batch_id");
    }
}
