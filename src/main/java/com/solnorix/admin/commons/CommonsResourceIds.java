/*
 * Gathers the resource ids used by the commons code into nested holder classes, one per resource
 * kind: style, string, view and layout. Callers then write paths such as
 * CommonsResourceIds.CommonsStringIds.ac_format_count_down, as AuthCodeTimer and
 * SequentialUploader do. Each constant copies the field of R with the same name. R is not
 * imported, so the name resolves to the class called R in this package.
 */
package com.solnorix.admin.commons;

final public class CommonsResourceIds {

    /**
     * Style ids, each holding the value of the R.style field with the same name.
     */
    public static final class CommonsStyleIds {
        public final static int AppBaseTheme = R.style.AppBaseTheme;
        public final static int CustomProgressBarStyleLarge = R.style.CustomProgressBarStyleLarge;
        public final static int progress_dialog = R.style.progress_dialog;
        public final static int ac_btn_blue_style = R.style.ac_btn_blue_style;
        public final static int new_ac_btn_blue_style = R.style.new_ac_btn_blue_style;
    }

    /**
     * String ids. ac_format_count_down and ac_reget_auth_code are read by AuthCodeTimer, and
     * ac_file_uploading by SequentialUploader.
     */
    public static final class CommonsStringIds {
        public static final int app_name = R.string.app_name;
        public static final int plate_type_black = R.string.plate_type_black;
        public static final int plate_type_blue = R.string.plate_type_blue;
        public static final int plate_type_green = R.string.plate_type_green;
        public static final int plate_type_white = R.string.plate_type_white;
        public static final int plate_type_yellow = R.string.plate_type_yellow;
        public static final int plate_type_blue_white_grad = R.string.plate_type_blue_white_grad;
        public static final int plate_type_yellow_green = R.string.plate_type_yellow_green;
        public static final int ac_file_uploading = R.string.ac_file_uploading;
        public static final int ac_format_count_down = R.string.ac_format_count_down;
        public static final int ac_reget_auth_code = R.string.ac_reget_auth_code;
    }

    /**
     * View ids. Each name matches its R.id field, so renaming that resource breaks the matching
     * line here.
     */
    public static final class CommonsViewIds {
        public static final int message = R.id.message;
        public static final int ll_container = R.id.ll_container;
        public static final int tv_plate_first = R.id.tv_plate_first;
        public static final int tv_plate_last = R.id.tv_plate_last;
    }

    /**
     * Layout ids, copied from R.layout under unchanged names.
     */
    public static final class CommonsLayoutIds {
        public static final int custom_progress_dialog = R.layout.custom_progress_dialog;
        public static final int view_plate_number = R.layout.view_plate_number;
    }
}
