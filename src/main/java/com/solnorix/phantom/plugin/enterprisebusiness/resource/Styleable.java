package com.solnorix.phantom.plugin.enterprisebusiness.resource;

import com.solnorix.phantom.plugin.enterprisebusiness.R;

/**
 * Attribute arrays of the plugin's own views, read by index (see res/values/attrs.xml).
 */
public final class Styleable {
    /**
     * Indices: 0 max count, 1 placeholder drawable, 2 delete icon, 3 show delete, 4 aspect ratio
     * "w:h".
     */
    public static final int[] GridImageLayout = R.styleable.GridImageLayout;
}
