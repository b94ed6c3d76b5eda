package com.bratalin.weixin.officialaccount.api;

import com.bratalin.core.BrataLin;
import com.bratalin.core.FastAction;
import com.bratalin.weixin.TestServers;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramAccessTokenResponse;
import com.bratalin.weixin.officialaccount.FastWXOfficialAccountConfig;
import com.bratalin.weixin.officialaccount.interfaces.IFastWXOfficialAccount;
import com.bratalin.weixin.officialaccount.param.FastWXOfficialAccountTemplateMessageParam;
import com.bratalin.weixin.officialaccount.response.FastWXOfficialAccountJsApiTicketResponse;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OfficialAccountTest {

    /**
     * A registered override: gives its config where one is set, else the default choice.
     */
    public static class AccountOverride implements IFastWXOfficialAccount {
        static FastWXOfficialAccountConfig config;

        @Override
        public FastWXOfficialAccountConfig getConfig(FastAction action) {
            return config != null ? config : IFastWXOfficialAccount.super.getConfig(action);
        }
    }

    @BeforeAll
    static void startServers() throws Exception {
        TestServers.start();
        BrataLin.getOverrides().add(AccountOverride.class);
    }

    private static FastWXOfficialAccountConfig global() {
        return BrataLin.getConfig(FastWXOfficialAccountConfig.class);
    }

    private static String thrown(Runnable call) {
        return assertThrows(RuntimeException.class, call::run).getMessage();
    }

    @Test
    void appTokenIsCachedUntilItsTimeout() {
        FastWXMiniProgramAccessTokenResponse first = new FastWXOfficialAccountTokenApi().requestAccessToken();
        assertEquals(7200, first.getExpiresIn());
        assertSame(first, new FastWXOfficialAccountTokenApi().requestAccessToken());
        first.setSelfTimeout(System.currentTimeMillis() - 1);
        assertNotEquals(first.getAccessToken(), new FastWXOfficialAccountTokenApi().requestAccessToken().getAccessToken());
    }

    @Test
    void refusedCredentialsThrowWithTheAnswer() {
        FastWXOfficialAccountTokenApi api = new FastWXOfficialAccountTokenApi();
        api.setConfig(new FastWXOfficialAccountConfig().setAppId("wx-unknown").setAppSecret(global().getAppSecret()));
        assertTrue(thrown(api::requestAccessToken).contains("{\"errcode\":40013,\"errmsg\":\"invalid appid\"}"));
    }

    @Test
    void validConfigNamesWhatIsMissing() {
        FastWXOfficialAccountTokenApi api = new FastWXOfficialAccountTokenApi();
        api.setConfig(new FastWXOfficialAccountConfig().setAppSecret("secret"));
        assertTrue(thrown(api::requestAccessToken).contains("appId不可为空"));
        api.setConfig(new FastWXOfficialAccountConfig().setAppId("wx1"));
        assertTrue(thrown(() -> api.requestJsConfig("https://example.com")).contains("appSecret不可为空"));
    }

    @Test
    void userTokenIsExchangedForACodeAndCachedPerCode() {
        FastWXMiniProgramAccessTokenResponse token = new FastWXOfficialAccountTokenApi().requestAccessToken("code-1");
        assertEquals("ocode-1", token.getMapWrap().getString("openid"));
        // the stand-in refuses a used code, so the second answer can only come from the cache
        assertSame(token, new FastWXOfficialAccountTokenApi().requestAccessToken("code-1"));
    }

    @Test
    void jsApiTicketIsFetchedWithTheAppTokenAndCached() {
        FastWXOfficialAccountJsApiTicketResponse ticket = new FastWXOfficialAccountTokenApi().requestJsApiTicket();
        assertTrue(ticket.isSuccess());
        assertFalse(ticket.isTimeout());
        assertSame(ticket, new FastWXOfficialAccountTokenApi().requestJsApiTicket());
    }

    @Test
    void jsSdkConfigIsSignedThroughTheHost() throws Exception {
        String url = "https://example.com/page?id=1";
        String[] answer = TestServers.call("GET", "/wx/official_account/jsSDKConfig?url=" + URLEncoder.encode(url, "UTF-8"),
                Collections.emptyMap(), null);
        Map<?, ?> json = BrataLin.getJson().fromJson(answer[1], Map.class);
        assertEquals(0L, json.get("code"));
        assertEquals("获取成功！", json.get("msg"));
        Map<?, ?> data = (Map<?, ?>) json.get("data");
        assertEquals(global().getAppId(), data.get("appId"));
        String ticket = new FastWXOfficialAccountTokenApi().requestJsApiTicket().getTicket();
        String signed = "jsapi_ticket=" + ticket + "&noncestr=" + data.get("nonceStr") + "&timestamp=" + data.get("timestamp") + "&url=" + url;
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signed.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%040x", new BigInteger(1, sha1)), data.get("signature"));
    }

    @Test
    void jsSdkConfigWithoutUrlAnswersAnError() throws Exception {
        String[] answer = TestServers.call("GET", "/wx/official_account/jsSDKConfig", Collections.emptyMap(), null);
        assertEquals("200", answer[0]);
        assertEquals("{\"code\":-1,\"msg\":\"参数url不可为空！\"}", answer[1]);
    }

    @Test
    void templateMessageIsSent() {
        assertTrue(new FastWXOfficialAccountMessageApi().requestSendTemplateMessage(new FastWXOfficialAccountTemplateMessageParam()
                .setToUser("openid-1").setTemplateId("tpl-1").setUrl("https://example.com").setData("first", "您好")).getMsgId() > 0);
    }

    @Test
    void templateMessageAnswerWithoutMsgidThrows() {
        FastWXOfficialAccountTemplateMessageParam noUser = new FastWXOfficialAccountTemplateMessageParam().setTemplateId("tpl-1");
        assertTrue(thrown(() -> new FastWXOfficialAccountMessageApi().requestSendTemplateMessage(noUser)).contains("invalid openid"));
    }

    @Test
    void configChoiceIsSetThenOverrideThenGlobal() {
        AccountOverride.config = new FastWXOfficialAccountConfig();
        try {
            assertTrue(thrown(() -> new FastWXOfficialAccountTokenApi().requestAccessToken()).contains("appId不可为空"));
            FastWXOfficialAccountTokenApi api = new FastWXOfficialAccountTokenApi();
            api.setConfig(global());
            assertTrue(api.requestAccessToken().isSuccess());
            // the message api asks for the token of its own account
            FastWXOfficialAccountMessageApi messageApi = new FastWXOfficialAccountMessageApi();
            messageApi.setConfig(new FastWXOfficialAccountConfig().setAppId("wx-other").setAppSecret("secret"));
            assertTrue(thrown(() -> messageApi.requestSendTemplateMessage(new FastWXOfficialAccountTemplateMessageParam())).contains("40013"));
        } finally {
            AccountOverride.config = null;
        }
        assertTrue(new FastWXOfficialAccountTokenApi().requestAccessToken().isSuccess());
    }
}
