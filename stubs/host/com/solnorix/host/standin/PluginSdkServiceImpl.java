// Stand-in host (the host app is not part of this project): its plug-in SDK and plug-in manager
// services. It knows the plug-ins it can install (this one) and which are installed.
package com.solnorix.host.standin;

import com.solnorix.host.HostService;
import com.solnorix.host.client.plugin.PluginSdkServiceProxy;
import com.solnorix.phantom.communication.ServiceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class PluginSdkServiceImpl implements PluginSdkServiceProxy, ServiceInfo {

    public static final String ENTERPRISE_PLUGIN = "com.solnorix.phantom.plugin.enterprisebusiness";

    /** package → {version name, version code} */
    private final Map<String, String[]> available = new HashMap<String, String[]>();
    private final Map<String, String[]> installed = new HashMap<String, String[]>();

    public PluginSdkServiceImpl() {
        available.put(ENTERPRISE_PLUGIN, new String[]{"1.0.17", "10017"});
        installed.put(ENTERPRISE_PLUGIN, available.get(ENTERPRISE_PLUGIN));
    }

    @Override
    public int getServiceVersion() {
        return 2;
    }

    @Override
    public synchronized String getInstalledPluginVersionName(String packageName) {
        String[] version = installed.get(packageName);
        return version == null ? null : version[0];
    }

    @Override
    public synchronized int getInstalledPluginVersionCode(String packageName) {
        String[] version = installed.get(packageName);
        return version == null ? -1 : Integer.parseInt(version[1]);
    }

    @Override
    public synchronized void downloadPlugin(String packageName, int minVersion, Observer observer) {
        String[] version = available.get(packageName);
        if (version != null && Integer.parseInt(version[1]) >= minVersion) {
            installed.put(packageName, version);
        }
        observer.update(null, packageName);
    }

    /**
     * PluginManagerService 0: answers later on the main thread with {"status":0} when installed, or
     * {"status":2,"msg":"{\"errorMsg\":..}"} when the host has no such plug-in.
     */
    void installAsync(final String packageName, final HostService.Callback<String> callback) {
        HostStandIn.postToMain(new Runnable() {
            @Override
            public void run() {
                String reply;
                synchronized (PluginSdkServiceImpl.this) {
                    String[] version = available.get(packageName);
                    if (version != null) {
                        installed.put(packageName, version);
                        reply = HostServiceImpl.reply(HostService.Response.OK.status, "", "");
                    } else {
                        reply = HostServiceImpl.reply(2, "{\"errorMsg\":\"插件不存在\"}", "");
                    }
                }
                if (callback != null) {
                    callback.onData(reply);
                }
            }
        });
    }
}
