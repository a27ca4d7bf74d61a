package com.solnorix.swipemenulistview;

/**
 * Called when the list is pulled down past the header and released.
 */
public interface OnHeaderRefreshListener {

    void onHeaderRefresh();
}
