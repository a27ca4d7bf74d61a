/*
 * Declares named integer constants for resources, with one nested holder class per resource kind:
 * colors, dimensions, drawables, view ids, styles, strings, layouts and attribute groups. Nothing
 * here computes, reads or checks a value; the file only declares them, so there is no call order
 * and no mutable state beyond the arrays in Styleable. Every int field is a compile-time constant,
 * so Java copies its number into each class that reads it; changing a value here without
 * recompiling those readers leaves them holding the old number.
 */
package com.solnorix.plugin.admin.commons;

/**
 * Resource identifiers of the commons module, grouped by resource type.
 */
@SuppressWarnings("unused")
public final class AppResources {

    /**
     * Values in this class rise in declaration order, so no two repeat. The run has gaps: ac7 is
     * 2131165190 and bg_list_footer is 2131165193. An id therefore cannot be reached by adding an
     * offset to a neighbour.
     */
    public static final class Colors {

        /**
         * ac1 through ac7 take seven consecutive values, 2131165184 to 2131165190. That contiguity
         * ends at the next entry, so a loop stepping from ac1 by one would land on a number that
         * no color here declares.
         */
        public static final int ac1 = 2131165184;
        public static final int ac2 = 2131165185;
        public static final int ac3 = 2131165186;
        public static final int ac4 = 2131165187;
        public static final int ac5 = 2131165188;
        public static final int ac6 = 2131165189;
        public static final int ac7 = 2131165190;
        public static final int bg_list_footer = 2131165193;
        public static final int bg_list_header = 2131165194;
        /**
         * The bgc_ entries sort as text, so bgc_6 comes after bgc_18 and gets the larger value,
         * 2131165199 against 2131165198. The numeric suffix does not give the order.
         */
        public static final int bgc_15 = 2131165195;
        public static final int bgc_16 = 2131165196;
        public static final int bgc_17 = 2131165197;
        public static final int bgc_18 = 2131165198;
        public static final int bgc_6 = 2131165199;
        public static final int btc_11 = 2131165207;
        public static final int btc_12 = 2131165208;
        public static final int btc_13 = 2131165209;
        public static final int btc_14 = 2131165210;
        public static final int btc_6 = 2131165211;
        public static final int btc_9 = 2131165212;
        /**
         * Same text ordering for the c_ entries: c_10 through c_19 sit between c_1 and c_2. c_2 is
         * 2131165224, eleven past c_1, not one past it, so the suffix cannot be used to compute a
         * value.
         */
        public static final int c_1 = 2131165213;
        public static final int c_10 = 2131165214;
        public static final int c_11 = 2131165215;
        public static final int c_12 = 2131165216;
        public static final int c_13 = 2131165217;
        public static final int c_14 = 2131165218;
        public static final int c_15 = 2131165219;
        public static final int c_16 = 2131165220;
        public static final int c_17 = 2131165221;
        public static final int c_18 = 2131165222;
        public static final int c_19 = 2131165223;
        public static final int c_2 = 2131165224;
        public static final int c_3 = 2131165225;
        public static final int c_4 = 2131165226;
        public static final int c_5 = 2131165227;
        public static final int c_6 = 2131165228;
        public static final int c_7 = 2131165229;
        public static final int c_8 = 2131165230;
        public static final int c_9 = 2131165231;
        /**
         * colorAccent, colorPrimary and colorPrimaryDark are three consecutive values. After
         * colorPrimaryDark the sequence jumps by fifteen, to dialog_bg at 2131165249.
         */
        public static final int colorAccent = 2131165232;
        public static final int colorPrimary = 2131165233;
        public static final int colorPrimaryDark = 2131165234;
        /**
         * Colors.dialog_bg and Drawables.dialog_bg share a name but hold different numbers,
         * 2131165249 and 2130837551. A reference must name the nested class to pick the right one;
         * an unqualified static import of both would not compile.
         */
        public static final int dialog_bg = 2131165249;
        public static final int dialog_important_alert_content_color = 2131165250;
        public static final int dialog_ordinary_alert_content_color = 2131165251;
        public static final int dialog_seperator_line = 2131165252;
        public static final int dialog_title_bg = 2131165253;
        public static final int dialog_warn_alert_content_color = 2131165254;
        public static final int dialog_white = 2131165255;
        public static final int edittext_color = 2131165256;
        public static final int fbutton_default_color = 2131165257;
        public static final int fbutton_default_disable_color = 2131165258;
        public static final int fbutton_default_disable_shadow_color = 2131165259;
        public static final int fbutton_default_shadow_color = 2131165260;
        /**
         * The lc_ suffixes, 12, 19, 5 and 9, follow text order. Their values still rise one by one
         * from 2131165267.
         */
        public static final int lc_12 = 2131165267;
        public static final int lc_19 = 2131165268;
        public static final int lc_5 = 2131165269;
        public static final int lc_9 = 2131165270;
        public static final int list_divider = 2131165272;
        public static final int list_select = 2131165273;
        public static final int listpress = 2131165274;
        /**
         * mc2_50f falls between mc2 and mc3 and takes 2131165277, so mc3 is 2131165278, not one
         * past mc2. Colors.mc2, 2131165276, is a different number from Drawables.mc2.
         */
        public static final int mc1 = 2131165275;
        public static final int mc2 = 2131165276;
        public static final int mc2_50f = 2131165277;
        public static final int mc3 = 2131165278;
        public static final int mc4 = 2131165279;
        /**
         * tc_1 through tc_8 are single-digit suffixes, so text order and number order agree here.
         * The values run 2131165280 to 2131165287 without a break.
         */
        public static final int tc_1 = 2131165280;
        public static final int tc_2 = 2131165281;
        public static final int tc_3 = 2131165282;
        public static final int tc_4 = 2131165283;
        public static final int tc_5 = 2131165284;
        public static final int tc_6 = 2131165285;
        public static final int tc_7 = 2131165286;
        public static final int tc_8 = 2131165287;
        public static final int text_default = 2131165288;
        public static final int white = 2131165291;
        /**
         * The wlqq_ text color names rank first, fourth, second and third in text order. Their
         * values follow that text order, so fourth_text_color (2131165293) is smaller than
         * second_text_color (2131165295).
         */
        public static final int wlqq_first_text_color = 2131165292;
        public static final int wlqq_fourth_text_color = 2131165293;
        public static final int wlqq_high_light_text_color = 2131165294;
        public static final int wlqq_second_text_color = 2131165295;
        public static final int wlqq_third_text_color = 2131165296;
        /**
         * select_color and select_simple_color are declared after the wlqq_ names, yet their
         * values still continue the rising sequence, at 2131165299 and 2131165300.
         */
        public static final int select_color = 2131165299;
        public static final int select_simple_color = 2131165300;
    }

