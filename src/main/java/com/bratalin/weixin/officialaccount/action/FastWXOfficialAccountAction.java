/*
 * Exposes an HTTP action under /wx/official_account whose jsSDKConfig returns, as JSON, a signed
 * JS-SDK configuration for the page URL passed in.
 */
package com.bratalin.weixin.officialaccount.action;

import com.bratalin.core.FastAction;
import com.bratalin.weixin.officialaccount.api.FastWXOfficialAccountTokenApi;

public class FastWXOfficialAccountAction extends FastAction {

    @Override
    protected String getRoute() {
        return "/wx/official_account";
    }

    public void jsSDKConfig() {
        String url = getParam("url", true);
        // No setConfig call is made, so the token API resolves its configuration through its own
        // fallback lookup.
        FastWXOfficialAccountTokenApi tokenApi = new FastWXOfficialAccountTokenApi();

        responseJson(0, "获取成功！", tokenApi.requestJsConfig(url));

    }
}
