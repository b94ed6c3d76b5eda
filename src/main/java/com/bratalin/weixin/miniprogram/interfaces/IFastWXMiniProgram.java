/*
 * Gives mini-program code a default way to fetch its settings: the no-argument form reads the
 * current thread's action and hands it to the overload, which looks the settings up by config
 * class.
 */
package com.bratalin.weixin.miniprogram.interfaces;

import com.bratalin.core.FastAction;
import com.bratalin.core.BrataLin;
import com.bratalin.weixin.miniprogram.FastWXMiniProgramConfig;

public interface IFastWXMiniProgram {


    default FastWXMiniProgramConfig getConfig() {
        return getConfig(BrataLin.getThreadLocalAction());
    }

    default FastWXMiniProgramConfig getConfig(FastAction action) {
        return BrataLin.getConfig(FastWXMiniProgramConfig.class);
    }

}
