package com.solnorix.phantom.plugin.enterprisebusiness;

/**
 * Attribute arrays of the plugin's own views, read by index (see res/values/attrs.xml).
 */
public final class EntAttrs {

    public static final class Styleable {
        /**
         * Indices: 0 background colour, 1 hint colour, 2 hint, 3 text colour, 4 text size,
         * 5 input type, 6 search button (0 visible, 1 invisible, 2 gone).
         */
        public static final int[] SearchBar = R.styleable.SearchBar;
    }
}
