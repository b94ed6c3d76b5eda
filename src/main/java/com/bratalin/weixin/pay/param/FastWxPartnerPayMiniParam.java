/*
 * Builds a service-provider order request for a sub-merchant: sp_appid and sp_mchid hold the
 * provider's ids, and sub_appid and sub_mchid hold the sub-merchant's, alongside the usual order
 * fields. Each setter writes one snake_case key through getMapWrap().put and returns this, and
 * each getter reads that key back. Amount, settlement, payer, goods detail and scene parts are
 * their own nested classes, each attached under one key. These nested classes share names with
 * FastWxMerchantPayMiniParam's but are distinct types, and the payer here carries sp_openid and
 * sub_openid instead of openid.
 */
package com.bratalin.weixin.pay.param;

import com.bratalin.weixin.FastWXBaseInfo;

import java.util.List;

/**
 * Turns off all warnings for the class and every nested type inside it.
 */
@SuppressWarnings("all")
public class FastWxPartnerPayMiniParam extends FastWXBaseInfo {

    //服务商户申请的公众号app_id
    public String getSpAppId() {
        return getMapWrap().getString("sp_appid");
    }

    /**
     * sp_appid and sub_appid are separate keys; setting one never fills the other.
     */
    public FastWxPartnerPayMiniParam setSpAppId(String sp_appid) {
        getMapWrap().put("sp_appid", sp_appid);
        return this;
    }

    //服务商户号
    public String getSpMchId() {
        return getMapWrap().getString("sp_mchid");
    }

    public FastWxPartnerPayMiniParam setSpMchId(String sp_mchid) {
        getMapWrap().put("sp_mchid", sp_mchid);
        return this;
    }

    //二级商户app_id
    public String getSubAppId() {
        return getMapWrap().getString("sub_appid");
    }

    public FastWxPartnerPayMiniParam setSubAppId(String sub_appid) {
        getMapWrap().put("sub_appid", sub_appid);
        return this;
    }

    //二级商户号，即特约商户号
    public String getSubMchId() {
        return getMapWrap().getString("sub_mchid");
    }

    /**
     * sub_mchid sits beside sp_mchid as its own key; neither setter reads or checks the other.
     */
    public FastWxPartnerPayMiniParam setSubMchId(String sub_mchid) {
        getMapWrap().put("sub_mchid", sub_mchid);
        return this;
    }

    //商品简单描述
    public String getDescription() {
        return getMapWrap().getString("description");
    }

    public FastWxPartnerPayMiniParam setDescription(String description) {
        getMapWrap().put("description", description);
        return this;
    }

    //商户订单号，由商户系统生成
    public String getOutTradeNo() {
        return getMapWrap().getString("out_trade_no");
    }

    public FastWxPartnerPayMiniParam setOutTradeNo(String out_trade_no) {
        getMapWrap().put("out_trade_no", out_trade_no);
        return this;
    }

    //订单失效时间
    public String getTimeExpire() {
        return getMapWrap().getString("time_expire");
    }

    /**
     * The expiry is plain text, so any date formatting is done by the caller before this call.
     */
    public FastWxPartnerPayMiniParam setTimeExpire(String time_expire) {
        getMapWrap().put("time_expire", time_expire);
        return this;
    }

    //附加数据，该字段主要用于商户携带订单的自定义数据
    public String getAttach() {
        return getMapWrap().getString("attach");
    }

    /**
     * attach is stored unchanged; any encoding of custom data into it is the caller's job.
     */
    public FastWxPartnerPayMiniParam setAttach(String attach) {
        getMapWrap().put("attach", attach);
        return this;
    }

    //通知地址，异步接收微信支付结果通知的回调地址
    public String getNotifyUrl() {
        return getMapWrap().getString("notify_url");
    }

    public FastWxPartnerPayMiniParam setNotifyUrl(String notify_url) {
        getMapWrap().put("notify_url", notify_url);
        return this;
    }

    //订单优惠标记
    public String getGoodsTag() {
        return getMapWrap().getString("goods_tag");
    }

    public FastWxPartnerPayMiniParam setGoodsTag(String goods_tag) {
        getMapWrap().put("goods_tag", goods_tag);
        return this;
    }

    //结算信息
    public PartnerSettleInfo getSettleInfo() {
        return getMapWrap().getObject("settle_info");
    }

    /**
     * Needs this file's PartnerSettleInfo; the merchant request's class of the same name does not
     * fit this parameter.
     */
    public FastWxPartnerPayMiniParam setSettleInfo(PartnerSettleInfo settle_info) {
        getMapWrap().put("settle_info", settle_info);
        return this;
    }

