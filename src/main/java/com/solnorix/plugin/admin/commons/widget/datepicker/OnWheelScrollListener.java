package com.solnorix.plugin.admin.commons.widget.datepicker;

/**
 * Told each time a drag moves the wheel to another item; oldValue is the item before the move.
 */
public interface OnWheelScrollListener {

    /**
     * deltaY is one row height, negative when the item index goes up.
     */
    void onScrolled(WheelView wheel, int deltaY, int oldValue);
}
