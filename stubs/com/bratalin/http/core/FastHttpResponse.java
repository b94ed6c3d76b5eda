/*
 * Stand-in for the BrataLin framework's FastHttpResponse: the status and body of an answer.
 */
package com.bratalin.http.core;

public class FastHttpResponse {

    private final int status;
    private final String content;

    public FastHttpResponse(int status, String content) {
        this.status = status;
        this.content = content;
    }

    /**
     * A 2xx status.
     */
    public boolean isSuccess() {
        return status >= 200 && status < 300;
    }

    /**
     * The body, error statuses included.
     */
    public String getContent() {
        return content;
    }
}
