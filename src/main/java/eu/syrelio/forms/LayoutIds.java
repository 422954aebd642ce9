/*
 * Holds named int constants and nothing else: there are no methods, and each value is a static
 * final compile-time constant. Because of that, Java copies each value into any class that
 * references it, so changing a value here reaches that class only when it is recompiled. The
 * values rise strictly in step with the alphabetical order of the names, from 0x7f0d0002 to
 * 0x7f0d017f, so no two names share a value. They are sorted but not contiguous: runs of
 * consecutive values are broken by gaps of different sizes.
 */
package eu.syrelio.forms;

/** Layout resource IDs. */
public final class LayoutIds {
    /**
     * Values rise by exactly one per line through this run of 28 names, so each sits at the first
     * value plus its offset; for example abc_tooltip is 27 lines below, and 0x0002 + 27 = 0x001d.
     */
    public static final int abc_action_bar_title_item = 0x7f0d0002;
    public static final int abc_action_bar_up_container = 0x7f0d0003;
    public static final int abc_action_menu_item_layout = 0x7f0d0004;
    public static final int abc_action_menu_layout = 0x7f0d0005;
    public static final int abc_action_mode_bar = 0x7f0d0006;
    public static final int abc_action_mode_close_item_material = 0x7f0d0007;
    public static final int abc_activity_chooser_view = 0x7f0d0008;
    public static final int abc_activity_chooser_view_list_item = 0x7f0d0009;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0d000a;
    public static final int abc_alert_dialog_material = 0x7f0d000b;
    public static final int abc_alert_dialog_title_material = 0x7f0d000c;
    public static final int abc_cascading_menu_item_layout = 0x7f0d000d;
    public static final int abc_dialog_title_material = 0x7f0d000e;
    public static final int abc_expanded_menu_layout = 0x7f0d000f;
    public static final int abc_list_menu_item_checkbox = 0x7f0d0010;
    public static final int abc_list_menu_item_icon = 0x7f0d0011;
    public static final int abc_list_menu_item_layout = 0x7f0d0012;
    public static final int abc_list_menu_item_radio = 0x7f0d0013;
    public static final int abc_popup_menu_header_item_layout = 0x7f0d0014;
    public static final int abc_popup_menu_item_layout = 0x7f0d0015;
    public static final int abc_screen_content_include = 0x7f0d0016;
    public static final int abc_screen_simple = 0x7f0d0017;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0018;
    public static final int abc_screen_toolbar = 0x7f0d0019;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0d001a;
    public static final int abc_search_view = 0x7f0d001b;
    public static final int abc_select_dialog_material = 0x7f0d001c;
    public static final int abc_tooltip = 0x7f0d001d;

    /**
     * custom_dialog jumps to 0x7f0d0063, 70 above abc_tooltip's 0x7f0d001d, and nothing lies
     * between them, so code must not assume that neighbouring constants differ by one.
     */
    public static final int custom_dialog = 0x7f0d0063;

    /**
     * A contiguous run of 15 names from 0x7f0d006c to 0x7f0d007a, starting 9 above custom_dialog.
     */
    public static final int design_bottom_navigation_item = 0x7f0d006c;
    public static final int design_bottom_sheet_dialog = 0x7f0d006d;
    public static final int design_layout_snackbar = 0x7f0d006e;
    public static final int design_layout_snackbar_include = 0x7f0d006f;
    public static final int design_layout_tab_icon = 0x7f0d0070;
    public static final int design_layout_tab_text = 0x7f0d0071;
    public static final int design_menu_item_action_area = 0x7f0d0072;
    public static final int design_navigation_item = 0x7f0d0073;
    public static final int design_navigation_item_header = 0x7f0d0074;
    public static final int design_navigation_item_separator = 0x7f0d0075;
    public static final int design_navigation_item_subheader = 0x7f0d0076;
    public static final int design_navigation_menu = 0x7f0d0077;
    public static final int design_navigation_menu_item = 0x7f0d0078;
    public static final int design_text_input_end_icon = 0x7f0d0079;
    public static final int design_text_input_start_icon = 0x7f0d007a;

    /**
     * Six consecutive values, 0x7f0d00dc to 0x7f0d00e1, in plain alphabetical order: text_input
     * comes before text_input_preview, which comes before text_line.
     */
    public static final int item_product_option_checkbox = 0x7f0d00dc;
    public static final int item_product_option_selection = 0x7f0d00dd;
    public static final int item_product_option_text_info = 0x7f0d00de;
    public static final int item_product_option_text_input = 0x7f0d00df;
    public static final int item_product_option_text_input_preview = 0x7f0d00e0;
    public static final int item_product_option_text_line = 0x7f0d00e1;

