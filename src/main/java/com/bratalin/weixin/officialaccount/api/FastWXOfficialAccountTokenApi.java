/*
 * Obtains and caches Official Account credentials: the app access token, per-user tokens from an
 * OAuth authorization code, the jsapi ticket and, built from that ticket, a signed JS-SDK
 * configuration. Each request method validates the configuration and reads the shared cache under
 * CACHE_TAG with a key that starts with the appId. It calls the WeChat endpoint only when the
 * cached entry is missing, invalid or timed out. requestJsConfig depends on requestJsApiTicket,
 * which depends on requestAccessToken, so a single call can lead to two remote requests.
 */
package com.bratalin.weixin.officialaccount.api;

import com.bratalin.core.BrataLin;
import com.bratalin.http.FastHttp;
import com.bratalin.http.core.FastHttpResponse;
import com.bratalin.utils.FastStringUtils;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.officialaccount.FastWXOfficialAccountConfig;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramAccessTokenResponse;
import com.bratalin.weixin.officialaccount.response.FastWXOfficialAccountJsApiTicketResponse;
import com.bratalin.weixin.officialaccount.response.FastWXOfficialAccountJsConfigResponse;

import java.util.HashMap;
import java.util.Map;

public class FastWXOfficialAccountTokenApi extends FastWXOfficialAccountBaseApi {


