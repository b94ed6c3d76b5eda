/*
 * Builds the request body for generating a mini-program URL Link as a key-value map. Each setter
 * stores its value under the snake_case key the service expects and returns this so calls can
 * chain, and each getter reads the same key back. The cloud-base settings are a separate
 * map-backed object stored whole under one key. The expiry fields form a group: expire_type
 * decides whether expire_time or expire_interval applies, and nothing here checks that they agree,
 * so callers set them together.
 */
package com.bratalin.weixin.miniprogram.param;

import com.bratalin.weixin.FastWXBaseInfo;

public class FastWXGenerateUrlLinkParam extends FastWXBaseInfo {
    
    /**
     * 通过 URL Link 进入的小程序页面路径，必须是已经发布的小程序存在的页面，不可携带 query 。path 为空时会跳转小程序主页。
     */
    public FastWXGenerateUrlLinkParam setPath(String path) {
        put("path",path);
        return this;
    }
    
    public String getPath() {
        return getMapWrap().getString("path");
    }
    
    /**
     * 通过 URL Link 进入小程序时的query，最长1024个字符，不支持%25等考号转义。不传入-query 则产生的链接不会强制目标页不携带 query 参数。
     */
    public FastWXGenerateUrlLinkParam setQuery(String query) {
        put("query",query);
        return this;
    }
    
    public String getQuery() {
        return getMapWrap().getString("query");
    }
    
    /**
     * 到期失效的URL Link的失效类型，失效时间：0，失效间隔天数：1
     */
    public FastWXGenerateUrlLinkParam setExpireType(int expire_type) {
        // Example: setExpireType(1) with setExpireInterval(30) asks for a link that lasts 30 days,
        // while type 0 is paired with an expire_time timestamp instead.
        put("expire_type",expire_type);
        return this;
    }
    
    public int getExpireType() {
        return getMapWrap().getInt("expire_type");
    }
    
    /**
     * 到期失效的 URL Link 的失效时间，为 Unix 时间戳。生成的到期失效 URL Link 在该时间前有效。最长有效期为 1 年。
     */
    public FastWXGenerateUrlLinkParam setExpireTime(int expire_time) {
        // The parameter is an int, so the Unix timestamp in seconds must fit in a signed 32-bit
        // value.
        put("expire_time",expire_time);
        return this;
    }
    
    public int getExpireTime() {
        return getMapWrap().getInt("expire_time");
    }
    
    /**
     * 到期失效的 URL Link 的失效间隔天数。生成的到期失效 URL Link 在该间隔时间到达前有效。最长间隔天数为 365 天。
     */
    public FastWXGenerateUrlLinkParam setExpireInterval(int expire_interval) {
        put("expire_interval",expire_interval);
        return this;
    }
    
    public int getExpireInterval() {
        return getMapWrap().getInt("expire_interval");
    }
    
    /**
     * 要打开的小程序版本。有效值： release（正式版）, trial（体验版）, develop（开发版）
     */
    public FastWXGenerateUrlLinkParam setEnvVersion(EnvVersionEnum env_version) {
        // Stores the constant's name rather than its desc, so trial is sent as "trial"; passing
        // null throws NullPointerException at name().
        put("env_version",env_version.name());
        return this;
    }
    
    public EnvVersionEnum getEnvVersion() {
        // Turns the stored string back into a constant, so the value must match a constant name
        // such as "release".
        return getMapWrap().getEnum("env_version",EnvVersionEnum.class);
    }
    
    /**
     * 云开发静态网站自定义 H5 配置参数，可配置中转的云开发 H5 页面。不填默认用官方 H5 页面
     */
    public FastWXGenerateUrlLinkParam setCloudBase(FastWXCloudBaseParam cloudBase) {
        // Nests the cloud-base settings as one object under cloud_base instead of merging its keys
        // into this map.
        put("cloud_base",cloudBase);
        return this;
    }
    
    public FastWXCloudBaseParam getCloudBase() {
        return getMapWrap().getObject("cloud_base",FastWXCloudBaseParam.class);
    }
    
    /**
     * Static nested class, so it is created without an outer instance; it keeps its own map with
     * the same chained setter and getter pattern.
     */
    public static class FastWXCloudBaseParam extends FastWXBaseInfo {
        /**
         * 云开发环境
         */
        public String getEnv() {
            return getMapWrap().getString("env");
        }
        
        public FastWXCloudBaseParam setEnv(String env) {
            put("env",env);
            return this;
        }
        
        /**
         * 静态网站自定义域名，不填则使用默认域名
         */
        public String getDomain() {
            return getMapWrap().getString("domain");
        }
        
        public FastWXCloudBaseParam setDomain(String domain) {
            put("domain",domain);
            return this;
        }
        
        /**
         * 云开发静态网站 H5 页面路径
         */
        public String getPath() {
            return getMapWrap().getString("path");
        }
        
        public FastWXCloudBaseParam setPath(String path) {
            put("path",path);
            return this;
        }
        
        /**
         * 自定义静态网站 H5 页面携带参数。`query` 格式必须是 `k1=v1&k2=v2` 形式，不能携带 `#`，雷同同名 `query` 参数以最后的为准
         */
        public String getQuery() {
            return getMapWrap().getString("query");
        }
        
        public FastWXCloudBaseParam setQuery(String query) {
            put("query",query);
            return this;
        }
        
        public String getResourceAppId() {
            return getMapWrap().getString("resource_appid");
        }
        
        /**
         * The setter is spelled setResource_appid and the getter getResourceAppId; both use the
         * resource_appid key.
         */
        public FastWXCloudBaseParam setResource_appid(String resource_appid) {
            put("resource_appid",resource_appid);
            return this;
        }
    }
}
