// Stand-in for the host app's service version interface (the host app is not part of this project).
package com.solnorix.phantom.communication;

public interface ServiceInfo {

    int getServiceVersion();
}
