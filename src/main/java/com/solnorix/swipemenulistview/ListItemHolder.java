package com.solnorix.swipemenulistview;

/**
 * A list row that knows which adapter position it shows.
 */
public interface ListItemHolder {

    /**
     * Set on every getView, so it follows view recycling.
     */
    int getPosition();
}
