/*
 * Stand-in for the BrataLin framework's FastAction: the request its host hands it (parameters,
 * headers, raw body) and the JSON answer the action responds.
 */
package com.bratalin.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class FastAction {

    private Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private String body = "";
    private String response;

    protected abstract String getRoute();

    /**
     * Called by the host before it runs the action.
     */
    public FastAction setRequest(Map<String, String> params, Map<String, String> headers, String body) {
        this.params = params;
        this.headers.putAll(headers);
        this.body = body;
        return this;
    }

    /**
     * A required parameter that is missing or empty ends the action with an answer of code -1.
     */
    public String getParam(String name, boolean required) {
        String value = params.get(name);
        if (required && (value == null || value.isEmpty())) {
            responseJson(-1, "参数" + name + "不可为空！", null);
            throw new IllegalArgumentException("Missing parameter " + name);
        }
        return value;
    }

    public String getRequestHeader(String name) {
        return headers.get(name);
    }

    public String getParamDataToString() {
        return body;
    }

    public void responseJson(int code, String message, Object data) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", code);
        json.put("msg", message);
        json.put("data", data);
        response = BrataLin.getJson().toJson(json);
    }

    /**
     * The JSON the action responded, or null where it responded nothing.
     */
    public String getResponse() {
        return response;
    }
}
