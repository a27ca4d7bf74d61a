package com.solnorix.swipemenulistview;

/**
 * Called when the list is scrolled to its last row while load-more is on.
 */
public interface OnFooterRefreshListener {

    void onFooterRefresh();
}
