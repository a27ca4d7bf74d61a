package com.solnorix.host.client.utils;

import com.solnorix.json.JsonUtils;

/**
 * JSON parsing for the host client; null for empty or unparseable text.
 */
public class JsonUtil {

    /**
     * Uses the same shared JsonUtils instance as WlqqTask, so both parse with the same settings.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return JsonUtils.getInstance().fromJson(json, classOfT);
    }
}