    public FastWXMiniProgramAccessTokenResponse requestAccessToken() {
        validConfig();
        FastWXOfficialAccountConfig officialAccountConfig = getConfig();
        // Keying by appId keeps tokens apart when several accounts share one cache.
        String cacheKey = officialAccountConfig.getAppId() + "_AccessToken";
        try {
            FastWXMiniProgramAccessTokenResponse accessTokenInfo = BrataLin.getCache().get(CACHE_TAG, cacheKey);
            // A cached token is reused only while it passes isValid and its self-computed timeout
            // has not been reached.
            if (accessTokenInfo != null && accessTokenInfo.isValid() && !accessTokenInfo.isTimeout()) {
                return accessTokenInfo;
            }
        } catch (Exception e) {
            // A failing cache read stops the call instead of being treated as a miss.
            throw new RuntimeException(e);
        }
        FastHttpResponse httpResponse = FastHttp.newRequest("https://api.weixin.qq.com/cgi-bin/token")
                .addParam("appid", officialAccountConfig.getAppId())
                .addParam("secret", officialAccountConfig.getAppSecret())
                .addParam("grant_type", "client_credential")
                .get();

        if (httpResponse.isSuccess()) {
            FastWXMiniProgramAccessTokenResponse accessTokenInfo = FastWXBaseInfo.fromJson(httpResponse.getContent(), FastWXMiniProgramAccessTokenResponse.class);
            // The 1000L keeps the product in long arithmetic; for example, an expires_in of 7200
            // seconds sets the deadline to now plus 7,200,000 ms.
            accessTokenInfo.setSelfTimeout(System.currentTimeMillis() + accessTokenInfo.getExpiresIn() * 1000L);
            // Only valid responses are cached and returned; an invalid one falls through to the
            // delete and throw below.
            if (accessTokenInfo.isValid()) {
                try {
                    BrataLin.getCache()
                            .set(CACHE_TAG, cacheKey, accessTokenInfo);
                    return accessTokenInfo;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Removes any stale entry, so the next call asks the endpoint again; the exception message
        // carries the raw response body.
        BrataLin.getCache().delete(CACHE_TAG, cacheKey);
        throw new RuntimeException("【微信公众号】获取access_token异常！" + httpResponse.getContent());
    }


    public FastWXMiniProgramAccessTokenResponse requestAccessToken(String code) {
        validConfig();
        FastWXOfficialAccountConfig officialAccountConfig = getConfig();
        // the token belongs to the user who granted the code, so it is cached per code
        String cacheKey = officialAccountConfig.getAppId() + "_" + code + "_AccessTokenByCode";
        try {
            FastWXMiniProgramAccessTokenResponse accessTokenInfo = BrataLin.getCache().get(CACHE_TAG, cacheKey);
            if (accessTokenInfo != null && accessTokenInfo.isValid() && !accessTokenInfo.isTimeout()) {
                return accessTokenInfo;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Uses the OAuth endpoint with grant_type authorization_code, in place of the
        // client_credential endpoint used by the no-argument overload.
        FastHttpResponse httpResponse = FastHttp.newRequest("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParam("code", code)
                .addParam("appid", officialAccountConfig.getAppId())
                .addParam("secret", officialAccountConfig.getAppSecret())
                .addParam("grant_type", "authorization_code")
                .get();

        if (httpResponse.isSuccess()) {
            FastWXMiniProgramAccessTokenResponse accessTokenInfo = FastWXBaseInfo.fromJson(httpResponse.getContent(), FastWXMiniProgramAccessTokenResponse.class);
            accessTokenInfo.setSelfTimeout(System.currentTimeMillis() + accessTokenInfo.getExpiresIn() * 1000L);
            if (accessTokenInfo.isValid()) {
                try {
                    BrataLin.getCache()
                            .set(CACHE_TAG, cacheKey, accessTokenInfo);
                    return accessTokenInfo;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        BrataLin.getCache().delete(CACHE_TAG, cacheKey);
        throw new RuntimeException("【微信公众号】根据授权code获取access_token异常！" + httpResponse.getContent());
    }

    /**
     * Returns the jsapi ticket, cached under its own appId key with the same reuse, timeout and
     * failure handling as the access token.
     */
    public FastWXOfficialAccountJsApiTicketResponse requestJsApiTicket() {
        validConfig();
        FastWXOfficialAccountConfig officialAccountConfig = getConfig();
        String cacheKey = officialAccountConfig.getAppId() + "_JsApiTicket";
        try {
            FastWXOfficialAccountJsApiTicketResponse jsApiTicketInfo = BrataLin.getCache().get(CACHE_TAG, cacheKey);
            if (jsApiTicketInfo != null && jsApiTicketInfo.isValid() && !jsApiTicketInfo.isTimeout()) {
                return jsApiTicketInfo;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The ticket endpoint needs the app access token, which comes from cache when it is still
        // valid.
        FastWXMiniProgramAccessTokenResponse accessTokenInfo = requestAccessToken();
        // The type=jsapi query parameter is appended to the URL by hand, not through addParam.
        FastHttpResponse httpResponse = FastHttp.newRequest("https://api.weixin.qq.com/cgi-bin/ticket/getticket?access_token=" + accessTokenInfo.getAccessToken() + "&type=jsapi").get();

        if (httpResponse.isSuccess()) {
            FastWXOfficialAccountJsApiTicketResponse jsApiTicketInfo = FastWXBaseInfo.fromJson(httpResponse.getContent(), FastWXOfficialAccountJsApiTicketResponse.class);
            jsApiTicketInfo.setSelfTimeout(System.currentTimeMillis() + jsApiTicketInfo.getExpiresIn() * 1000L);
            if (jsApiTicketInfo.isValid()) {
                try {
                    BrataLin.getCache()
                            .set(CACHE_TAG, cacheKey, jsApiTicketInfo);
                    return jsApiTicketInfo;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        BrataLin.getCache().delete(CACHE_TAG, cacheKey);
        throw new RuntimeException("【微信公众号】获取jsapi_ticket异常！" + httpResponse.getContent());
    }


    /**
     * Builds the values a page passes to the JS-SDK: a fresh nonce and timestamp, signed with the
     * jsapi ticket and the page URL. The result itself is not cached, so every call gets a new
     * nonce and signature.
     */
    public FastWXOfficialAccountJsConfigResponse requestJsConfig(String url) {
        validConfig();
        FastWXOfficialAccountConfig officialAccountConfig = getConfig();
        String nonceStr = FastStringUtils.buildOnlyCode("WX");
        long timestamp = getTimeStamp();
        // sha1Sign receives the four signing fields under these lowercase names; only the
        // signature is returned, never the ticket.
        Map<String, Object> signParams = new HashMap<>();
        signParams.put("noncestr", nonceStr);
        signParams.put("timestamp", timestamp);
        // When the cache holds neither, this step may fetch both a new access token and a new
        // ticket.
        signParams.put("jsapi_ticket", requestJsApiTicket().getTicket());
        // The url is signed exactly as given, with no trimming or encoding here.
        signParams.put("url", url);

        FastWXOfficialAccountJsConfigResponse config = new FastWXOfficialAccountJsConfigResponse();
        config.setAppId(officialAccountConfig.getAppId());
        config.setNonceStr(nonceStr);
        config.setTimestamp(timestamp);
        // The same nonce and timestamp go into both the signature and the response, so the page
        // can send back the exact signed input.
        config.setSignature(sha1Sign(signParams));
        return config;
    }
}
