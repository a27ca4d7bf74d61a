package com.solnorix.phantom.plugin.enterprisebusiness.view;

/**
 * Image item object to display on the list
 *
 */
public class ImageItem {
    /**
     * Package-private so only the grid's marker subclass can create an item without data.
     */
    ImageItem() {

    }

    /**
     * 构造显示对象
     *
     * @param object data to display
     */
    public ImageItem(Object object) {
        // The data is never read by the grid itself; it goes to the listener through onBindImage.
        data = object;
    }

    /**
     * Data to display
     */
    public Object data;
}
