/*
 * Sends a template message through the Official Account API. It validates the configuration, then
 * gets an access token from a token API bound to that same configuration, which serves it from
 * cache or requests it. It posts the parameter object as a JSON body and returns the parsed
 * response only when the HTTP call succeeds and the parsed response passes isValid. Any other
 * outcome throws, and the message carries the raw response body.
 */
package com.bratalin.weixin.officialaccount.api;

import com.bratalin.http.FastHttp;
import com.bratalin.http.core.FastHttpRequestType;
import com.bratalin.http.core.FastHttpResponse;
import com.bratalin.weixin.FastWXBaseInfo;
import com.bratalin.weixin.officialaccount.FastWXOfficialAccountConfig;
import com.bratalin.weixin.officialaccount.param.FastWXOfficialAccountTemplateMessageParam;
import com.bratalin.weixin.miniprogram.response.FastWXMiniProgramAccessTokenResponse;
import com.bratalin.weixin.officialaccount.response.FastWXOfficialAccountTemplateMessageResponse;

public class FastWXOfficialAccountMessageApi extends FastWXOfficialAccountBaseApi {

    public FastWXOfficialAccountTemplateMessageResponse requestSendTemplateMessage(FastWXOfficialAccountTemplateMessageParam param) {
        validConfig();
        FastWXOfficialAccountConfig officialAccountConfig = getConfig();
        FastWXOfficialAccountTokenApi tokenApi = new FastWXOfficialAccountTokenApi();
        // Passing the resolved config keeps the token on the same account as this message, even
        // when the config came from an override or the global lookup.
        tokenApi.setConfig(officialAccountConfig);
        FastWXMiniProgramAccessTokenResponse accessTokenInfo = tokenApi.requestAccessToken();

        FastHttpResponse httpResponse = FastHttp.newRequest("https://api.weixin.qq.com/cgi-bin/message/template/send?access_token=" + accessTokenInfo.getAccessToken())
                .addParam(param)
                .setRequestType(FastHttpRequestType.JSON_MAP)
                .post();
        // An HTTP success alone is not enough; the parsed body must also pass isValid, or control
        // falls through to the throw.
        if (httpResponse.isSuccess()) {
            FastWXOfficialAccountTemplateMessageResponse messageResponse = FastWXBaseInfo.fromJson(httpResponse.getContent(), FastWXOfficialAccountTemplateMessageResponse.class);
            if (messageResponse.isValid()) {
                return messageResponse;
            }
        }
        throw new RuntimeException("【微信公众号】发送模板消息异常！" + httpResponse.getContent());
    }
}