    /**
     * This run of 14 names crosses from 0x7f0d00ff to 0x7f0d0100. The ordering compares the whole
     * int, so the carry into the next byte does not break the sequence.
     */
    public static final int material_chip_input_combo = 0x7f0d00ff;
    public static final int material_clock_display = 0x7f0d0100;
    public static final int material_clock_display_divider = 0x7f0d0101;
    public static final int material_clock_period_toggle = 0x7f0d0102;
    public static final int material_clock_period_toggle_land = 0x7f0d0103;
    public static final int material_clockface_textview = 0x7f0d0104;
    public static final int material_clockface_view = 0x7f0d0105;
    public static final int material_radial_view_group = 0x7f0d0106;
    public static final int material_textinput_timepicker = 0x7f0d0107;
    public static final int material_time_chip = 0x7f0d0108;
    public static final int material_time_input = 0x7f0d0109;
    public static final int material_timepicker = 0x7f0d010a;
    public static final int material_timepicker_dialog = 0x7f0d010b;
    public static final int material_timepicker_textinput_display = 0x7f0d010c;
    /**
     * No blank line separates the material_ names from the mtrl_ names, yet the value jumps by 19
     * here, from 0x7f0d010c to 0x7f0d011f. Blank lines therefore do not mark where the gaps are.
     * The mtrl_ run then holds 28 consecutive values, ending at 0x7f0d013a.
     */
    public static final int mtrl_alert_dialog = 0x7f0d011f;
    public static final int mtrl_alert_dialog_actions = 0x7f0d0120;
    public static final int mtrl_alert_dialog_title = 0x7f0d0121;
    public static final int mtrl_alert_select_dialog_item = 0x7f0d0122;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0d0123;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0d0124;
    public static final int mtrl_calendar_day = 0x7f0d0125;
    public static final int mtrl_calendar_day_of_week = 0x7f0d0126;
    public static final int mtrl_calendar_days_of_week = 0x7f0d0127;
    public static final int mtrl_calendar_horizontal = 0x7f0d0128;
    public static final int mtrl_calendar_month = 0x7f0d0129;
    public static final int mtrl_calendar_month_labeled = 0x7f0d012a;
    public static final int mtrl_calendar_month_navigation = 0x7f0d012b;
    public static final int mtrl_calendar_months = 0x7f0d012c;
    public static final int mtrl_calendar_vertical = 0x7f0d012d;
    public static final int mtrl_calendar_year = 0x7f0d012e;
    public static final int mtrl_layout_snackbar = 0x7f0d012f;
    public static final int mtrl_layout_snackbar_include = 0x7f0d0130;
    public static final int mtrl_picker_actions = 0x7f0d0131;
    public static final int mtrl_picker_dialog = 0x7f0d0132;
    public static final int mtrl_picker_fullscreen = 0x7f0d0133;
    public static final int mtrl_picker_header_dialog = 0x7f0d0134;
    public static final int mtrl_picker_header_fullscreen = 0x7f0d0135;
    public static final int mtrl_picker_header_selection_text = 0x7f0d0136;
    public static final int mtrl_picker_header_title_text = 0x7f0d0137;
    public static final int mtrl_picker_header_toggle = 0x7f0d0138;
    public static final int mtrl_picker_text_input_date = 0x7f0d0139;
    public static final int mtrl_picker_text_input_date_range = 0x7f0d013a;

    /**
     * Fifteen consecutive values, 0x7f0d0140 to 0x7f0d014e, after a gap of 5 from the last mtrl_
     * entry.
     */
    public static final int notification_action = 0x7f0d0140;
    public static final int notification_action_tombstone = 0x7f0d0141;
    public static final int notification_media_action = 0x7f0d0142;
    public static final int notification_media_cancel_action = 0x7f0d0143;
    public static final int notification_template_big_media = 0x7f0d0144;
    public static final int notification_template_big_media_custom = 0x7f0d0145;
    public static final int notification_template_big_media_narrow = 0x7f0d0146;
    public static final int notification_template_big_media_narrow_custom = 0x7f0d0147;
    public static final int notification_template_custom_big = 0x7f0d0148;
    public static final int notification_template_icon_group = 0x7f0d0149;
    public static final int notification_template_lines_media = 0x7f0d014a;
    public static final int notification_template_media = 0x7f0d014b;
    public static final int notification_template_media_custom = 0x7f0d014c;
    public static final int notification_template_part_chronometer = 0x7f0d014d;
    public static final int notification_template_part_time = 0x7f0d014e;

    public static final int select_dialog_item_material = 0x7f0d0163;
    public static final int select_dialog_multichoice_material = 0x7f0d0164;
    public static final int select_dialog_singlechoice_material = 0x7f0d0165;
    /**
     * Jumps by 4 from 0x7f0d0165 to 0x7f0d0169 without a blank line, while the blank line below it
     * hides no gap at all.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0d0169;

    /**
     * Continues at 0x7f0d016a, directly after support_simple_spinner_dropdown_item, and runs
     * through nine names to 0x7f0d0172.
     */
    public static final int test_action_chip = 0x7f0d016a;
    public static final int test_chip_zero_corner_radius = 0x7f0d016b;
    public static final int test_design_checkbox = 0x7f0d016c;
    public static final int test_design_radiobutton = 0x7f0d016d;
    public static final int test_reflow_chipgroup = 0x7f0d016e;
    public static final int test_toolbar = 0x7f0d016f;
    public static final int test_toolbar_custom_background = 0x7f0d0170;
    public static final int test_toolbar_elevation = 0x7f0d0171;
    public static final int test_toolbar_surface = 0x7f0d0172;

    /**
     * Starts at 0x7f0d0174, so 0x7f0d0173 belongs to no name in this class.
     */
    public static final int text_view_with_line_height_from_appearance = 0x7f0d0174;
    public static final int text_view_with_line_height_from_layout = 0x7f0d0175;
    public static final int text_view_with_line_height_from_style = 0x7f0d0176;
    public static final int text_view_with_theme_line_height = 0x7f0d0177;
    public static final int text_view_without_line_height = 0x7f0d0178;
    /**
     * The highest value in the class, 7 above 0x7f0d0178, which is the entry before it.
     */
    public static final int view_holder_empty_view = 0x7f0d017f;

}
