/*
 * Stand-in for the BrataLin framework's FastHandler: a code and a text handed back by a call.
 */
package com.bratalin.core;

public class FastHandler {

    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public FastHandler setCode(int code) {
        this.code = code;
        return this;
    }

    public String getError() {
        return error;
    }

    public FastHandler setError(String error) {
        this.error = error;
        return this;
    }
}
