package com.solnorix.plugincommons.host;

import java.util.HashMap;
import java.util.Map;

/**
 * A host table read from a string such as "STARK=127.0.0.1:18085;UC=127.0.0.1:18085": pairs of
 * product code and host, separated by ';'.
 */
public class Host {

    private final Map<String, String> hosts = new HashMap<String, String>();

    public Host(String rawHosts) {
        if (rawHosts == null) {
            return;
        }
        // Pairs with no '=' or with an empty code are skipped. Only the first '=' splits, and a
        // repeated code keeps its last host.
        for (String pair : rawHosts.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                hosts.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    /**
     * The host of a product code, or null when the table has none.
     */
    public String lookup(String typeKey) {
        return hosts.get(typeKey);
    }
}
