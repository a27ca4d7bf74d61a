// Stand-in for the host app's plug-in service interface (the host app is not part of this project).
package com.solnorix.phantom.communication;

public interface IService {

    Object call(String method, Object... args);
}
