package com.solnorix.host.client.utils;

import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.CommunicationServiceManager;

/**
 * Calls a method of a host service through the host's "hostService"; the reply is the host's
 * envelope string, and callback gets the later answer of asynchronous methods.
 */
public class HostServiceClientUtil {

    public static Object callHostService(String serviceName, int method, String param, HostService.Callback callback) {
        // The service is looked up by name on every call. The result is an untyped Object that
        // callers cast to the envelope string.
        return CommunicationServiceManager.getService("hostService")
                .call("hostServiceMethod", serviceName, method, param, callback);
    }
}
