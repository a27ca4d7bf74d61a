/*
 * Shares one Gson, created by the holder class on the first getInstance, that pretty-prints output
 * and writes maps with complex keys as arrays of key-value pairs. toJson prints the stack trace
 * and returns null if serialization throws anything.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private final Gson gson;

    private GsonHelper() {
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create();
    }

    public static GsonHelper getInstance() {
        return GsonHolder.instance;
    }

    public String toJson(Object src) {
        try {
            return gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final class GsonHolder {
        private static final GsonHelper instance = new GsonHelper();
    }

}
