/*
 * Holds the merchant settings for WeChat Pay API v3 behind chained setters. readPrivateKey and
 * readCertKey turn each key setting into PEM text, reading a file when the setting is not PEM
 * itself.
 */
package com.bratalin.weixin.pay;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * WeChat Pay API v3 settings. privateKey (the merchant's API private key, PKCS#8 PEM) and certKey
 * (WeChat Pay's platform certificate, X.509 PEM) each hold the PEM text or the path of a file
 * holding it.
 */
public class FastWXPayConfig {

    private String merchantId;
    private String apiV3Key;
    private String merchantSerialNumber;
    private String privateKey;
    private String certSerialNumber;
    private String certKey;
    private String notifyUrl;

    /**
     * 商户号
     */
    public String getMerchantId() {
        return merchantId;
    }

    public FastWXPayConfig setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    /**
     * APIv3秘钥
     */
    public String getApiV3Key() {
        return apiV3Key;
    }

    public FastWXPayConfig setApiV3Key(String apiV3Key) {
        this.apiV3Key = apiV3Key;
        return this;
    }

    /**
     * API证书序列号
     */
    public String getMerchantSerialNumber() {
        return merchantSerialNumber;
    }

    public FastWXPayConfig setMerchantSerialNumber(String merchantSerialNumber) {
        this.merchantSerialNumber = merchantSerialNumber;
        return this;
    }

    /**
     * API证书私钥，PEM文本或其文件路径
     */
    public String getPrivateKey() {
        return privateKey;
    }

    public FastWXPayConfig setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
        return this;
    }

    /**
     * 平台证书序列号
     */
    public String getCertSerialNumber() {
        return certSerialNumber;
    }

    public FastWXPayConfig setCertSerialNumber(String certSerialNumber) {
        this.certSerialNumber = certSerialNumber;
        return this;
    }

    /**
     * 平台证书，PEM文本或其文件路径
     */
    public String getCertKey() {
        return certKey;
    }

    public FastWXPayConfig setCertKey(String certKey) {
        this.certKey = certKey;
        return this;
    }

    /**
     * 支付结果通知地址
     */
    public String getNotifyUrl() {
        return notifyUrl;
    }

    public FastWXPayConfig setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public String readPrivateKey() {
        // The file is read again on each call; nothing is cached.
        return readPem(privateKey);
    }

    public String readCertKey() {
        return readPem(certKey);
    }

    private static String readPem(String setting) {
        // A setting containing "-----BEGIN" is returned as PEM text. Anything else non-null is
        // treated as a file path, so PEM pasted without its BEGIN line is looked up as a file
        // name. Null passes through as null.
        if (setting == null || setting.contains("-----BEGIN")) {
            return setting;
        }
        try {
            // Relative paths resolve against the working directory, and the file is decoded as
            // UTF-8.
            return new String(Files.readAllBytes(new File(setting).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file surfaces as an unchecked exception that names the
            // setting.
            throw new RuntimeException("读取微信支付证书文件失败！" + setting, e);
        }
    }
}
