package com.bratalin.weixin.officialaccount.param;

import com.bratalin.weixin.FastWXBaseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The body of a template message, stored under the JSON field names it is posted with.
 */
public class FastWXOfficialAccountTemplateMessageParam extends FastWXBaseInfo {

    /**
     * 接收者openid
     */
    public FastWXOfficialAccountTemplateMessageParam setToUser(String touser) {
        // Stored in insertion order, so the order of setter calls is the JSON field order.
        put("touser", touser);
        return this;
    }

    /**
     * 模板ID
     */
    public FastWXOfficialAccountTemplateMessageParam setTemplateId(String template_id) {
        put("template_id", template_id);
        return this;
    }

    /**
     * 模板跳转链接
     */
    public FastWXOfficialAccountTemplateMessageParam setUrl(String url) {
        put("url", url);
        return this;
    }

    /**
     * 模板数据：each field name maps to an object holding its value, e.g. "first":{"value":"..."}.
     */
    public FastWXOfficialAccountTemplateMessageParam setData(String name, String value) {
        // Reuses an existing data map, so repeated calls add fields, and the same name again
        // replaces its value.
        Map<String, Object> data = getMapWrap().getObject("data");
        if (data == null) {
            data = new LinkedHashMap<>();
            put("data", data);
        }
        // Each value is wrapped, e.g. setData("first", "Hi") gives
        // "data":{"first":{"value":"Hi"}}.
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("value", value);
        data.put(name, item);
        return this;
    }
}
