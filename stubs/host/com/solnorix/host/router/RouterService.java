// Stand-in for the host app's router interface (the host app is not part of this project); the
// stand-in implementation is host.standin.RouterServiceImpl.
package com.solnorix.host.router;

import android.app.Activity;

public interface RouterService {

    /**
     * routesJson is {"route key":"package/ActivityClass", ...}.
     */
    void register(String routesJson, Object extra);

    void open(Activity activity, String url);

    void openForResult(Activity activity, String url, int requestCode);
}
