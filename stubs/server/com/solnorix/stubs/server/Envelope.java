// Stand-in server (the product's server is not part of this project): the reply envelope that
// WlqqTask reads: {"status":"OK","content":<data>} or
// {"status":"ERROR","errorCode":"...","errorMsg":"..."}.
package com.solnorix.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;

public final class Envelope {

    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    private Envelope() {
    }

    public static String ok(Object content) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", WlqqTaskResult.STATUS_OK);
        JsonElement tree = content instanceof JsonElement ? (JsonElement) content
                : content == null ? JsonNull.INSTANCE : gson.toJsonTree(content);
        envelope.add("content", tree);
        return gson.toJson(envelope);
    }

    public static String error(String code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", WlqqTaskResult.STATUS_ERROR);
        envelope.addProperty("errorCode", code);
        envelope.addProperty("errorMsg", message);
        return gson.toJson(envelope);
    }
}
