/*
 * Builds Universal Image Loader display options that show one placeholder image while loading, for
 * an empty URI and on failure. They always cache in memory, optionally cache on disk, and draw the
 * bitmap with corners rounded by the given radius in pixels.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Contains the common display options for imageloader.
 *
 */
public final class ImageOptions {

    public static DisplayImageOptions createImageOptions(int stubImage, boolean cacheOnDisk, int imageRoundCorners) {
        return new DisplayImageOptions.Builder()
                .showStubImage(stubImage)
                .showImageForEmptyUri(stubImage)
                .showImageOnFail(stubImage)
                .cacheInMemory(true)
                .cacheOnDisc(cacheOnDisk)
                .displayer(new RoundedBitmapDisplayer(imageRoundCorners))
                .build();
    }
}
