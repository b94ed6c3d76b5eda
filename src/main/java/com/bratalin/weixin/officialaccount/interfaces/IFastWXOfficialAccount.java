package com.bratalin.weixin.officialaccount.interfaces;

import com.bratalin.core.BrataLin;
import com.bratalin.core.FastAction;
import com.bratalin.weixin.officialaccount.FastWXOfficialAccountConfig;

/**
 * Source of the official-account configuration; implementers may override the action-taking
 * overload to choose a config per request.
 */
public interface IFastWXOfficialAccount {

    default FastWXOfficialAccountConfig getConfig() {
        // Passes the thread's current action, which ExampleHost sets around each routed call; the
        // default overload ignores it.
        return getConfig(BrataLin.getThreadLocalAction());
    }

    default FastWXOfficialAccountConfig getConfig(FastAction action) {
        // Without an override, every caller gets the one global config instance.
        return BrataLin.getConfig(FastWXOfficialAccountConfig.class);
    }

}
