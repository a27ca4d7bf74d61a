// Stand-in server (the product's server is not part of this project): one dispatch request, as
// WlqqTask sends it: form fields productCode, path, params (JSON object of strings), sid, st.
package com.solnorix.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;

public final class Request {

    public final String path;
    public final String sid;
    /** Every value is the text the client sent (maps and lists as JSON). */
    public final Map<String, String> params;
    private final Map<String, String> pathVars;

    Request(String path, String sid, Map<String, String> params, Map<String, String> pathVars) {
        this.path = path;
        this.sid = sid;
        this.params = params;
        this.pathVars = pathVars;
    }

    /** The parameter, or null when not sent. */
    public String param(String key) {
        return params.get(key);
    }

    public boolean has(String key) {
        String value = params.get(key);
        return value != null && !value.isEmpty();
    }

    public String requireParam(String key) throws ServerError {
        if (!has(key)) {
            throw new ServerError("PARAM_ERROR", "缺少参数" + key);
        }
        return params.get(key);
    }

    public long longParam(String key) throws ServerError {
        try {
            return Long.parseLong(requireParam(key).trim());
        } catch (NumberFormatException e) {
            throw new ServerError("PARAM_ERROR", "参数错误" + key);
        }
    }

    public int intParam(String key, int defaultValue) throws ServerError {
        if (!has(key)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (NumberFormatException e) {
            throw new ServerError("PARAM_ERROR", "参数错误" + key);
        }
    }

    public double doubleParam(String key, double defaultValue) throws ServerError {
        if (!has(key)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(params.get(key).trim());
        } catch (NumberFormatException e) {
            throw new ServerError("PARAM_ERROR", "参数错误" + key);
        }
    }

    /** A parameter that holds JSON. */
    public JsonElement jsonParam(String key) throws ServerError {
        try {
            return JsonParser.parseString(requireParam(key));
        } catch (RuntimeException e) {
            throw new ServerError("PARAM_ERROR", "参数错误" + key);
        }
    }

    /** A {name} segment of the path. */
    public String pathVar(String name) {
        return pathVars.get(name);
    }
}
