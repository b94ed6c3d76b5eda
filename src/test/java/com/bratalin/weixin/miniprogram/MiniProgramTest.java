/*
 * Unit tests for the mini-program types. Params must serialise to the expected JSON and read back,
 * answers must parse from JSON and judge success and validity, and the config interface must hand
 * back the global config. Params and answers are maps, so the expected JSON follows the order in
 * which keys were put.
 */
package com.bratalin.weixin.miniprogram;

import com.bratalin.core.BrataLin;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.miniprogram.interfaces.IFastWXMiniProgram;
import com.bratalin.weixin.miniprogram.param.EnvVersionEnum;
import com.bratalin.weixin.miniprogram.param.FastWXGenerateUrlLinkParam;
import com.bratalin.weixin.miniprogram.param.FastWXGenerateUrlSchemeParam;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramAccessTokenResponse;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramJsCode2SessionResponse;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramMerchantPayResponse;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramPhoneNumberResponse;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramUrlLinkResponse;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramUrlSchemeResponse;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MiniProgramTest {

    @Test
    void urlLinkParamSerialisesAndReadsBack() {
        // The setters fill keys in call order, which is why the expected JSON lists path,
        // expire_type, expire_interval, env_version and cloud_base in that order.
        FastWXGenerateUrlLinkParam param = new FastWXGenerateUrlLinkParam()
                .setPath("pages/index").setExpireType(1).setExpireInterval(30)
                .setEnvVersion(EnvVersionEnum.trial)
                .setCloudBase(new FastWXGenerateUrlLinkParam.FastWXCloudBaseParam().setEnv("prod-1").setResource_appid("wxres"));
        String json = BrataLin.getJson().toJson(param);
        // The enum serialises as its name, here trial, and the cloud base becomes a nested object.
        assertEquals("{\"path\":\"pages/index\",\"expire_type\":1,\"expire_interval\":30,\"env_version\":\"trial\","
                + "\"cloud_base\":{\"env\":\"prod-1\",\"resource_appid\":\"wxres\"}}", json);

        // Reading back checks that the getters recover typed values: the enum from its text, the
        // int, and the nested resource_appid through getResourceAppId.
        FastWXGenerateUrlLinkParam read = FastWXBaseInfo.fromJson(json, FastWXGenerateUrlLinkParam.class);
        assertEquals(EnvVersionEnum.trial, read.getEnvVersion());
        assertEquals(30, read.getExpireInterval());
        assertEquals("wxres", read.getCloudBase().getResourceAppId());
    }

    @Test
    void urlSchemeParamSerialisesWithJumpWxa() {
        FastWXGenerateUrlSchemeParam param = new FastWXGenerateUrlSchemeParam().setExpireType(0).setExpireTime(1800000000);
        // JumpWxaParam is an inner class, so it is created through param.new and bound to that
        // instance.
        param.setJumpWxa(param.new JumpWxaParam().setPath("pages/a").setQuery("id=7").setEnvVersion(EnvVersionEnum.develop));
        // jump_wxa nests path, query and env_version in the order they were set.
        assertEquals("{\"expire_type\":0,\"expire_time\":1800000000,"
                + "\"jump_wxa\":{\"path\":\"pages/a\",\"query\":\"id=7\",\"env_version\":\"develop\"}}", BrataLin.getJson().toJson(param));
        assertEquals(EnvVersionEnum.develop, param.getJumpWxa().getEnvVersion());
    }

    @Test
    void answersParseFromJson() {
        FastWXMiniProgramPhoneNumberResponse phone = FastWXMiniProgramPhoneNumberResponse.fromJson("{\"errcode\":0,\"errmsg\":\"ok\","
                + "\"phone_info\":{\"phoneNumber\":\"+86 13800000000\",\"purePhoneNumber\":\"13800000000\",\"countryCode\":86,"
                + "\"watermark\":{\"timestamp\":1637744274,\"appid\":\"wxapp\"}}}");
        // getCountryCode yields the text "86" from the JSON number 86.
        assertEquals("86", phone.getPhoneInfo().getCountryCode());
        assertEquals("13800000000", phone.getPhoneInfo().getPurePhoneNumber());
        // The watermark fields are read through two levels of nesting.
        assertEquals(1637744274L, phone.getPhoneInfo().getWatermark().getTimestamp());
        assertEquals("wxapp", phone.getPhoneInfo().getWatermark().getAppId());

        FastWXMiniProgramJsCode2SessionResponse session = FastWXMiniProgramJsCode2SessionResponse.fromJson(
                "{\"openid\":\"o1\",\"session_key\":\"k1\",\"unionid\":\"u1\",\"errcode\":0}");
        assertEquals("u1", session.getUnionId());
        assertEquals("https://wxaurl.cn/x", FastWXMiniProgramUrlLinkResponse.fromJson("{\"errcode\":0,\"url_link\":\"https://wxaurl.cn/x\"}").getUrlLink());
        assertEquals("weixin://dl/x", FastWXMiniProgramUrlSchemeResponse.fromJson("{\"errcode\":0,\"openlink\":\"weixin://dl/x\"}").getOpenLink());

        FastWXMiniProgramMerchantPayResponse pay = new FastWXMiniProgramMerchantPayResponse()
                .setNonceStr("n").setTimestamp(1700000000L).setPackage("prepay_id=wx1").setSignType("RSA").setPaySign("s");
        // The merchant pay answer is built from setters, not parsed. Its key is timeStamp with a
        // capital S, unlike timestamp elsewhere.
        assertEquals("{\"nonceStr\":\"n\",\"timeStamp\":1700000000,\"package\":\"prepay_id=wx1\",\"signType\":\"RSA\",\"paySign\":\"s\"}",
                BrataLin.getJson().toJson(pay));
    }

    @Test
    void answersJudgeSuccessAndValidity() {
        // An answer with no errcode at all still counts as a success.
        assertTrue(FastWXMiniProgramJsCode2SessionResponse.fromJson("{\"openid\":\"o\",\"session_key\":\"k\"}").isSuccess());
        FastWXMiniProgramJsCode2SessionResponse refused = FastWXMiniProgramJsCode2SessionResponse.fromJson(
                "{\"openid\":\"o\",\"session_key\":\"k\",\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        // An errcode of 40029 makes the answer fail, but openid is present so it stays valid.
        assertTrue(refused.isValid());
        assertFalse(refused.isSuccess());
        FastWXMiniProgramJsCode2SessionResponse empty = FastWXMiniProgramJsCode2SessionResponse.fromJson("{\"openid\":\"\",\"session_key\":\"k\"}");
        // An empty openid is valid because the key exists, but it is not a success.
        assertTrue(empty.isValid());
        assertFalse(empty.isSuccess());
        // Without openid the answer is not valid.
        assertFalse(FastWXMiniProgramJsCode2SessionResponse.fromJson("{\"session_key\":\"k\"}").isValid());

        FastWXMiniProgramPhoneNumberResponse phoneRefused = FastWXMiniProgramPhoneNumberResponse.fromJson("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        // An error-only phone answer is neither a success nor valid.
        assertFalse(phoneRefused.isSuccess());
        assertFalse(phoneRefused.isValid());

        FastWXMiniProgramUrlLinkResponse noLink = FastWXMiniProgramUrlLinkResponse.fromJson("{\"errcode\":85401,\"url_link\":\"\"}");
        // An empty url_link is valid but not a success. A scheme answer without openlink is not
        // valid.
        assertTrue(noLink.isValid());
        assertFalse(noLink.isSuccess());
        assertFalse(FastWXMiniProgramUrlSchemeResponse.fromJson("{\"errcode\":40165,\"errmsg\":\"invalid weapp pagepath\"}").isValid());

        // Parsed through the generic fromJson with a target class, unlike the static fromJson
        // calls above.
        FastWXMiniProgramAccessTokenResponse token = FastWXBaseInfo.fromJson(
                "{\"access_token\":\"t\",\"expires_in\":7200}", FastWXMiniProgramAccessTokenResponse.class);
        assertTrue(token.isSuccess());
        // Before self_timeout is set the token counts as timed out. Setting it 7200 * 1000 =
        // 7,200,000 ms ahead of now makes it current again.
        assertTrue(token.isTimeout());
        token.setSelfTimeout(System.currentTimeMillis() + token.getExpiresIn() * 1000L);
        assertFalse(token.isTimeout());
    }

    @Test
    void miniProgramGivesTheGlobalConfig() {
        // The shared config is set first. The anonymous IFastWXMiniProgram relies only on its
        // default methods.
        BrataLin.getConfig(FastWXMiniProgramConfig.class).setAppId("wxmini").setAppSecret("secret");
        FastWXMiniProgramConfig config = new IFastWXMiniProgram() {
        }.getConfig();
        // assertSame checks that the default getConfig returns the very object held by the
        // framework.
        assertSame(BrataLin.getConfig(FastWXMiniProgramConfig.class), config);
        assertEquals("wxmini", config.getAppId());
    }
}
