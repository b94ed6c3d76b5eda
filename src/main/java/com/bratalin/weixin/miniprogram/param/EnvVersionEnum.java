/*
 * Lists the three mini-program versions; the param classes store each constant's name() as the
 * wire value, so renaming a constant changes what is sent.
 */
package com.bratalin.weixin.miniprogram.param;

public enum EnvVersionEnum {
    release("正式版"),
    trial("体验版"),
    develop("开发版");

    public final String desc;

    EnvVersionEnum(String desc) {
        this.desc = desc;
    }
}
