/*
 * Holds fixed integer resource IDs, grouped by resource kind, that the dialog classes pass to
 * inflate, findViewById, getColor, getString and the Dialog theme constructor. Each value must
 * equal the ID of the same resource in the application's packaged resources. If it does not,
 * getColor and getString throw Resources.NotFoundException, or findViewById returns null and the
 * following cast or call fails.
 */
package com.solnorix.dialog;

/**
 * Final holder of nested constant classes, with no state or behaviour.
 */
public final class DialogResources {
    /**
     * Colour IDs resolved through getColor: BaseDialog picks one of the three content colours by
     * dialog level, and TwoButtonDialog uses the highlight colour.
     */
    public static final class ColorRes {

        public static final int dialog_important_alert_content_color = 0x7F070042;
        public static final int dialog_ordinary_alert_content_color = 0x7F070043;
        public static final int dialog_warn_alert_content_color = 0x7F070046;
        public static final int dialog_title_bg = 0x7F070045;
        public static final int dialog_seperator_line = 0x7F070044;
        public static final int edittext_color = 0x7F070048;
        public static final int dialog_white = 0x7F070047;
        public static final int dialog_bg =0x7F070041;
        public static final int wlqq_high_light_text_color =0x7F07006E;
        public static final int wlqq_first_text_color = 0x7F07006C;
        public static final int wlqq_second_text_color = 0x7F07006F;
        public static final int wlqq_third_text_color = 0x7F070070;
        public static final int wlqq_fourth_text_color = 0x7F07006D;
    }

    /**
     * String IDs for the default texts that setters show when given empty text or an ID of zero or
     * less.
     */
    public static final class StringRes2 {

        public static final int dialog_default_content = 0x7F0A0057;
        public static final int dialog_default_left_btn = 0x7F0A0058;
        public static final int dialog_default_middle_btn = 0x7F0A0059;
        public static final int dialog_default_right_btn = 0x7F0A005A;
        public static final int dialog_default_title = 0x7F0A005B;

    }

    public static final class DrawableRes {

        public static final int dialog_bg = 0x7F02002F;
        public static final int dialog_btn_disable_drawable = 0x7F020030;
        public static final int dialog_edit_bg = 0x7F020031;
        public static final int dialog_left_btn_nor_drawable = 0x7F020032;
        public static final int dialog_left_btn_pre_drawable = 0x7F020033;
        public static final int dialog_right_btn_nor_drawable = 0x7F020034;
        public static final int dialog_right_btn_pre_drawable = 0x7F020035;
        public static final int icon_close_new = 0x7F020056;
        public static final int bg_middle = 0x7F020013;
        public static final int bg_middle_pressed = 0x7F020014;
        public static final int mid_pressed_bg = 0x7F020095;
        public static final int tint_gray_drawable = 0x7F0200BC;
        public static final int white_drawable = 0x7F0200BD;
        public static final int wlqq_dialog_btn_bg_sel = 0x7F0200B7;
        public static final int wlqq_dialog_left_btn_bg_sel = 0x7F0200B9;
        public static final int wlqq_dialog_right_btn_bg_sel =0x7F0200BA;
        public static final int wlqq_dialog_btn_text_color =0x7F0200B8;
    }

    /**
     * Layout IDs: BaseDialog inflates the base layout for every dialog, and TwoButtonDialog
     * inflates the two-button layout as its body.
     */
    public static final class LayoutRes2 {

        public static final int wlqq_dialog_base_layout = 0x7F03007A;
        public static final int wlqq_dialog_single_btn = 0x7F03007B;
        public static final int wlqq_dialog_three_btn = 0x7F03007C;
        public static final int wlqq_dialog_two_btn = 0x7F03007D;

    }

    /**
     * View IDs; dialog_btn is looked up inside each side's container, so the same ID can appear
     * under both the left and the right container without clashing.
     */
    public static final class IdRes {

        public static final int dialog_anchor = 0x7F090000;
        public static final int dialog_btn = 0x7F090001;
        public static final int dialog_btn_left = 0x7F090002;
        public static final int dialog_btn_middle = 0x7F090003;
        public static final int dialog_btn_right = 0x7F090004;
        public static final int dialog_container = 0x7F090005;
        public static final int dialog_tv_content = 0x7F090006;
        public static final int dialog_tv_title = 0x7F090007;
        public static final int flag_view = 0x7F090214;
        public static final int close_dialog =0x7F090215;
          public static final int dialog_et_content =0x7F090216;

    }

    /**
     * Style IDs; Dialog_Style is the theme the factory passes to every dialog it builds.
     */
    public static final class StyleRes {

        public static final int AppBaseTheme = 0x7F050000;
        public static final int AppTheme = 0x7F050003;
        public static final int Dialog_Style = 0x7F050007;
        public static final int Wlqq_First_Text_Style = 0x7F05000D;
        public static final int Wlqq_Fourth_Text_Style = 0x7F05000E;
        public static final int Wlqq_Second_Text_Style = 0x7F05000F;
        public static final int Wlqq_Third_Text_Style = 0x7F050010;
    }

}