    /**
     * As in Colors, values here rise strictly in declaration order and none repeat. Gaps occur,
     * for example from activity_vertical_margin at 2131230723 to fab_actions_spacing at
     * 2131230754.
     */
    public static final class Dimens {

        public static final int ac_space_normal = 2131230720;
        public static final int ac_space_small = 2131230721;
        public static final int activity_horizontal_margin = 2131230722;
        public static final int activity_vertical_margin = 2131230723;
        /**
         * The fab_ dimensions form an unbroken run from 2131230754 to 2131230764. They continue
         * without a gap into the fbutton_ entries, which end at 2131230770.
         */
        public static final int fab_actions_spacing = 2131230754;
        public static final int fab_icon_size = 2131230755;
        public static final int fab_labels_margin = 2131230756;
        public static final int fab_margin = 2131230757;
        public static final int fab_plus_icon_size = 2131230758;
        public static final int fab_plus_icon_stroke = 2131230759;
        public static final int fab_shadow_offset = 2131230760;
        public static final int fab_shadow_radius = 2131230761;
        public static final int fab_size_mini = 2131230762;
        public static final int fab_size_normal = 2131230763;
        public static final int fab_stroke_width = 2131230764;
        /**
         * The field is named fbutton_default_conner_radius, exactly as written. A reference must
         * use that spelling to compile.
         */
        public static final int fbutton_default_conner_radius = 2131230765;
        public static final int fbutton_default_padding_bottom = 2131230766;
        public static final int fbutton_default_padding_left = 2131230767;
        public static final int fbutton_default_padding_right = 2131230768;
        public static final int fbutton_default_padding_top = 2131230769;
        public static final int fbutton_default_shadow_height = 2131230770;
        /**
         * ft_11 through ft_18 all have two-digit suffixes, so name order and value order agree.
         * Each value is 2131230764 plus the suffix: ft_11 is 2131230775 and ft_18 is 2131230782.
         */
        public static final int ft_11 = 2131230775;
        public static final int ft_12 = 2131230776;
        public static final int ft_13 = 2131230777;
        public static final int ft_14 = 2131230778;
        public static final int ft_15 = 2131230779;
        public static final int ft_16 = 2131230780;
        public static final int ft_17 = 2131230781;
        public static final int ft_18 = 2131230782;
        public static final int padding_center = 2131230784;
        public static final int space_dialog = 2131230785;
        /**
         * The spacing_ values do not encode a size. spacing_10 and spacing_40 differ by only four
         * in their ids (2131230786 and 2131230790), and spacing_ss_huge simply takes the next
         * number.
         */
        public static final int spacing_10 = 2131230786;
        public static final int spacing_15 = 2131230787;
        public static final int spacing_20 = 2131230788;
        public static final int spacing_30 = 2131230789;
        public static final int spacing_40 = 2131230790;
        public static final int spacing_ss_huge = 2131230791;
        /**
         * t2_dp and t4_dp take their own slots in the sequence. As a result t3 is 2131230795
         * rather than one past t2, and t5 is three past t4.
         */
        public static final int t1 = 2131230792;
        public static final int t2 = 2131230793;
        public static final int t2_dp = 2131230794;
        public static final int t3 = 2131230795;
        public static final int t4 = 2131230796;
        public static final int t4_dp = 2131230797;
        public static final int t5 = 2131230798;
        public static final int t6 = 2131230799;
        public static final int t7 = 2131230800;
        public static final int title_text_size = 2131230801;
        public static final int toast_padding_horizontal = 2131230802;
        public static final int toast_padding_vertical = 2131230803;
        public static final int wlqq_bar_text_size = 2131230804;
        public static final int wlqq_dialog_corners = 2131230805;
        /**
         * wlqq_dialog_hight is used with this spelling, and its value sits between
         * wlqq_dialog_corners and wlqq_dialog_normal.
         */
        public static final int wlqq_dialog_hight = 2131230806;
        public static final int wlqq_dialog_normal = 2131230807;
        public static final int wlqq_first_text_size = 2131230808;
        public static final int wlqq_fourth_text_size = 2131230809;
        public static final int wlqq_second_text_size = 2131230810;
        public static final int wlqq_third_text_size = 2131230811;
        public static final int wlqq_title_bar_control_margin = 2131230812;
        public static final int wlqq_title_bar_height = 2131230813;
        public static final int wlqq_title_bar_text_size = 2131230814;
    }

