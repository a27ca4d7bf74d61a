package com.solnorix.plugincommons.host.dns;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts given at run time, by product code, as full base URLs ("http://host:port"). While none are
 * set it is disabled, and HostProvider reads its string tables.
 */
public class DnsHostManager {

    /**
     * One instance for the whole process.
     */
    private static final DnsHostManager instance = new DnsHostManager();

    private final Map<String, String> hosts = new HashMap<String, String>();

    public static DnsHostManager getInstance() {
        return instance;
    }

    /**
     * Replaces the hosts; null or empty disables the manager.
     */
    public synchronized void setHosts(Map<String, String> hosts) {
        // Entries are copied, so later changes to the caller's map do not reach here.
        this.hosts.clear();
        if (hosts != null) {
            this.hosts.putAll(hosts);
        }
    }

    public synchronized boolean isEnabled() {
        return !hosts.isEmpty();
    }

    /**
     * Null for an unknown code, even while enabled.
     */
    public synchronized String getHost(String typeKey) {
        return hosts.get(typeKey);
    }
}
