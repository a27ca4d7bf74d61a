package com.solnorix.plugincommons.host;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.host.ConfigurationService;
import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.host.dns.DnsHostManager;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtils;

public class HostProvider {
    /**
     * Read only when no environment was reported: true selects the debug set, false the release
     * set, and a change takes effect on the next lookup.
     */
    public static boolean useFirstHost = true;

    private static Host envHost;
    private static Host debugHost;
    private static Host releaseHost;

    static {
        Context context = AppContext.getContext();
        ConfigurationService.PluginWalletEnv hostEnv = AdminHostService.getInstance().getHostEnv();
        // With an environment only envHost is set and the other two stay null; without one envHost
        // is null and both fallbacks are built.
        if (hostEnv != null) {
            if (ConfigurationService.PluginWalletEnv.DEV == hostEnv) {
                // 开发环境
                envHost = createDebugHost(context);
            } else if (ConfigurationService.PluginWalletEnv.TEST == hostEnv) {
                // QA环境
                envHost = createTestHost(context);
            } else {
                // 生产环境
                envHost = createReleaseHost(context);
            }

            debugHost = null;
            releaseHost = null;
        } else {
            envHost = null;
            debugHost = createDebugHost(context);
            releaseHost = createReleaseHost(context);
        }
    }

    public static String getHost(HostType hostType) {
        String host = null;
        // A DNS-provided value is returned as is, without the scheme check below.
        if (DnsHostManager.getInstance().isEnabled()) {
            host = DnsHostManager.getInstance().getHost(hostType.value);
        }
        if (TextUtils.isEmpty(host)) {
            host = getRawHost(hostType);

            if (!TextUtils.isEmpty(host) && !host.startsWith("http://") && !host.startsWith("https://")) {
                host = "http://" + host;
            }
        }
        LogUtils.logWarn("HostProvider", "getHost " + host);
        return host;
    }

    public static String getRawHost(HostType hostType) {
        return resolveHost(hostType, useFirstHost);
    }

    private static String resolveHost(HostType hostType, boolean useDebug) {
        String type = hostType.value;
        if (envHost != null) {
            return envHost.lookup(type);
        }

        // Reached only when envHost is null, in which case the static initializer built both
        // debugHost and releaseHost.
        return useDebug ? debugHost.lookup(type) : releaseHost.lookup(type);
    }

    private static Host createDebugHost(Context context) {
        String rawHosts = context.getResources().getString(getDebugHostsResId(context));
        LogUtils.logWarn("HostProvider", String.format("init debug host %s", rawHosts));
        return new Host(rawHosts);
    }

    private static int getDebugHostsResId(Context context) {
        // Resolved by name in the host package; getIdentifier returns 0 when no such string
        // exists.
        return context.getResources().getIdentifier("debug_hosts", "string", context.getPackageName());
    }

    private static Host createTestHost(Context context) {
        Host host;
        try {
            String rawHosts;
            // QA uses the string bundled with this library, other test setups the test_hosts
            // string of the host package.
            if (AdminHostService.getInstance().isQaEnv()) {
                rawHosts = context.getResources().getString(AppResources.Strings.sh_test_hosts);
            } else {
                rawHosts = context.getResources().getString(getTestHostsResId(context));
            }

            host = new Host(rawHosts);
        } catch (Exception e) {
            host = createDebugHost(context);
        }
        return host;
    }

    private static int getTestHostsResId(Context context) {
        return context.getResources().getIdentifier("test_hosts", "string", context.getPackageName());
    }

    private static Host createReleaseHost(Context context) {
        String rawHosts = context.getResources().getString(getReleaseHostsResId(context));
        LogUtils.logWarn("HostProvider", String.format("init release host %s", rawHosts));
        return new Host(rawHosts);
    }

    private static int getReleaseHostsResId(Context context) {
        return context.getResources().getIdentifier("release_hosts", "string", context.getPackageName());
    }

    public static class HostType {
        /**
         * Each constant's value is the key passed to Host.lookup and to the DNS manager; the
         * public constructor allows other keys too.
         */
        public static final HostType HOST = new HostType("HOST");
        public static final HostType SSO = new HostType("SSO");
        public static final HostType LOC = new HostType("LOC");
        public static final HostType PUSH = new HostType("PUSH");
        public static final HostType QOS = new HostType("QOS");
        public static final HostType PAY_URL = new HostType("PAY_URL");
        public static final HostType VOIP = new HostType("VOIP");
        public static final HostType SMS = new HostType("SMS");
        public static final HostType UC = new HostType("UC");
        public static final HostType DCS = new HostType("DCS");
        public static final HostType COUPON = new HostType("COUPON");
        public static final HostType UOMS_MNG = new HostType("UOMS_MNG");
        public static final HostType OPC = new HostType("OPC");
        public static final HostType UL_LOG = new HostType("UL_LOG");
        public static final HostType MALL_API = new HostType("MALL_API");
        public static final HostType PAKING = new HostType("PAKING");
        public static final HostType VEH = new HostType("VEH");
        public static final HostType MTA = new HostType("MTA");

        public final String value;

        public HostType(String value) {
            this.value = value;
        }
    }
}
