package com.solnorix.host.client.plugin;

import java.util.Observer;

/**
 * The host's "PluginSdkService" as the plug-in sees it.
 */
public interface PluginSdkServiceProxy {

    /**
     * Both lookups take the plug-in's package name.
     */
    String getInstalledPluginVersionName(String packageName);

    int getInstalledPluginVersionCode(String packageName);

    void downloadPlugin(String packageName, int minVersion, Observer observer);
}