    //电子发票入口开放标识
    public String getSupportFapiao() {
        return getMapWrap().getString("support_fapiao");
    }

    /**
     * support_fapiao is kept as a String, not a boolean, unlike profit_sharing below.
     */
    public FastWxPartnerPayMiniParam setSupportFapiao(String support_fapiao) {
        getMapWrap().put("support_fapiao", support_fapiao);
        return this;
    }

    //订单金额信息
    public CommReqAmountInfo getAmount() {
        return getMapWrap().getObject("amount");
    }

    public FastWxPartnerPayMiniParam setAmount(CommReqAmountInfo amount) {
        getMapWrap().put("amount", amount);
        return this;
    }

    //优惠功能
    public OrderDetail getDetail() {
        return getMapWrap().getObject("detail");
    }

    public FastWxPartnerPayMiniParam setDetail(OrderDetail detail) {
        getMapWrap().put("detail", detail);
        return this;
    }

    //支付者
    public PartnerJsapiReqPayerInfo getPayer() {
        return getMapWrap().getObject("payer");
    }

    /**
     * The payer type here has sp_openid and sub_openid; neither is written under openid, the key
     * the merchant request uses.
     */
    public FastWxPartnerPayMiniParam setPayer(PartnerJsapiReqPayerInfo payer) {
        getMapWrap().put("payer", payer);
        return this;
    }

    //支付场景描述
    public CommReqSceneInfo getSceneInfo() {
        return getMapWrap().getObject("scene_info");
    }

    public FastWxPartnerPayMiniParam setSceneInfo(CommReqSceneInfo scene_info) {
        getMapWrap().put("scene_info", scene_info);
        return this;
    }


    public static class PartnerSettleInfo extends FastWXBaseInfo {
        //是否指定分账
        public boolean isProfitSharing() {
            // A missing key, null, or a non-Boolean such as the String "true" all give false; only
            // a stored Boolean true gives true.
            return Boolean.TRUE.equals(getMapWrap().getObject("profit_sharing"));
        }

        public PartnerSettleInfo setProfitSharing(boolean profit_sharing) {
            // Autoboxing stores Boolean.TRUE or Boolean.FALSE, which is what isProfitSharing
            // compares against.
            getMapWrap().put("profit_sharing", profit_sharing);
            return this;
        }
    }


    public static class CommReqAmountInfo extends FastWXBaseInfo {
        //订单总金额，单位为分
        public int getTotal() {
            // Read back as an int of 分; a total of 99.90 yuan is stored as 9990.
            return getMapWrap().getInt("total");
        }

        public CommReqAmountInfo setTotal(int total) {
            getMapWrap().put("total", total);
            return this;
        }

        //货币类型
        public String getCurrency() {
            return getMapWrap().getString("currency");
        }

        /**
         * Stored as passed; this class writes no currency entry unless this setter is called.
         */
        public CommReqAmountInfo setCurrency(String currency) {
            getMapWrap().put("currency", currency);
            return this;
        }
    }


    public static class PartnerJsapiReqPayerInfo extends FastWXBaseInfo {
        //用户在服务商appid下的唯一标识
        public String getSpOpenId() {
            return getMapWrap().getString("sp_openid");
        }

        /**
         * Fills the sp_openid key only; a user id under the sub-merchant app goes to setSubOpenId
         * instead.
         */
        public PartnerJsapiReqPayerInfo setSpOpenId(String sp_openid) {
            getMapWrap().put("sp_openid", sp_openid);
            return this;
        }

        //用户在二级商户appid下的唯一标识
        public String getSubOpenId() {
            return getMapWrap().getString("sub_openid");
        }

        /**
         * sub_openid is independent of sp_openid; both may be set on one payer, and neither
         * overwrites the other.
         */
        public PartnerJsapiReqPayerInfo setSubOpenId(String sub_openid) {
            getMapWrap().put("sub_openid", sub_openid);
            return this;
        }


    }


    public static class OrderDetail extends FastWXBaseInfo {
        //订单原价
        public int getCostPrice() {
            return getMapWrap().getInt("cost_price");
        }

        /**
         * cost_price is never derived from goods_detail; rows of 2 × 150 and 1 × 300 leave it
         * unset unless the caller stores 600.
         */
        public OrderDetail setCostPrice(int cost_price) {
            getMapWrap().put("cost_price", cost_price);
            return this;
        }

        //商品小票ID
        public String getInvoiceId() {
            return getMapWrap().getString("invoice_id");
        }

        public OrderDetail setInvoiceId(String invoice_id) {
            getMapWrap().put("invoice_id", invoice_id);
            return this;
        }

