package com.solnorix.plugin.admin.commons.widget.datepicker;

/**
 * Told when a drag on the wheel starts and when it ends.
 */
public interface OnWheelChangedListener {

    /**
     * Runs on ACTION_DOWN, before any item change in that drag.
     */
    void onChangeStarted(WheelView wheel);

    /**
     * Runs on ACTION_UP and on ACTION_CANCEL alike.
     */
    void onChangeFinished(WheelView wheel);
}
