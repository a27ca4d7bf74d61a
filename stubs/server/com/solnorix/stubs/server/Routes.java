// Stand-in server (the product's server is not part of this project): the dispatch paths and their
// handlers. A path may hold {name} segments, read back with Request.pathVar(name).
package com.solnorix.stubs.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Routes {

    private final Map<String, RequestHandler> handlers = new LinkedHashMap<String, RequestHandler>();

    /** Adds a path, for example "/mobile/ent/detail" or "/mobile/dict/{type}"; a path is added once. */
    public void add(String path, RequestHandler handler) {
        if (handlers.put(path, handler) != null) {
            throw new IllegalStateException("path added twice: " + path);
        }
    }

    /** The handler for a request path, with its {name} values put into vars; null when none. */
    RequestHandler match(String path, Map<String, String> vars) {
        RequestHandler exact = handlers.get(path);
        if (exact != null) {
            return exact;
        }
        String[] parts = path.split("/");
        for (Map.Entry<String, RequestHandler> entry : handlers.entrySet()) {
            String[] pattern = entry.getKey().split("/");
            if (pattern.length != parts.length) {
                continue;
            }
            Map<String, String> found = new HashMap<String, String>();
            boolean same = true;
            for (int i = 0; i < pattern.length && same; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    found.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    same = pattern[i].equals(parts[i]);
                }
            }
            if (same) {
                vars.putAll(found);
                return entry.getValue();
            }
        }
        return null;
    }
}