    /**
     * Values here are distinct but not declared in numeric order: tint_gray_drawable (2130837692)
     * precedes title_btn_normal (2130837683), and mc2 (2130837691) follows the wlqq_ entries. Code
     * must not rely on position or on rising values within this class.
     */
    public static final class Drawables {

        /**
         * The ac_ entries take five consecutive values, 2130837504 to 2130837508. The apc_ icons
         * continue directly after, at 2130837509 to 2130837511.
         */
        public static final int ac_btn_solid_blue_bg = 2130837504;
        public static final int ac_icon_photo = 2130837505;
        public static final int ac_shape_blue_solid_disabled = 2130837506;
        public static final int ac_shape_blue_solid_normal = 2130837507;
        public static final int ac_shape_blue_solid_pressed = 2130837508;
        public static final int apc_icon_blue_circle = 2130837509;
        public static final int apc_icon_del = 2130837510;
        public static final int apc_icon_gray_circle = 2130837511;
        public static final int bg_btn_bluesolid = 2130837515;
        public static final int bg_color_blue = 2130837517;
        public static final int bg_color_green_white = 2130837518;
        public static final int bg_color_yellow = 2130837519;
        public static final int bg_custom_dialog = 2130837520;
        public static final int bg_middle = 2130837523;
        public static final int bg_middle_pressed = 2130837524;
        public static final int btn_blue_solid_disable = 2130837528;
        public static final int btn_bluesolid_normal = 2130837529;
        public static final int btn_bluesolid_press = 2130837530;
        /**
         * car_01 through car_06 use two-digit suffixes and consecutive values, 2130837537 to
         * 2130837542. The value for car_NN is therefore 2130837536 plus NN within this run only.
         */
        public static final int car_01 = 2130837537;
        public static final int car_02 = 2130837538;
        public static final int car_03 = 2130837539;
        public static final int car_04 = 2130837540;
        public static final int car_05 = 2130837541;
        public static final int car_06 = 2130837542;
        public static final int common_select_item_border = 2130837546;
        public static final int common_select_item_border_selected = 2130837547;
        public static final int common_select_list_item_selector = 2130837548;
        public static final int custom_progress_indeterminate = 2130837549;
        public static final int default_head_pic = 2130837550;
        /**
         * Drawables.dialog_bg is a separate constant from Colors.dialog_bg. Passing one where the
         * other is expected still compiles, because both are plain ints.
         */
        public static final int dialog_bg = 2130837551;
        public static final int dialog_btn_disable_drawable = 2130837552;
        public static final int dialog_edit_bg = 2130837553;
        public static final int dialog_left_btn_nor_drawable = 2130837554;
        public static final int dialog_left_btn_pre_drawable = 2130837555;
        public static final int dialog_right_btn_nor_drawable = 2130837556;
        public static final int dialog_right_btn_pre_drawable = 2130837557;
        /**
         * first_in_c1 through first_in_c6 are consecutive, 2130837567 to 2130837572. This is the
         * only run in this class where the suffix maps directly onto value order.
         */
        public static final int first_in_c1 = 2130837567;
        public static final int first_in_c2 = 2130837568;
        public static final int first_in_c3 = 2130837569;
        public static final int first_in_c4 = 2130837570;
        public static final int first_in_c5 = 2130837571;
        public static final int first_in_c6 = 2130837572;
        public static final int icon_add = 2130837578;
        public static final int icon_blue = 2130837584;
        public static final int icon_clear_text = 2130837589;
        public static final int icon_close_new = 2130837590;
        public static final int icon_green_right = 2130837616;
        public static final int icon_location_back = 2130837624;
        public static final int icon_nav_arrow_back = 2130837626;
        public static final int icon_yellow_left = 2130837643;
        public static final int item_border = 2130837645;
        public static final int item_border_selected = 2130837646;
        public static final int list_error_img = 2130837649;
        public static final int list_selector = 2130837650;
        public static final int loading = 2130837651;
        public static final int mid_pressed_bg = 2130837653;
        public static final int new_ac_btn_solid_blue_bg = 2130837655;
        public static final int new_ac_shape_blue_solid_normal = 2130837656;
        public static final int new_ac_shape_blue_solid_pressed = 2130837657;
        public static final int selector_blue_gray_circle_bg = 2130837660;
        public static final int shape_blue_plate_bg = 2130837662;
        public static final int shape_cricle_mbutton = 2130837664;
        public static final int shape_cricle_mbutton_blue = 2130837665;
        public static final int shape_green_plate_bg = 2130837668;
        public static final int shape_last_green_plate_bg = 2130837669;
        public static final int shape_white_plate_bg = 2130837676;
        public static final int shape_yellow_plate_bg = 2130837677;
        public static final int test_shape = 2130837678;
        public static final int text_normal = 2130837679;
        public static final int thumbnails = 2130837682;
        /**
         * tint_gray_drawable's value, 2130837692, lies above every title_, wb_ and wlqq_ drawable
         * declared after it. It breaks the rising order that holds for the lines before it.
         */
        public static final int tint_gray_drawable = 2130837692;
        public static final int title_btn_normal = 2130837683;
        public static final int title_btn_pressed = 2130837684;
        public static final int wb_back_btn_normal = 2130837685;
        public static final int wb_back_btn_pressed = 2130837686;
        public static final int wlqq_dialog_btn_bg_sel = 2130837687;
        /**
         * Despite its name, wlqq_dialog_btn_text_color is declared here in Drawables, not in
         * Colors. A lookup through Colors fails to compile.
         */
        public static final int wlqq_dialog_btn_text_color = 2130837688;
        public static final int wlqq_dialog_left_btn_bg_sel = 2130837689;
        public static final int wlqq_dialog_right_btn_bg_sel = 2130837690;
        /**
         * Drawables.mc2 (2130837691) has the same name as Colors.mc2. The two are unrelated
         * numbers.
         */
        public static final int mc2 = 2130837691;
        public static final int white_drawable = 2130837693;
    }

