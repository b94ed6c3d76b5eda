/*
 * Builds a direct-merchant payment order request as keyed values: each setter writes one
 * snake_case field through getMapWrap().put and returns this for chaining, and the matching getter
 * reads the same key. Grouped fields are separate FastWXBaseInfo subclasses (amount, settlement,
 * payer, goods detail, and scene with its store) built on their own and attached to the parent
 * under one key. Nothing validates, fills defaults or derives values, so required fields and
 * amount consistency rest with the caller.
 */
package com.bratalin.weixin.pay.param;

import com.bratalin.weixin.FastWXBaseInfo;

import java.util.List;

/**
 * Silences all warnings across the class and its nested types, such as any the generic getObject
 * reads may raise.
 */
@SuppressWarnings("all")
public class FastWxMerchantPayMiniParam extends FastWXBaseInfo {


    //商户申请的公众号/小程序AppId
    public String getAppId() {
        return getMapWrap().getString("appid");
    }

    /**
     * Key names must match the getter's exactly; appid here, versus sp_appid in the partner
     * request, is what tells the two request shapes apart.
     */
    public FastWxMerchantPayMiniParam setAppId(String appid) {
        getMapWrap().put("appid", appid);
        return this;
    }

    //商户号
    public String getMchId() {
        return getMapWrap().getString("mchid");
    }

    public FastWxMerchantPayMiniParam setMchId(String mchid) {
        getMapWrap().put("mchid", mchid);
        return this;
    }

    //商品描述
    public String getDescription() {
        return getMapWrap().getString("description");
    }

    public FastWxMerchantPayMiniParam setDescription(String description) {
        getMapWrap().put("description", description);
        return this;
    }

    //商户系统内部订单号
    public String getOutTradeNo() {
        return getMapWrap().getString("out_trade_no");
    }

    /**
     * The order number is kept verbatim as a String; nothing here generates or checks it.
     */
    public FastWxMerchantPayMiniParam setOutTradeNo(String out_trade_no) {
        getMapWrap().put("out_trade_no", out_trade_no);
        return this;
    }

    //订单失效时间
    public String getTimeExpire() {
        return getMapWrap().getString("time_expire");
    }

    /**
     * Kept as a plain String, so no date parsing or formatting happens here; the caller supplies
     * the final text.
     */
    public FastWxMerchantPayMiniParam setTimeExpire(String time_expire) {
        getMapWrap().put("time_expire", time_expire);
        return this;
    }

    //附加数据
    public String getAttach() {
        return getMapWrap().getString("attach");
    }

    public FastWxMerchantPayMiniParam setAttach(String attach) {
        getMapWrap().put("attach", attach);
        return this;
    }

    //通知地址
    public String getNotifyUrl() {
        return getMapWrap().getString("notify_url");
    }

    /**
     * The callback address is stored as text; this class neither builds nor validates it.
     */
    public FastWxMerchantPayMiniParam setNotifyUrl(String notify_url) {
        getMapWrap().put("notify_url", notify_url);
        return this;
    }

    //商品标记
    public String getGoodsTag() {
        return getMapWrap().getString("goods_tag");
    }

    public FastWxMerchantPayMiniParam setGoodsTag(String goods_tag) {
        getMapWrap().put("goods_tag", goods_tag);
        return this;
    }

    //结算信息
    public PartnerSettleInfo getSettleInfo() {
        return getMapWrap().getObject("settle_info");
    }

    /**
     * Takes a PartnerSettleInfo built separately; the parent holds it under settle_info.
     */
    public FastWxMerchantPayMiniParam setSettleInfo(PartnerSettleInfo settle_info) {
        getMapWrap().put("settle_info", settle_info);
        return this;
    }

    //电子发票入口开放标识
    public String getSupportFapiao() {
        return getMapWrap().getString("support_fapiao");
    }

    /**
     * Kept as a String rather than a boolean, so whatever text is passed is stored unchanged.
     */
    public FastWxMerchantPayMiniParam setSupportFapiao(String support_fapiao) {
        getMapWrap().put("support_fapiao", support_fapiao);
        return this;
    }

    //订单金额信息
    public CommReqAmountInfo getAmount() {
        return getMapWrap().getObject("amount");
    }

    public FastWxMerchantPayMiniParam setAmount(CommReqAmountInfo amount) {
        getMapWrap().put("amount", amount);
        return this;
    }

