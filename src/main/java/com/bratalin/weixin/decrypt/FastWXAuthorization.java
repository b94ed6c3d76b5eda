/*
 * Signs WeChat Pay requests and verifies signatures. getAuthorization signs a request message with
 * the merchant's PKCS#8 private key, supplied as PEM text, and formats the Authorization header.
 * verify checks a signature against the public key of an X.509 certificate read from a stream.
 */
package com.bratalin.weixin.decrypt;

import com.bratalin.utils.FastStringUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;

/**
 * The WeChat Pay API v3 signatures: SHA256withRSA, Base64.
 */
public final class FastWXAuthorization {

    private static final String SCHEMA = "WECHATPAY2-SHA256-RSA2048";

    private FastWXAuthorization() {
    }

    /**
     * The Authorization header of a request: the signature covers
     * "METHOD\nURL\nTIMESTAMP\nNONCE\nBODY\n" with the method in capitals.
     */
    public static String getAuthorization(String merchantId, String serialNumber, String privateKeyPem,
                                          String method, String url, String body) {
        // The nonce and timestamp are each taken once, because the same values must appear both in
        // the signed message and in the header.
        String nonceStr = FastStringUtils.buildOnlyCode("");
        long timestamp = System.currentTimeMillis() / 1000L;
        // url and body enter the message exactly as given. With an empty body the message still
        // ends in two newlines, for example "GET\n/v3/x\n1700000000\nabc\n\n".
        String message = method.toUpperCase(Locale.ROOT) + "\n" + url + "\n" + timestamp + "\n" + nonceStr + "\n" + body + "\n";
        try {
            // Strips the BEGIN and END lines and all whitespace so only the Base64 body is
            // decoded. A key that is not PKCS#8 then fails in generatePrivate and lands in the
            // catch below.
            String pem = privateKeyPem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(privateKey);
            signer.update(message.getBytes(StandardCharsets.UTF_8));
            String signature = Base64.getEncoder().encodeToString(signer.sign());
            return SCHEMA + " mchid=\"" + merchantId + "\",nonce_str=\"" + nonceStr + "\",signature=\"" + signature
                    + "\",timestamp=\"" + timestamp + "\",serial_no=\"" + serialNumber + "\"";
        } catch (GeneralSecurityException e) {
            // Any signing failure is rethrown unchecked, with the original cause kept.
            throw new RuntimeException("【微信支付】签名失败！" + e.getMessage(), e);
        }
    }

    /**
     * Checks a Base64 SHA256withRSA signature with the public key of the certificate read from the
     * stream.
     */
    public static boolean verify(InputStream certificateStream, String message, String signature) throws GeneralSecurityException {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        // Passing the certificate lets initVerify take its public key. The stream is read here but
        // left for the caller to close.
        verifier.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(certificateStream));
        verifier.update(message.getBytes(StandardCharsets.UTF_8));
        // A signature that is not valid Base64 throws IllegalArgumentException instead of
        // returning false.
        return verifier.verify(Base64.getDecoder().decode(signature));
    }
}
