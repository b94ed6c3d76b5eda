/*
 * Holds a batch transfer request as keyed values in the inherited map. Each setter stores one
 * snake_case field through put and returns this, so calls chain, and each getter reads the same
 * key back through getMapWrap. Per-payee entries are built as TransferDetailParam objects,
 * gathered in a list and attached under transfer_detail_list. No value is checked or derived here,
 * so the totals and the list are set independently of each other.
 */
package com.bratalin.weixin.pay.param;

import com.bratalin.weixin.FastWXBaseInfo;

import java.util.List;

public class FastWXPayTransferParam extends FastWXBaseInfo {


    //商家批次单号
    public String getOutBatchNo() {
        return getMapWrap().getString("out_batch_no");
    }

    /**
     * The batch number is stored as given; no format or uniqueness check happens here.
     */
    public FastWXPayTransferParam setOutBatchNo(String out_batch_no) {
        put("out_batch_no", out_batch_no);
        return this;
    }

    //该笔批量转账的名称
    public String getBatchName() {
        return getMapWrap().getString("batch_name");
    }

    public FastWXPayTransferParam setBatchName(String batch_name) {
        put("batch_name", batch_name);
        return this;
    }

    //转账说明
    public String getBatchRemark() {
        return getMapWrap().getString("batch_remark");
    }

    public FastWXPayTransferParam setBatchRemark(String batch_remark) {
        put("batch_remark", batch_remark);
        return this;
    }

    //转账总金额
    public int getTotalAmount() {
        return getMapWrap().getInt("total_amount");
    }

    /**
     * Kept as an int; nothing here sums the detail amounts, so with two details of 100 and 250 the
     * caller sets 350 itself.
     */
    public FastWXPayTransferParam setTotalAmount(int total_amount) {
        put("total_amount", total_amount);
        return this;
    }

    //转账总笔数
    public int getTotalNum() {
        return getMapWrap().getInt("total_num");
    }

    /**
     * This count is likewise independent of the list: a three-entry detail list still needs
     * setTotalNum(3) from the caller.
     */
    public FastWXPayTransferParam setTotalNum(int total_num) {
        put("total_num", total_num);
        return this;
    }

    //转账明细列表
    public List<TransferDetailParam> getTransferDetailList() {
        // Returns what setTransferDetailList put under this key, typed by the declared return.
        return getMapWrap().getObject("transfer_detail_list");
    }

    public FastWXPayTransferParam setTransferDetailList(List<TransferDetailParam> transfer_detail_list) {
        put("transfer_detail_list", transfer_detail_list);
        return this;
    }

    //转账场景ID
    public int getTransferSceneId() {
        return getMapWrap().getInt("transfer_scene_id");
    }

    public FastWXPayTransferParam setTransferSceneId(int transfer_scene_id) {
        put("transfer_scene_id", transfer_scene_id);
        return this;
    }


    /**
     * One payee row of the batch, filled the same way with chained setters over its own map and
     * placed in the parent's list.
     */
    public static class TransferDetailParam extends FastWXBaseInfo {
        //商家明细单号
        public String getOutDetailNo() {
            return getMapWrap().getString("out_detail_no");
        }

        public TransferDetailParam setOutDetailNo(String out_detail_no) {
            put("out_detail_no", out_detail_no);
            return this;
        }

        //转账金额
        public int getTransferAmount() {
            return getMapWrap().getInt("transfer_amount");
        }

        /**
         * Amount of this single row; the batch total_amount is not updated when it changes.
         */
        public TransferDetailParam setTransferAmount(int transfer_amount) {
            put("transfer_amount", transfer_amount);
            return this;
        }

        //单条转账备注
        public String getTransferRemark() {
            return getMapWrap().getString("transfer_remark");
        }

        public TransferDetailParam setTransferRemark(String transfer_remark) {
            put("transfer_remark", transfer_remark);
            return this;
        }

        //用户在商户账户appid下的唯一标识
        public String getOpenId() {
            return getMapWrap().getString("openid");
        }

        public TransferDetailParam setOpenId(String openid) {
            put("openid", openid);
            return this;
        }

        //收款用户真实姓名
        public String getUserName() {
            return getMapWrap().getString("user_name");
        }

        public TransferDetailParam setUserName(String user_name) {
            put("user_name", user_name);
            return this;
        }

    }

}
