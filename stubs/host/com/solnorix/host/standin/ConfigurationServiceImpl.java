// Stand-in host (the host app is not part of this project): its configuration service, reporting
// the DEV environment.
package com.solnorix.host.standin;

import com.solnorix.host.ConfigurationService;
import com.solnorix.phantom.communication.IService;

public class ConfigurationServiceImpl implements IService {

    @Override
    public Object call(String method, Object... args) {
        if ("getHostEnv".equals(method) || "getPluginWalletEnv".equals(method)) {
            return ConfigurationService.PluginWalletEnv.DEV;
        }
        if ("isShQaEnv".equals(method)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