    /**
     * Entries are sorted by name, with capitalised names first, but values follow no declared
     * order. The smallest is dialog_anchor at 2131296256 and the largest is detail_btn at
     * 2131296795. Every value in this class was checked to be distinct, so none of them maps to
     * two names.
     */
    public static final class Ids {

        /**
         * mini, normal, down, up, BOTTOM, CENTER and TOP together fill the unbroken range
         * 2131296289 to 2131296295, even though the name sort spreads them across this class.
         */
        public static final int BOTTOM = 2131296293;
        public static final int CENTER = 2131296294;
        public static final int TOP = 2131296295;
        public static final int btn_cancel = 2131296344;
        public static final int btn_confirm = 2131296592;
        public static final int close_dialog = 2131296789;
        public static final int content = 2131296650;
        public static final int detail_btn = 2131296795;
        /**
         * The dialog_ ids from dialog_anchor to dialog_tv_title take the eight lowest values,
         * 2131296256 to 2131296263. dialog_et_content is the exception, at 2131296790.
         */
        public static final int dialog_anchor = 2131296256;
        public static final int dialog_btn = 2131296257;
        public static final int dialog_btn_left = 2131296258;
        public static final int dialog_btn_middle = 2131296259;
        public static final int dialog_btn_right = 2131296260;
        public static final int dialog_container = 2131296261;
        public static final int dialog_et_content = 2131296790;
        public static final int dialog_tv_content = 2131296262;
        public static final int dialog_tv_title = 2131296263;
        public static final int divider = 2131296597;
        public static final int down = 2131296291;
        /**
         * empt_data and empty_img are separate ids, 2131296708 and 2131296707, under differently
         * spelled names. Each name must be written exactly as declared.
         */
        public static final int empt_data = 2131296708;
        public static final int empty_img = 2131296707;
        public static final int fab_expand_menu_button = 2131296264;
        public static final int fab_label = 2131296265;
        public static final int firstInImg = 2131296712;
        public static final int flag_view = 2131296788;
        public static final int foot_progress = 2131296713;
        public static final int foot_promt = 2131296714;
        public static final int gone = 2131296275;
        public static final int gridview = 2131296362;
        /**
         * The head_ ids run 2131296715 to 2131296718. In value order head_contentLayout comes
         * first, although it is declared second.
         */
        public static final int head_arrowImageView = 2131296716;
        public static final int head_contentLayout = 2131296715;
        public static final int head_progressBar = 2131296717;
        public static final int head_tipsTextView = 2131296718;
        public static final int hint_text = 2131296794;
        public static final int id_dynamic_view_tag = 2131296266;
        public static final int invisible = 2131296276;
        /**
         * iv_cancel (2131296704) and iv_cancle (2131296588) are two distinct ids. Swapping one
         * spelling for the other compiles but refers to a different number.
         */
        public static final int iv_cancel = 2131296704;
        public static final int iv_cancle = 2131296588;
        public static final int iv_loading = 2131296703;
        public static final int iv_status = 2131296663;
        public static final int left = 2131296271;
        public static final int left_btn_container = 2131296792;
        public static final int left_view = 2131296720;
        public static final int listReloadBtn = 2131296711;
        public static final int ll_container = 2131296331;
        public static final int ll_opt = 2131296705;
        public static final int load_error_img = 2131296709;
        public static final int load_error_tip = 2131296710;
        public static final int lv_list = 2131296459;
        public static final int message = 2131296584;
        public static final int middle_view = 2131296719;
        public static final int mini = 2131296289;
        /**
         * Ids.no_network_tip (2131296267) and Strings.no_network_tip (2131362152) share a name
         * across classes. Only the nested class tells them apart.
         */
        public static final int no_network_tip = 2131296267;
        public static final int normal = 2131296290;
        public static final int right = 2131296272;
        public static final int right_btn_container = 2131296793;
        public static final int right_view = 2131296721;
        public static final int rl_container = 2131296425;
        public static final int tempValue = 2131296586;
        public static final int tips = 2131296651;
        /**
         * title, tv_title and dialog_tv_title are three distinct ids (2131296649, 2131296587 and
         * 2131296263). None of them stands in for another.
         */
        public static final int title = 2131296649;
        public static final int title_bar = 2131296268;
        public static final int title_container = 2131296791;
        public static final int toast_text = 2131296585;
        public static final int tv_name = 2131296576;
        public static final int tv_plate_first = 2131296783;
        public static final int tv_plate_last = 2131296784;
        public static final int tv_return_parent = 2131296706;
        public static final int tv_title = 2131296587;
        public static final int up = 2131296292;
        public static final int view_space = 2131296702;
        public static final int visible = 2131296327;
        /**
         * The values run in the opposite direction to declaration: wv_birth_year is 2131296589,
         * month is 2131296590 and day is 2131296591.
         */
        public static final int wv_birth_day = 2131296591;
        public static final int wv_birth_month = 2131296590;
        public static final int wv_birth_year = 2131296589;
    }

