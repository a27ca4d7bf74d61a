/*
 * Eagerly created singleton that forwards display requests to Universal Image Loader's own
 * singleton, which must be configured before displayImage runs.
 */
package com.solnorix.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载，交给 Universal Image Loader
 */
public class WuliuImageLoader {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final WuliuImageLoader instance = new WuliuImageLoader();

    private WuliuImageLoader() {
    }

    public static WuliuImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        // BaseAdminPluginApplication sets the loader up at start.
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
