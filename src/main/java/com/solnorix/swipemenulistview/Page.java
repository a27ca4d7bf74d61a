package com.solnorix.swipemenulistview;

/**
 * Paging state handed to SwipeMenuListView.setPage; the list only shows its loading tip for it.
 */
public class Page {
}
