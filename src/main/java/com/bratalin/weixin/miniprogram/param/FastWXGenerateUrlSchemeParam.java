/*
 * Builds the request body for generating a mini-program URL Scheme. Top-level fields set path,
 * query and expiry, and jump_wxa nests the target page settings as a separate map-backed object.
 * Each setter writes one snake_case key and returns this for chaining, and each getter reads the
 * same key back.
 */
package com.bratalin.weixin.miniprogram.param;

import com.bratalin.weixin.FastWXBaseInfo;

public class FastWXGenerateUrlSchemeParam extends FastWXBaseInfo {


    /**
     * 通过URLScheme进入的小程序页面路径，必须是已经发布的小程序存在的页面，不可携带query。path为空时会跳转小程序主页。
     */
    public FastWXGenerateUrlSchemeParam setPath(String path) {
        put("path", path);
        return this;
    }

    public String getPath() {
        return getMapWrap().getString("path");
    }

    /**
     * 通过URLScheme进入小程序时的query，最长1024个字符，不支持%25等考号转义。如需多个 key 请以&分隔
     */
    public FastWXGenerateUrlSchemeParam setQuery(String query) {
        put("query", query);
        return this;
    }

    public String getQuery() {
        return getMapWrap().getString("query");
    }

    /**
     * 到期失效的URL Scheme的失效类型，失效时间：0，失效间隔天数：1
     */
    public FastWXGenerateUrlSchemeParam setExpireType(int expire_type) {
        // Example: expire_type 0 goes with setExpireTime and 1 with setExpireInterval, as the
        // comments on those setters require.
        put("expire_type", expire_type);
        return this;
    }

    public int getExpireType() {
        return getMapWrap().getInt("expire_type");
    }

    /**
     * 到期失效的URL Scheme的失效时间，为Unix时间戳。生成的到期失效URL Scheme在该时间前有效。 最长有效期为1年。expire_type 为 0时必填。
     */
    public FastWXGenerateUrlSchemeParam setExpireTime(int expire_time) {
        // The int parameter limits the Unix timestamp in seconds to the signed 32-bit range.
        put("expire_time", expire_time);
        return this;
    }

    public int getExpireTime() {
        return getMapWrap().getInt("expire_time");
    }

    /**
     * 到期失效的URL Scheme的失效间隔天数。生成的到期失效URL Scheme在该间隔时间到达前有效。最长间隔天数为365天。 expire_type 为 1 时必填。
     */
    public FastWXGenerateUrlSchemeParam setExpireInterval(int expire_interval) {
        put("expire_interval", expire_interval);
        return this;
    }

    public int getExpireInterval() {
        return getMapWrap().getInt("expire_interval");
    }


    /**
     * 跳转到的目标小程序信息。
     */
    public FastWXGenerateUrlSchemeParam setJumpWxa(JumpWxaParam jump_wxa) {
        // Stores the target settings as one nested object under jump_wxa.
        put("jump_wxa", jump_wxa);
        return this;
    }

    public JumpWxaParam getJumpWxa() {
        return getMapWrap().getObject("jump_wxa", JumpWxaParam.class);
    }

    /**
     * Inner (non-static) class, so an instance needs an outer object, as in param.new
     * JumpWxaParam(); it keeps its own map of path, query and env_version.
     */
    public class JumpWxaParam extends FastWXBaseInfo {

        /**
         * 通过URL Scheme进入的小程序页面路径，必须是已经发布的小程序存在的页面，可携带query。path为空时会跳转小程序主页。
         */
        public JumpWxaParam setPath(String path) {
            put("path", path);
            return this;
        }

        public String getPath() {
            return getMapWrap().getString("path");
        }

        /**
         * 通过URL Scheme进入小程序时的 query。如需多个 key 请以&分隔。
         */
        public JumpWxaParam setQuery(String query) {
            put("query", query);
            return this;
        }

        public String getQuery() {
            return getMapWrap().getString("query");
        }


        /**
         * 要打开的小程序版本。有效值： develop（开发版），trial（体验版），release（正式版）。默认值 release
         */
        public JumpWxaParam setEnvVersion(EnvVersionEnum env_version) {
            // Stores the constant's name, e.g. develop becomes "develop"; a null argument throws
            // NullPointerException at name().
            put("env_version", env_version.name());
            return this;
        }

        public EnvVersionEnum getEnvVersion() {
            // Reads the stored string back as a constant, so it must match one of the constant
            // names.
            return getMapWrap().getEnum("env_version", EnvVersionEnum.class);
        }
    }

}
