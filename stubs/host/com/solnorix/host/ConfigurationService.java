// Stand-in for the host app's ConfigurationService types (the host app is not part of this
// project). The stand-in service (host.standin.ConfigurationServiceImpl) answers DEV.
package com.solnorix.host;

public class ConfigurationService {

    public enum PluginWalletEnv {
        DEV,
        TEST,
        RELEASE
    }
}
