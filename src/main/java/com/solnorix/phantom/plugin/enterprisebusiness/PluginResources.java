package com.solnorix.phantom.plugin.enterprisebusiness;

/**
 * Attribute arrays of the plugin's own views, read by index (see res/values/attrs.xml).
 */
public final class PluginResources {

    public static final class Styleable {
        /**
         * Indices: 0 start text, 1 end text.
         */
        public static final int[] TransportLineViewAppearance = R.styleable.TransportLineViewAppearance;
    }
}
