/*
 * Re-exports resource ids for views, strings and layouts through three nested holder classes. Each
 * constant copies the field with the same name from the R class in this package, since R is not
 * imported. Code elsewhere names an id through a holder path such as
 * AppResourceIds.StringIds.app_name. The names are kept exactly as the resources declare them, so
 * a renamed resource needs the matching constant renamed too, or this class no longer compiles.
 */
package com.solnorix.resources;

final public class AppResourceIds {

    /**
     * View ids. The constants after the comments further down are grouped for lists and for the
     * fab animation menu.
     */
    static public final class ViewIds {
        static public final int left = R.id.left;
        static public final int right = R.id.right;
        static public final int left_btn_container = R.id.left_btn_container;
        static public final int right_btn_container = R.id.right_btn_container;
        static public final int title_container = R.id.title_container;
        static public final int title = R.id.title;
        static public final int tips = R.id.tips;
        static public final int hint_text = R.id.hint_text;
        static public final int detail_btn = R.id.detail_btn;
        static public final int toast_text = R.id.toast_text;

        /**
         * These names keep their resource spelling, upper case included, so CENTER, TOP and BOTTOM
         * must be referenced exactly as written.
         */
        static public final int gone = R.id.gone;
        static public final int invisible = R.id.invisible;
        static public final int visible = R.id.visible;
        static public final int mini = R.id.mini;
        static public final int normal = R.id.normal;
        static public final int CENTER = R.id.CENTER;
        static public final int TOP = R.id.TOP;
        static public final int BOTTOM = R.id.BOTTOM;
        static public final int up = R.id.up;
        static public final int down = R.id.down;
        
        /**
         * Read by any code that looks this id up through the holder; the value is whatever
         * R.id.content holds in this package.
         */
        static public final int content = R.id.content;
        // resources for list
        static public final int empty_img = R.id.empty_img;
        /**
         * Named empt_data to match R.id.empt_data; the constant and the resource must be renamed
         * together.
         */
        static public final int empt_data = R.id.empt_data;
        static public final int load_error_img = R.id.load_error_img;
        static public final int load_error_tip = R.id.load_error_tip;
        /**
         * Mixed-case names such as listReloadBtn and firstInImg are copied as they stand, like the
         * snake-case ones around them.
         */
        static public final int listReloadBtn = R.id.listReloadBtn;
        static public final int firstInImg = R.id.firstInImg;
        static public final int foot_progress = R.id.foot_progress;
        static public final int foot_promt = R.id.foot_promt;
        /**
         * The head_ ids sit together with the foot_ ids in the list group, each pointing only at
         * its own view id.
         */
        static public final int head_contentLayout = R.id.head_contentLayout;
        static public final int head_arrowImageView = R.id.head_arrowImageView;
        static public final int head_progressBar = R.id.head_progressBar;
        static public final int head_tipsTextView = R.id.head_tipsTextView;
        /**
         * The left_view, middle_view and right_view ids are separate from left, right and the
         * container ids above.
         */
        static public final int left_view = R.id.left_view;
        static public final int middle_view = R.id.middle_view;
        static public final int right_view = R.id.right_view;
        // resources for fab animation menu
        static public final int fab_expand_menu_button = R.id.fab_expand_menu_button;
        static public final int fab_label = R.id.fab_label;
    }

    /**
     * String ids. app_name here comes from this package's R, separately from the app_name in
     * CommonsResourceIds.CommonsStringIds.
     */
    static public final class StringIds {
        static public final int action_settings = R.string.action_settings;
        static public final int no_more_data = R.string.no_more_data;
        static public final int loading_data = R.string.loading_data;

        static public final int list_load_error = R.string.list_load_error;
        static public final int list_reload_refresh = R.string.list_reload_refresh;
        static public final int last_update = R.string.last_update;
        /**
         * final_update_time and last_update are distinct resources, and each constant points only
         * at its own string.
         */
        static public final int final_update_time=R.string.final_update_time;
        static public final int pull_to_refresh = R.string.pull_to_refresh;
        static public final int release_to_refresh = R.string.release_to_refresh;
        static public final int refreshing = R.string.refreshing;
        static public final int app_name = R.string.app_name;
        /**
         * Shown by no code here; it is only re-exported for callers.
         */
        static public final int no_network_tip = R.string.no_network_tip;
        
        static public final int empty_data_tip = R.string.empty_data_tip;
        static public final int view_detail = R.string.view_detail;
        static public final int back = R.string.back;
        
        /**
         * listview_foot_loading and listview_loading are separate entries from loading_data above.
         */
        static public final int listview_foot_loading=R.string.listview_foot_loading;
        static public final int listview_loading=R.string.listview_loading;

    }

    /**
     * Layout ids, with the list and fab-menu groups marked by the comments below.
     */
    static public final class LayoutIds {
        static public final int full_toast_layout = R.layout.full_toast_layout;
        static public final int custom_toast = R.layout.custom_toast;
        /**
         * Prefixed names are copied verbatim, like every other constant here.
         */
        static public final int wlqq_widget_base_title_bar = R.layout.wlqq_widget_base_title_bar;
        static public final int wlqq_widget_network_hint = R.layout.wlqq_widget_network_hint;

        // list related resources
        static public final int list_error_view_layout = R.layout.list_error_view_layout;
        static public final int list_empty_layout = R.layout.list_empty_layout;
        static public final int list_first_in_view_layout = R.layout.list_first_in_view_layout;
        /**
         * The foot and head layouts pair by name with the foot_ and head_ view ids in ViewIds.
         */
        static public final int listview_foot = R.layout.listview_foot;
        static public final int listview_head = R.layout.listview_head;

        // resources for fab animation menu
        static public final int menu_animation_button = R.layout.menu_animation_button;
    }

}