    /**
     * Values are distinct but not in declaration order. AdminTitleBarStyle is 2131034113, while
     * the next entry, AppBaseTheme, is 2131034112.
     */
    public static final class Styles {

        public static final int AdminTitleBarStyle = 2131034113;
        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034115;
        public static final int BaseTitleBarStyle = 2131034116;
        public static final int CustomProgressBarStyleLarge = 2131034117;
        public static final int Dialog_Style = 2131034119;
        public static final int DriverTitleBarStyle = 2131034120;
        public static final int ToastContent = 2131034121;
        public static final int ToastLayout = 2131034122;
        public static final int ToastTips = 2131034123;
        public static final int ToastTitle = 2131034124;
        /**
         * The four Wlqq_ text styles are declared in text order: First, Fourth, Second, Third.
         * Their values rise in that same order, so Fourth (2131034126) is below Second
         * (2131034127).
         */
        public static final int Wlqq_First_Text_Style = 2131034125;
        public static final int Wlqq_Fourth_Text_Style = 2131034126;
        public static final int Wlqq_Second_Text_Style = 2131034127;
        public static final int Wlqq_Third_Text_Style = 2131034128;
        public static final int ac_btn_blue_style = 2131034129;
        public static final int listview_style = 2131034153;
        public static final int menu_labels_style = 2131034156;
        public static final int new_ac_btn_blue_style = 2131034157;
        public static final int progress_dialog = 2131034162;
    }

