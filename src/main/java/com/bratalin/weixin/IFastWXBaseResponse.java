/*
 * Lets callers ask of any answer whether the call succeeded and whether its expected field
 * arrived.
 */
package com.bratalin.weixin;

public interface IFastWXBaseResponse {

    boolean isSuccess();

    boolean isValid();
}
