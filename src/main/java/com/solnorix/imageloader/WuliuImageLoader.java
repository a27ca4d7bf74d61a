package com.solnorix.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnorix.utils.AppContext;

/**
 * 图片加载，交给 Universal Image Loader
 */
public class WuliuImageLoader {

    private static final WuliuImageLoader instance = new WuliuImageLoader();

    private WuliuImageLoader() {
    }

    public static WuliuImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The first use sets up the loader with the default configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
        }
        imageLoader.displayImage(url, imageView, options);
    }
}
