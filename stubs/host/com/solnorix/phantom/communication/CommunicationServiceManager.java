// Stand-in for the host app's service registry (the host app is not part of this project). It
// registers the stand-in host services itself, so the plug-in's own code runs unchanged.
package com.solnorix.phantom.communication;

import com.solnorix.host.standin.ConfigurationServiceImpl;
import com.solnorix.host.standin.HostServiceImpl;
import com.solnorix.host.standin.PluginSdkServiceImpl;
import com.solnorix.host.standin.RouterServiceImpl;
import com.solnorix.host.standin.SelectImageServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class CommunicationServiceManager {

    /**
     * Package of the stand-in host.
     */
    public static final String HOST_PACKAGE = "com.solnorix.host";

    private static final Map<String, Object> services = new HashMap<String, Object>();

    static {
        services.put("hostService", new HostServiceImpl());
        services.put("RouterService", new RouterServiceImpl());
        services.put("com.solnorix.host.ConfigurationService", new ConfigurationServiceImpl());
        services.put("SelectImageService", new SelectImageServiceImpl());
        services.put("PluginSdkService", new PluginSdkServiceImpl());
    }

    public static IService getService(String name) {
        Object service = services.get(name);
        return service instanceof IService ? (IService) service : null;
    }

    public static <T> T getService(String name, Class<T> type) {
        Object service = services.get(name);
        return type.isInstance(service) ? type.cast(service) : null;
    }

    public static String getHostPackage() {
        return HOST_PACKAGE;
    }
}
