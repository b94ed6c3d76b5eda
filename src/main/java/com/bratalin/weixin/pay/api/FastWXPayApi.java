/*
 * Calls the WeChat Pay v3 API over HTTPS and checks its payment callbacks, using the configuration
 * resolved by the base class. verifyResponse checks a callback's timestamp, serial header and
 * signature, then decrypts its resource. The three request methods share one pattern: fill the
 * caller's parameter map with app and merchant ids, serialize it once, sign that JSON with the
 * merchant private key, and post the same map. Each of them calls validConfig before any other
 * step, so a missing merchant setting fails before any network call.
 */
package com.bratalin.weixin.pay.api;

import com.bratalin.core.FastAction;
import com.bratalin.core.BrataLin;
import com.bratalin.core.FastHandler;
import com.bratalin.core.FastJsonWrap;
import com.bratalin.http.FastHttp;
import com.bratalin.http.core.FastHttpRequestType;
import com.bratalin.http.core.FastHttpResponse;
import com.bratalin.utils.FastBase64Utils;
import com.bratalin.utils.FastFileUtils;
import com.bratalin.utils.FastNumberUtils;
import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.FastWXPlatformConfig;
import com.bratalin.weixin.decrypt.AeadAesCipher;
import com.bratalin.weixin.decrypt.FastWXAuthorization;
import com.bratalin.weixin.pay.FastWXPayConfig;
import com.bratalin.weixin.pay.param.FastWXPayTransferParam;
import com.bratalin.weixin.pay.param.FastWxMerchantPayMiniParam;
import com.bratalin.weixin.pay.param.FastWxPartnerPayMiniParam;
import com.bratalin.weixin.pay.response.FastWXPayResponse;
import com.bratalin.weixin.pay.response.FastWXPayTransferResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FastWXPayApi extends FastWXPayBaseApi {


    /**
     * Returns code 0 with the decrypted plaintext placed in the error text, or code -1 with a
     * reason. Callers read the result through getError in both cases.
     */
    public FastHandler verifyResponse(FastAction action) {
        try {
            validConfig();
            FastWXPayConfig config = getConfig();
            FastHandler out = new FastHandler();
            String timeStamp = action.getRequestHeader("Wechatpay-Timestamp");
            BrataLin.getLogger().debug(getClass(), "微信支付回调，timeStamp：" + timeStamp);
            long ts = FastNumberUtils.formatToLong(timeStamp);
            // The header is in seconds and is scaled to milliseconds. A callback stamped 299 s ago
            // passes, but one stamped 300 s ago gives 300000 and is rejected.
            if (System.currentTimeMillis() - ts * 1000L >= 300000) {//5分钟
                out.setError("签名失效！");
                out.setCode(-1);
                return out;
            }
            String nonceStr = action.getRequestHeader("Wechatpay-Nonce");
            BrataLin.getLogger().debug(getClass(), "微信支付回调，nonceStr：" + nonceStr);
            String serial = action.getRequestHeader("Wechatpay-Serial");
            BrataLin.getLogger().debug(getClass(), "微信支付回调，serial：" + serial);
            // This is the platform certificate serial, separate from the merchant serial used by
            // the outgoing requests. validConfig does not check it, so it is checked here.
            if (FastStringUtils.isEmpty(config.getCertSerialNumber())) {
                throw new RuntimeException("商户的平台证书的公钥验签，证书序列号未配置！");
            }
            // An exact string match against the Wechatpay-Serial header. A missing header makes
            // this false.
            if (!config.getCertSerialNumber().equals(serial)) {
                out.setError("商户证书序列号错误！");
                out.setCode(-1);
                return out;
            }
            String signature = action.getRequestHeader("Wechatpay-Signature");
            BrataLin.getLogger().debug(getClass(), "微信支付回调，signature：" + signature);
            String body = action.getParamDataToString();
            BrataLin.getLogger().debug(getClass(), "微信支付回调，body：" + body);
            List<String> waitSign = new ArrayList<>();
            waitSign.add(timeStamp + "\n");
            waitSign.add(nonceStr + "\n");
            waitSign.add(body + "\n");

            // The configured certificate key is read as UTF-8 text and wrapped in a stream for
            // verify. The stream is closed right after.
            InputStream is = new ByteArrayInputStream(config.readCertKey().getBytes(StandardCharsets.UTF_8));
            boolean verify = FastWXAuthorization.verify(is, FastStringUtils.join(waitSign, ""), signature);
            FastFileUtils.closeQuietly(is);
            if (verify) {
                out.setCode(0);
                //签名校验通过
                AeadAesCipher aesCipher = new AeadAesCipher(config.getApiV3Key().getBytes(StandardCharsets.UTF_8));
                FastJsonWrap jsonWrap = FastJsonWrap.newInstance(body);

                // The fields are read by dotted path from the resource object of the callback
                // JSON.
                String associated_data = jsonWrap.getString("resource.associated_data");
                String nonce = jsonWrap.getString("resource.nonce");
                String ciphertext = jsonWrap.getString("resource.ciphertext");

                // The associated data and nonce are passed as raw UTF-8 bytes, while the
                // ciphertext is Base64-decoded first.
                String plainText = aesCipher.decrypt(
                        associated_data.getBytes(StandardCharsets.UTF_8),
                        nonce.getBytes(StandardCharsets.UTF_8),
                        FastBase64Utils.decodeToBytes(ciphertext)
                );
                out.setError(plainText);
                return out;
            }
            out.setError("回调验证失败！签名信息错误！");
            out.setCode(-1);
            return out;
        } catch (Exception e) {
            // Every checked or runtime failure is rethrown wrapped, including the missing-serial
            // exception above.
            throw new RuntimeException(e);
        }

    }

    /**
     * 请求转账|向用户转账
     *
     * @param wxPlatformConfig 小程序配置
     * @param transferParam    转账参数
     * @return 请求转账到微信
     */
    public FastWXPayTransferResponse requestTransfer(FastWXPlatformConfig<?> wxPlatformConfig, FastWXPayTransferParam transferParam) {
        validConfig();
        // This mutates the caller's parameter object before it is serialized, so the appid is part
        // of both the signature and the body.
        transferParam.put("appid", wxPlatformConfig.getAppId());
        FastWXPayConfig wxPayConfig = getConfig();
        //发起请求
        String jsonBody = BrataLin.getJson().toJson(transferParam);
        String host = "https://api.mch.weixin.qq.com";
        String url = "/v3/transfer/batches";
        // Signs the lowercase method and the path without the host. The path must match the one
        // requested below.
        String authorization = FastWXAuthorization.getAuthorization(wxPayConfig.getMerchantId(),
                wxPayConfig.getMerchantSerialNumber(),
                wxPayConfig.readPrivateKey(),
                "post", url, jsonBody);
        FastHttpResponse response = FastHttp.newRequest(host + url)
                .addHeader("Authorization", authorization)
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("Wechatpay-Serial", wxPayConfig.getMerchantSerialNumber())
                .addParam(transferParam)
                .setRequestType(FastHttpRequestType.JSON_MAP)
                .post();
        // A result is returned only when the HTTP call succeeds and the parsed body passes
        // isValid. Any other outcome throws with the raw response content.
        if (response.isSuccess()) {
            FastWXPayTransferResponse payForResponse = FastWXBaseInfo.fromJson(response.getContent(), FastWXPayTransferResponse.class);
            if (payForResponse.isValid()) {
                return payForResponse;
            }
        }
        throw new RuntimeException("【微信支付】发起商家转账异常！" + response.getContent());
    }

    /**
     * 小程序服务商下单支付
     *
     * @param wxPlatformConfig 小程序配置
     * @param miniParam        支付信息
     * @return 支付
     */
    public FastWXPayResponse requestMiniPartnerPay(FastWXPlatformConfig<?> wxPlatformConfig, FastWxPartnerPayMiniParam miniParam) {
        validConfig();
        FastWXPayConfig wxPayConfig = getConfig();

        // Partner orders use the sp_appid and sp_mchid keys. There is no notify-URL fallback here,
        // unlike requestMiniMerchantPay.
        miniParam.put("sp_appid", wxPlatformConfig.getAppId());
        miniParam.put("sp_mchid", wxPayConfig.getMerchantId());
        String jsonBody = BrataLin.getJson().toJson(miniParam);
        String host = "https://api.mch.weixin.qq.com";
        String url = "/v3/pay/partner/transactions/jsapi";

        String authorization = FastWXAuthorization.getAuthorization(wxPayConfig.getMerchantId(),
                wxPayConfig.getMerchantSerialNumber(),
                wxPayConfig.readPrivateKey(),
                "post", url, jsonBody);
        FastHttpResponse response = FastHttp.newRequest(host + url)
                .addHeader("Authorization", authorization)
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addParam(miniParam)
                .setRequestType(FastHttpRequestType.JSON_MAP)
                .post();
        if (response.isSuccess()) {
            FastWXPayResponse payForResponse = FastWXBaseInfo.fromJson(response.getContent(), FastWXPayResponse.class);
            if (payForResponse.isValid()) {
                return payForResponse;
            }
        }
        throw new RuntimeException("【微信支付】发起小程序下单支付异常！" + response.getContent());
    }

    /**
     * 小程序商户支付
     *
     * @param wxPlatformConfig 小程序配置
     * @param miniParam        支付信息
     * @return 支付
     */
    public FastWXPayResponse requestMiniMerchantPay(FastWXPlatformConfig<?> wxPlatformConfig, FastWxMerchantPayMiniParam miniParam) {
        validConfig();
        FastWXPayConfig wxPayConfig = getConfig();

        miniParam.put("appid", wxPlatformConfig.getAppId());
        miniParam.put("mchid", wxPayConfig.getMerchantId());

        // The configured notify URL is used only when the caller left it empty. It is set before
        // serialization so it is signed.
        if (FastStringUtils.isEmpty(miniParam.getNotifyUrl())) {
            miniParam.setNotifyUrl(wxPayConfig.getNotifyUrl());
        }

        String jsonBody = BrataLin.getJson().toJson(miniParam);
        String host = "https://api.mch.weixin.qq.com";
        String url = "/v3/pay/transactions/jsapi";

        String authorization = FastWXAuthorization.getAuthorization(wxPayConfig.getMerchantId(),
                wxPayConfig.getMerchantSerialNumber(),
                wxPayConfig.readPrivateKey(),
                "post", url, jsonBody);
        FastHttpResponse response = FastHttp.newRequest(host + url)
                .addHeader("Authorization", authorization)
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addParam(miniParam)
                .setRequestType(FastHttpRequestType.JSON_MAP)
                .post();
        if (response.isSuccess()) {
            FastWXPayResponse payForResponse = FastWXBaseInfo.fromJson(response.getContent(), FastWXPayResponse.class);
            if (payForResponse.isValid()) {
                return payForResponse;
            }
        }
        throw new RuntimeException("【微信支付】发起小程序下单支付异常！" + response.getContent());
    }

}