        //单品信息
        public List<GoodsDetail> getGoodsDetail() {
            return getMapWrap().getObject("goods_detail");
        }

        /**
         * The list is handed to getMapWrap().put as given, whether empty or not.
         */
        public OrderDetail setGoodsDetail(List<GoodsDetail> goods_detail) {
            getMapWrap().put("goods_detail", goods_detail);
            return this;
        }

        
        /**
         * One item of the goods_detail list.
         */
        public static class GoodsDetail extends FastWXBaseInfo {
            //商户侧商品编码
            public String getMerchantGoodsId() {
                return getMapWrap().getString("merchant_goods_id");
            }

            /**
             * merchant_goods_id and wechatpay_goods_id are separate entries; setting one leaves
             * the other as it was.
             */
            public GoodsDetail setMerchantGoodsId(String merchant_goods_id) {
                getMapWrap().put("merchant_goods_id", merchant_goods_id);
                return this;
            }

            //微信支付定义的统一商品编号
            public String getWechatPayGoodsId() {
                return getMapWrap().getString("wechatpay_goods_id");
            }

            public GoodsDetail setWechatPayGoodsId(String wechatpay_goods_id) {
                getMapWrap().put("wechatpay_goods_id", wechatpay_goods_id);
                return this;
            }

            //商品的实际名称
            public String getGoodsName() {
                return getMapWrap().getString("goods_name");
            }

            public GoodsDetail setGoodsName(String goods_name) {
                getMapWrap().put("goods_name", goods_name);
                return this;
            }

            //用户购买的数量
            public int getQuantity() {
                return getMapWrap().getInt("quantity");
            }

            /**
             * quantity is not multiplied by unit_price anywhere here; a row of 3 at 200 still
             * stores 200 as unit_price.
             */
            public GoodsDetail setQuantity(int quantity) {
                getMapWrap().put("quantity", quantity);
                return this;
            }

            //商品单价，单位为分
            public int getUnitPrice() {
                return getMapWrap().getInt("unit_price");
            }

            /**
             * In 分 like the order total: 1.50 yuan per unit is set as 150.
             */
            public GoodsDetail setUnitPrice(int unit_price) {
                getMapWrap().put("unit_price", unit_price);
                return this;
            }
        }

    }



    //支付场景描述

    public static class CommReqSceneInfo extends FastWXBaseInfo {
        //用户终端IP
        public String getPayerClientIp() {
            return getMapWrap().getString("payer_client_ip");
        }

        /**
         * Writes payer_client_ip, the same key getPayerClientIp reads, so the pair round-trips
         * despite the differing names.
         */
        public CommReqSceneInfo setPayer_client_ip(String payer_client_ip) {
            getMapWrap().put("payer_client_ip", payer_client_ip);
            return this;
        }

        //商户端设备号（门店号或收银设备ID）
        public String getDeviceId() {
            return getMapWrap().getString("device_id");
        }

        public CommReqSceneInfo setDeviceId(String device_id) {
            getMapWrap().put("device_id", device_id);
            return this;
        }

        //商户门店信息
        public StoreInfo getStore_info() {
            // Returns the entry setStoreInfo placed under store_info, typed as this file's
            // StoreInfo.
            return getMapWrap().getObject("store_info");
        }

        public CommReqSceneInfo setStoreInfo(StoreInfo store_info) {
            getMapWrap().put("store_info", store_info);
            return this;
        }


        /**
         * Store description kept under store_info inside scene_info; it is a separate type from
         * the merchant request's StoreInfo.
         */
        public static class StoreInfo extends FastWXBaseInfo {
            //商户侧门店编号
            public String getId() {
                return getMapWrap().getString("id");
            }

            public StoreInfo setId(String id) {
                getMapWrap().put("id", id);
                return this;
            }

            //商户侧门店名称
            public String getName() {
                return getMapWrap().getString("name");
            }

            public StoreInfo setName(String name) {
                getMapWrap().put("name", name);
                return this;
            }

            //地区编码
            public String getAreaCode() {
                return getMapWrap().getString("area_code");
            }

            /**
             * Held as a String, so the code is kept character for character, leading zeros
             * included.
             */
            public StoreInfo setAreaCode(String area_code) {
                getMapWrap().put("area_code", area_code);
                return this;
            }

            //详细的商户门店地址
            public String getAddress() {
                return getMapWrap().getString("address");
            }

            /**
             * The full address text is stored as one value; no splitting into parts happens here.
             */
            public StoreInfo setAddress(String address) {
                getMapWrap().put("address", address);
                return this;
            }
        }


    }

}
