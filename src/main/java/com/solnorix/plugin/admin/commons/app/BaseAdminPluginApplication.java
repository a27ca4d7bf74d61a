package com.solnorix.plugin.admin.commons.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnorix.utils.AppContext;

/**
 * Application base of an admin plug-in: keeps the application context for the library and sets
 * up the image loader that pages call directly.
 */
public class BaseAdminPluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the image loader and any page start, so library code reading AppContext finds
        // it.
        AppContext.setContext(this);
        // Pages call ImageLoader directly, so it must be initialised here before any page displays
        // an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * These three getters only hand out the PluginAppInfo constants.
     */
    public String getPluginPackageName() {
        return PluginAppInfo.APPLICATION_ID;
    }

    public String getPluginVersionName() {
        return PluginAppInfo.VERSION_NAME;
    }

    public int getPluginVersionCode() {
        return PluginAppInfo.VERSION_CODE;
    }
}
