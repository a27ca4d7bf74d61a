/*
 * Holds integer resource identifiers as plain constants in three nested holders: string texts,
 * layouts and view ids. SwipeMenuListView imports them statically to inflate the footer, find its
 * progress bar and prompt, and set header and footer texts, so each value must match a resource
 * packaged with the app.
 */
package com.solnorix.swipemenulistview;

public final class SwipeResources {
    public static final class StringIds {
        public static final int final_update_time = 0x7f0a0089;
        public static final int last_update = 0x7f0a014a;
        public static final int listview_foot_loading = 0x7f0a0150;
        public static final int loading_data = 0x7f0a0155;
        public static final int no_more_data = 0x7f0a0166;
        public static final int pull_to_refresh = 0x7f0a0196;
        public static final int refreshing = 0x7f0a019a;
        public static final int release_to_refresh = 0x7f0a01a0;
    }

    public static final class LayoutIds {
        public static final int listview_foot = 0x7f030062;
        public static final int listview_head = 0x7f030063;
    }

    public static final class ViewIds {
        public static final int foot_progress = 0x7f0901c9;
        public static final int foot_promt = 0x7f0901ca;
        public static final int head_arrowImageView = 0x7f0901cc;
        public static final int head_contentLayout = 0x7f0901cb;
        public static final int head_progressBar = 0x7f0901cd;
        public static final int head_tipsTextView = 0x7f0901ce;
    }
}