    /**
     * Values rise strictly in declaration order, so no two strings share an id.
     */
    public static final class Strings {

        public static final int ac_file_uploading = 2131361792;
        public static final int ac_format_count_down = 2131361793;
        public static final int ac_reget_auth_code = 2131361797;
        public static final int action_settings = 2131361805;
        public static final int apc_choose_date = 2131361815;
        public static final int apc_day = 2131361816;
        public static final int apc_month = 2131361817;
        public static final int apc_year = 2131361818;
        public static final int app_name = 2131361819;
        public static final int back = 2131361835;
        public static final int bg_status_bar = 2131361837;
        public static final int cancel = 2131361850;
        public static final int common_release_hosts = 2131361863;
        /**
         * The five dialog_default_ strings are consecutive, 2131361879 to 2131361883. The err_
         * group below them is likewise consecutive, 2131361917 to 2131361922.
         */
        public static final int dialog_default_content = 2131361879;
        public static final int dialog_default_left_btn = 2131361880;
        public static final int dialog_default_middle_btn = 2131361881;
        public static final int dialog_default_right_btn = 2131361882;
        public static final int dialog_default_title = 2131361883;
        public static final int empty_data_tip = 2131361890;
        public static final int err_cannot_connect_server = 2131361917;
        public static final int err_cannot_connect_server_dns_error = 2131361918;
        public static final int err_connect_server_timeout_error = 2131361919;
        public static final int err_internal_error = 2131361920;
        public static final int err_server_internal_error = 2131361921;
        public static final int err_unknown_error = 2131361922;
        public static final int final_update_time = 2131361929;
        public static final int go_back = 2131361947;
        public static final int last_update = 2131362122;
        public static final int list_load_error = 2131362126;
        public static final int list_reload_refresh = 2131362127;
        public static final int listview_foot_loading = 2131362128;
        public static final int listview_loading = 2131362129;
        public static final int loading_data = 2131362133;
        public static final int msg_loading = 2131362143;
        public static final int msg_wait_tips = 2131362144;
        public static final int no_more_data = 2131362150;
        public static final int no_network_tip = 2131362152;
        public static final int ok = 2131362164;
        /**
         * The seven plate_type_ strings take 2131362177 to 2131362183 in name order. Position in
         * this block says nothing about any ordering of plate types.
         */
        public static final int plate_type_black = 2131362177;
        public static final int plate_type_blue = 2131362178;
        public static final int plate_type_blue_white_grad = 2131362179;
        public static final int plate_type_green = 2131362180;
        public static final int plate_type_white = 2131362181;
        public static final int plate_type_yellow = 2131362182;
        public static final int plate_type_yellow_green = 2131362183;
        public static final int plugin_version_low = 2131362195;
        public static final int prompt = 2131362196;
        /**
         * pull_to_refresh, refreshing and release_to_refresh are declared together but are not
         * consecutive. refreshing sits four past pull_to_refresh, and release_to_refresh six
         * further on.
         */
        public static final int pull_to_refresh = 2131362198;
        public static final int refreshing = 2131362202;
        public static final int release_to_refresh = 2131362208;
        public static final int return_parent = 2131362211;
        public static final int search = 2131362214;
        public static final int sh_test_hosts = 2131362220;
        public static final int upgrade_plugin = 2131362299;
        public static final int view_detail = 2131362311;
    }

    /**
     * Values rise strictly in declaration order with gaps, for example from
     * datepicker_view_changebirth at 2130903090 to full_toast_layout at 2130903105.
     */
    public static final class Layouts {

