/*
 * Resolves the WeChat Pay configuration and checks it before API use.
 */
package com.bratalin.weixin.pay.api;

import com.bratalin.core.BrataLin;
import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseApi;
import com.bratalin.weixin.pay.FastWXPayConfig;
import com.bratalin.weixin.pay.interfaces.IFastWXPay;

public class FastWXPayBaseApi extends FastWXBaseApi {

    /**
     * Set through setConfig; when null, getConfig looks it up on every call instead.
     */
    protected FastWXPayConfig config;

    public FastWXPayBaseApi setConfig(FastWXPayConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Lookup order is: the explicitly set config, then an IFastWXPay override's config, then the
     * framework's registered FastWXPayConfig. The result is not stored in the field.
     */
    public FastWXPayConfig getConfig() {
        if (config != null) {
            return config;
        }
        IFastWXPay fastWXPay = BrataLin.getOverrides().newInstance(false, IFastWXPay.class);
        if (fastWXPay != null) {
            return fastWXPay.getConfig();
        }
        return BrataLin.getConfig(FastWXPayConfig.class);
    }

    /**
     * Checks only the merchant id, API v3 key, merchant serial number and private key, and throws
     * on the first that is empty. The certificate serial is checked separately in verifyResponse.
     */
    protected void validConfig() {
        FastWXPayConfig config = getConfig();
        if (config == null) {
            throw new RuntimeException("微信支付配置不可为空！请配置FastWXPayConfig！");
        }
        if (FastStringUtils.isEmpty(config.getMerchantId())) {
            throw new RuntimeException("微信支付merchantId【商户号】不可为空！请在FastWXPayConfig中配置！");
        }
        if (FastStringUtils.isEmpty(config.getApiV3Key())) {
            throw new RuntimeException("微信支付apiV3Key【apiV3秘钥】不可为空！请在FastWXPayConfig中配置！");
        }
        if (FastStringUtils.isEmpty(config.getMerchantSerialNumber())) {
            throw new RuntimeException("微信支付privateSerialNumber【API证书序列号】不可为空！请在FastWXPayConfig中配置！");
        }
        if (FastStringUtils.isEmpty(config.getPrivateKey())) {
            throw new RuntimeException("微信支付privateKey【API证书私钥】不可为空！请在FastWXPayConfig中配置！");
        }
    }

}
