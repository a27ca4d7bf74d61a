package com.solnorix.phantom.plugin.enterprisebusiness.view;

/**
 * Object that used for display add action on the list
 *
 */
class AddImageItem extends ImageItem {
    /**
     * Marker for the "add" tile; the grid tells it apart from images by its type, not by data.
     */
    AddImageItem() {

    }
}