    //优惠功能
    public OrderDetail getDetail() {
        return getMapWrap().getObject("detail");
    }

    public FastWxMerchantPayMiniParam setDetail(OrderDetail detail) {
        getMapWrap().put("detail", detail);
        return this;
    }

    //支付者
    public PartnerJsapiReqPayerInfo getPayer() {
        return getMapWrap().getObject("payer");
    }

    /**
     * Expects the PartnerJsapiReqPayerInfo nested in this class, not the like-named class in
     * FastWxPartnerPayMiniParam; Java treats them as different types.
     */
    public FastWxMerchantPayMiniParam setPayer(PartnerJsapiReqPayerInfo payer) {
        getMapWrap().put("payer", payer);
        return this;
    }

    //支付场景描述
    public CommReqSceneInfo getSceneInfo() {
        return getMapWrap().getObject("scene_info");
    }

    public FastWxMerchantPayMiniParam setSceneInfo(CommReqSceneInfo scene_info) {
        getMapWrap().put("scene_info", scene_info);
        return this;
    }


    //结算信息
    public static class PartnerSettleInfo extends FastWXBaseInfo {
        //是否指定分账
        public boolean isProfitSharing() {
            // Boolean.TRUE.equals yields false when the key is missing or holds anything other
            // than Boolean true; a stored String "true" also reads as false.
            return Boolean.TRUE.equals(getMapWrap().getObject("profit_sharing"));
        }

        public PartnerSettleInfo setProfitSharing(boolean profit_sharing) {
            // The primitive is boxed to Boolean on put, which is why the equals check above
            // matches a value set here.
            getMapWrap().put("profit_sharing", profit_sharing);
            return this;
        }

    }

    //订单金额信息
    public static class CommReqAmountInfo extends FastWXBaseInfo {
        //订单总金额，单位为分
        public int getTotal() {
            // Whole units of 分: 12.34 yuan is set as 1234; no conversion or rounding is done in
            // this class.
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
         * Free text; nothing here fills a default currency when this is left unset.
         */
        public CommReqAmountInfo setCurrency(String currency) {
            getMapWrap().put("currency", currency);
            return this;
        }

    }


    //支付者
    public static class PartnerJsapiReqPayerInfo extends FastWXBaseInfo {

        //用户在appid下的唯一标识
        public String getOpenId() {
            return getMapWrap().getString("openid");
        }

        /**
         * The argument named sp_openid is stored under openid, the key getOpenId reads; this payer
         * has no sp_openid or sub_openid field.
         */
        public PartnerJsapiReqPayerInfo setOpenId(String sp_openid) {
            getMapWrap().put("openid", sp_openid);
            return this;
        }

    }

    //优惠功能
    public static class OrderDetail extends FastWXBaseInfo {

        //订单原价
        public int getCostPrice() {
            return getMapWrap().getInt("cost_price");
        }

        /**
         * cost_price is set independently of goods_detail: two goods at unit_price 150 and
         * quantity 2 do not make it 300 unless the caller sets that.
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
         * Attaches the list of GoodsDetail rows built elsewhere; an empty or null list is passed
         * to getMapWrap().put as is.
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
             * Quantity and unit_price are separate entries; no line total is computed from them.
             */
            public GoodsDetail setQuantity(int quantity) {
                getMapWrap().put("quantity", quantity);
                return this;
            }

            //商品单价
            public int getUnitPrice() {
                return getMapWrap().getInt("unit_price");
            }

            /**
             * Per-unit price only; with quantity 3 and unit_price 200 the row still stores 200,
             * not 600.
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
         * This setter writes payer_client_ip, the key getPayerClientIp reads, so the two
         * round-trip despite their differing names.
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
            // Reads the store_info entry that setStoreInfo writes.
            return getMapWrap().getObject("store_info");
        }

        public CommReqSceneInfo setStoreInfo(StoreInfo store_info) {
            getMapWrap().put("store_info", store_info);
            return this;
        }


        /**
         * Store details nested under scene_info.store_info, built and attached in the same chained
         * way as the other parts.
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
             * area_code is a String, so leading zeros in a code survive as given.
             */
            public StoreInfo setAreaCode(String area_code) {
                getMapWrap().put("area_code", area_code);
                return this;
            }

            //详细的商户门店地址
            public String getAddress() {
                return getMapWrap().getString("address");
            }

            public StoreInfo setAddress(String address) {
                getMapWrap().put("address", address);
                return this;
            }

        }


    }

}