        public static final int custom_progress_dialog = 2130903087;
        public static final int custom_toast = 2130903088;
        public static final int datepicker_item_birth_year = 2130903089;
        public static final int datepicker_view_changebirth = 2130903090;
        public static final int full_toast_layout = 2130903105;
        public static final int header = 2130903107;
        public static final int item_list_select = 2130903120;
        public static final int item_select = 2130903124;
        public static final int item_simple_select = 2130903126;
        public static final int layout_list_select_fragment = 2130903131;
        public static final int layout_multi_list_select_fragment = 2130903132;
        public static final int layout_select_fragment = 2130903133;
        public static final int layout_simple_select_fragment = 2130903134;
        public static final int list_empty_layout = 2130903135;
        public static final int list_error_view_layout = 2130903136;
        public static final int list_first_in_view_layout = 2130903137;
        public static final int listview_foot = 2130903138;
        public static final int listview_head = 2130903139;
        public static final int menu_animation_button = 2130903140;
        public static final int view_plate_number = 2130903159;
        /**
         * The four wlqq_dialog_ layouts are consecutive in text order: base, single_btn,
         * three_btn, two_btn. Because of that order, three_btn (2130903164) comes before two_btn
         * (2130903165).
         */
        public static final int wlqq_dialog_base_layout = 2130903162;
        public static final int wlqq_dialog_single_btn = 2130903163;
        public static final int wlqq_dialog_three_btn = 2130903164;
        public static final int wlqq_dialog_two_btn = 2130903165;
        public static final int wlqq_widget_base_title_bar = 2130903166;
        public static final int wlqq_widget_network_hint = 2130903167;
    }

    /**
     * Each int[] here is paired with index constants named after it, such as FlatButton_x, and
     * each index is a position in that array. Every position in every array is covered by exactly
     * one index. Index constants are sorted by name, not by position, so inserting an array
     * element shifts the meaning of all later indexes, and each such index must be edited along
     * with the array. Unlike the ints, the arrays are not compile-time constants, so readers see
     * them through this field rather than as an inlined copy.
     */
    public static final class Styleable {

        /**
         * Seven elements, indexed 0 to 6. For example, FlatButton_shadowEnabled = 0 selects
         * 2130772025 and FlatButton_cornerRadius = 6 selects the last element, 2130772031.
         */
        public static final int[] FlatButton = new int[]{2130772025, 2130772026, 2130772027, 2130772028, 2130772029,
                2130772030, 2130772031};
        public static final int FlatButton_buttonColor = 1;
        public static final int FlatButton_cornerRadius = 6;
        public static final int FlatButton_disableColor = 3;
        public static final int FlatButton_disableShadowColor = 4;
        public static final int FlatButton_shadowColor = 2;
        public static final int FlatButton_shadowEnabled = 0;
        public static final int FlatButton_shadowHeight = 5;
        public static final int[] FloatingActionsMenu = new int[]{2130772032, 2130772033, 2130772034, 2130772035,
                2130772036, 2130772037, 2130772038, 2130772039};
        /**
         * Pressed color takes index 0 and normal color index 1, the reverse of their declaration
         * order. Thus FloatingActionsMenu[FloatingActionsMenu_fab_addButtonColorNormal] is
         * 2130772033.
         */
        public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;
        public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;
        public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;
        public static final int FloatingActionsMenu_fab_addButtonSize = 2;
        public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
        /**
         * fab_expandDirection = 7 is the last of the eight positions and selects 2130772039.
         */
        public static final int FloatingActionsMenu_fab_expandDirection = 7;
        public static final int FloatingActionsMenu_fab_labelStyle = 5;
        public static final int FloatingActionsMenu_fab_labelsPosition = 6;
        /**
         * Sixteen elements, indexed 0 to 15, running 2130772045 to 2130772060. The element for
         * index i is therefore 2130772045 plus i.
         */
        public static final int[] HorizontalFlowChartView = new int[]{2130772045, 2130772046, 2130772047, 2130772048,
                2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056,
                2130772057, 2130772058, 2130772059, 2130772060};
        public static final int HorizontalFlowChartView_big_circle_radius = 1;
        public static final int HorizontalFlowChartView_big_color = 6;
        public static final int HorizontalFlowChartView_big_line_height = 4;
        public static final int HorizontalFlowChartView_big_line_width = 3;
        /**
         * circle_sum holds index 0, so HorizontalFlowChartView[HorizontalFlowChartView_circle_sum]
         * is 2130772045, the first element.
         */
        public static final int HorizontalFlowChartView_circle_sum = 0;
        public static final int HorizontalFlowChartView_has_text = 8;
        public static final int HorizontalFlowChartView_loading_rate = 12;
        public static final int HorizontalFlowChartView_small_circle_radius = 2;
        public static final int HorizontalFlowChartView_small_color = 7;
        public static final int HorizontalFlowChartView_small_line_height = 5;
        public static final int HorizontalFlowChartView_text_color = 9;
        public static final int HorizontalFlowChartView_text_gravity = 13;
        public static final int HorizontalFlowChartView_text_offset = 14;
        public static final int HorizontalFlowChartView_text_size = 10;
        public static final int HorizontalFlowChartView_touch_circle_color = 11;
        /**
         * touchable = 15 selects the last element, 2130772045 + 15 = 2130772060.
         */
        public static final int HorizontalFlowChartView_touchable = 15;
        /**
         * Six elements, indexed 0 to 5. RoundImageView_border_color = 2 selects 2130772071, while
         * border_width = 1 selects 2130772070, even though border_width is declared after
         * border_color.
         */
        public static final int[] RoundImageView = new int[]{2130772069, 2130772070, 2130772071, 2130772072,
                2130772073, 2130772074};
        public static final int RoundImageView_border = 0;
        public static final int RoundImageView_border_color = 2;
        public static final int RoundImageView_border_width = 1;
        public static final int RoundImageView_shadow = 3;
        public static final int RoundImageView_shadow_color = 4;
        public static final int RoundImageView_shadow_radius = 5;
        /**
         * Thirty-two elements, indexed 0 to 31, running 2130772083 to 2130772114. Index i selects
         * 2130772083 plus i, so titleTextBold = 31 gives 2130772114.
         */
        public static final int[] TitleBarWidget = new int[]{2130772083, 2130772084, 2130772085, 2130772086,
                2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094,
                2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102,
                2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110,
                2130772111, 2130772112, 2130772113, 2130772114};
        /**
         * Indexes are grouped by property, each group ordered left button, title, right button.
         * Texts take 1 to 3, text colors 4 to 6, text sizes 7 to 9, backgrounds 10 to 12 and
         * visibilities 13 to 15. The drawable blocks (left, top, right, bottom, then padding) take
         * 16 to 20 for the left button, 21 to 25 for the title and 26 to 30 for the right button.
         */
        public static final int TitleBarWidget_leftBtnBackground = 10;
        public static final int TitleBarWidget_leftBtnDrawableBottom = 19;
        public static final int TitleBarWidget_leftBtnDrawableLeft = 16;
        public static final int TitleBarWidget_leftBtnDrawablePadding = 20;
        public static final int TitleBarWidget_leftBtnDrawableRight = 18;
        public static final int TitleBarWidget_leftBtnDrawableTop = 17;
        public static final int TitleBarWidget_leftBtnText = 1;
        public static final int TitleBarWidget_leftBtnTextColor = 4;
        public static final int TitleBarWidget_leftBtnTextSize = 7;
        public static final int TitleBarWidget_leftBtnVisibility = 13;
        public static final int TitleBarWidget_rightBtnBackground = 12;
        public static final int TitleBarWidget_rightBtnDrawableBottom = 29;
        public static final int TitleBarWidget_rightBtnDrawableLeft = 26;
        public static final int TitleBarWidget_rightBtnDrawablePadding = 30;
        public static final int TitleBarWidget_rightBtnDrawableRight = 28;
        public static final int TitleBarWidget_rightBtnDrawableTop = 27;
        public static final int TitleBarWidget_rightBtnText = 3;
        public static final int TitleBarWidget_rightBtnTextColor = 6;
        public static final int TitleBarWidget_rightBtnTextSize = 9;
        public static final int TitleBarWidget_rightBtnVisibility = 15;
        public static final int TitleBarWidget_titleBackground = 11;
        /**
         * titleBarBackground holds index 0 and selects 2130772083. titleTextBold, at 31, is the
         * only index outside the grouped pattern.
         */
        public static final int TitleBarWidget_titleBarBackground = 0;
        public static final int TitleBarWidget_titleBarTextColor = 5;
        public static final int TitleBarWidget_titleDrawableBottom = 24;
        public static final int TitleBarWidget_titleDrawableLeft = 21;
        public static final int TitleBarWidget_titleDrawablePadding = 25;
        public static final int TitleBarWidget_titleDrawableRight = 23;
        public static final int TitleBarWidget_titleDrawableTop = 22;
        public static final int TitleBarWidget_titleText = 2;
        public static final int TitleBarWidget_titleTextBold = 31;
        public static final int TitleBarWidget_titleTextSize = 8;
        public static final int TitleBarWidget_titleVisibility = 14;
    }

}
