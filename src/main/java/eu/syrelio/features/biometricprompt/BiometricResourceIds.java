/*
 * Holds a fixed table of public int constants that other code reads by field name. All but one are
 * compile-time constants, so javac copies their values into any class that uses them.
 * biometric_dialog_password is instead assigned in the static block, so its value is read from
 * this class at run time. Going down the lines, the values rise in runs of consecutive numbers
 * broken by jumps.
 */
package eu.syrelio.features.biometricprompt;

/**
 * Has only static fields, and the class is final, so no subclass can add entries or shadow them.
 */
public final class BiometricResourceIds {
   /**
    * The abc_ run covers 2131558402 through 2131558429, one step per line, so its 28 entries hold
    * 28 consecutive values.
    */
   public static final int abc_action_bar_title_item = 2131558402;
   public static final int abc_action_bar_up_container = 2131558403;
   public static final int abc_action_menu_item_layout = 2131558404;
   public static final int abc_action_menu_layout = 2131558405;
   public static final int abc_action_mode_bar = 2131558406;
   public static final int abc_action_mode_close_item_material = 2131558407;
   public static final int abc_activity_chooser_view = 2131558408;
   public static final int abc_activity_chooser_view_list_item = 2131558409;
   public static final int abc_alert_dialog_button_bar_material = 2131558410;
   public static final int abc_alert_dialog_material = 2131558411;
   public static final int abc_alert_dialog_title_material = 2131558412;
   public static final int abc_cascading_menu_item_layout = 2131558413;
   public static final int abc_dialog_title_material = 2131558414;
   public static final int abc_expanded_menu_layout = 2131558415;
   public static final int abc_list_menu_item_checkbox = 2131558416;
   public static final int abc_list_menu_item_icon = 2131558417;
   public static final int abc_list_menu_item_layout = 2131558418;
   public static final int abc_list_menu_item_radio = 2131558419;
   public static final int abc_popup_menu_header_item_layout = 2131558420;
   public static final int abc_popup_menu_item_layout = 2131558421;
   public static final int abc_screen_content_include = 2131558422;
   public static final int abc_screen_simple = 2131558423;
   public static final int abc_screen_simple_overlay_action_mode = 2131558424;
   public static final int abc_screen_toolbar = 2131558425;
   public static final int abc_search_dropdown_item_icons_2line = 2131558426;
   public static final int abc_search_view = 2131558427;
   public static final int abc_select_dialog_material = 2131558428;
   public static final int abc_tooltip = 2131558429;
   /**
    * Declared without an initializer, so it is not a constant variable: it cannot be a switch case
    * label, and users read it from this class instead of inlining it. The static block must assign
    * it exactly once or the class does not compile.
    */
   public static final int biometric_dialog_password;
   /**
    * The value jumps from 2131558429 on the last abc_ line to 2131558499 here, a gap of 70.
    * biometric_dialog_password's 2131558464 falls inside that gap, so numeric order still matches
    * line order.
    */
   public static final int custom_dialog = 2131558499;
   /**
    * The design_ run covers 2131558508 through 2131558522, 15 consecutive values for 15 lines.
    */
   public static final int design_bottom_navigation_item = 2131558508;
   public static final int design_bottom_sheet_dialog = 2131558509;
   public static final int design_layout_snackbar = 2131558510;
   public static final int design_layout_snackbar_include = 2131558511;
   public static final int design_layout_tab_icon = 2131558512;
   public static final int design_layout_tab_text = 2131558513;
   public static final int design_menu_item_action_area = 2131558514;
   public static final int design_navigation_item = 2131558515;
   public static final int design_navigation_item_header = 2131558516;
   public static final int design_navigation_item_separator = 2131558517;
   public static final int design_navigation_item_subheader = 2131558518;
   public static final int design_navigation_menu = 2131558519;
   public static final int design_navigation_menu_item = 2131558520;
   public static final int design_text_input_end_icon = 2131558521;
   public static final int design_text_input_start_icon = 2131558522;
   /**
    * Stands alone between the design_ and material_ runs, 12 above the last design_ value.
    */
   public static final int fingerprint_dialog_layout = 2131558534;
   /**
    * The material_ run covers 2131558655 through 2131558668, 14 consecutive values.
    */
   public static final int material_chip_input_combo = 2131558655;
   public static final int material_clock_display = 2131558656;
   public static final int material_clock_display_divider = 2131558657;
   public static final int material_clock_period_toggle = 2131558658;
   public static final int material_clock_period_toggle_land = 2131558659;
   public static final int material_clockface_textview = 2131558660;
   public static final int material_clockface_view = 2131558661;
   public static final int material_radial_view_group = 2131558662;
   public static final int material_textinput_timepicker = 2131558663;
   public static final int material_time_chip = 2131558664;
   public static final int material_time_input = 2131558665;
   public static final int material_timepicker = 2131558666;
   public static final int material_timepicker_dialog = 2131558667;
   public static final int material_timepicker_textinput_display = 2131558668;
   /**
    * The mtrl_ run starts 19 above the last material_ value and covers 2131558687 through
    * 2131558714, 28 consecutive values.
    */
   public static final int mtrl_alert_dialog = 2131558687;
   public static final int mtrl_alert_dialog_actions = 2131558688;
   public static final int mtrl_alert_dialog_title = 2131558689;
   public static final int mtrl_alert_select_dialog_item = 2131558690;
   public static final int mtrl_alert_select_dialog_multichoice = 2131558691;
   public static final int mtrl_alert_select_dialog_singlechoice = 2131558692;
   public static final int mtrl_calendar_day = 2131558693;
   public static final int mtrl_calendar_day_of_week = 2131558694;
   public static final int mtrl_calendar_days_of_week = 2131558695;
   public static final int mtrl_calendar_horizontal = 2131558696;
   public static final int mtrl_calendar_month = 2131558697;
   public static final int mtrl_calendar_month_labeled = 2131558698;
   public static final int mtrl_calendar_month_navigation = 2131558699;
   public static final int mtrl_calendar_months = 2131558700;
   public static final int mtrl_calendar_vertical = 2131558701;
   public static final int mtrl_calendar_year = 2131558702;
   public static final int mtrl_layout_snackbar = 2131558703;
   public static final int mtrl_layout_snackbar_include = 2131558704;
   public static final int mtrl_picker_actions = 2131558705;
   public static final int mtrl_picker_dialog = 2131558706;
   public static final int mtrl_picker_fullscreen = 2131558707;
   public static final int mtrl_picker_header_dialog = 2131558708;
   public static final int mtrl_picker_header_fullscreen = 2131558709;
   public static final int mtrl_picker_header_selection_text = 2131558710;
   public static final int mtrl_picker_header_title_text = 2131558711;
   public static final int mtrl_picker_header_toggle = 2131558712;
   public static final int mtrl_picker_text_input_date = 2131558713;
   public static final int mtrl_picker_text_input_date_range = 2131558714;
   /**
    * The notification entries come in pairs of consecutive values, ending in 720 and 721, 728 and
    * 729, then 733 and 734.
    */
   public static final int notification_action = 2131558720;
   public static final int notification_action_tombstone = 2131558721;
   public static final int notification_template_custom_big = 2131558728;
   public static final int notification_template_icon_group = 2131558729;
   public static final int notification_template_part_chronometer = 2131558733;
   public static final int notification_template_part_time = 2131558734;
   /**
    * Three consecutive select_dialog_ values run from 2131558755 to 2131558757, and
    * support_simple_spinner_dropdown_item sits four higher.
    */
   public static final int select_dialog_item_material = 2131558755;
   public static final int select_dialog_multichoice_material = 2131558756;
   public static final int select_dialog_singlechoice_material = 2131558757;
   public static final int support_simple_spinner_dropdown_item = 2131558761;
   /**
    * The test_ run follows straight on from the previous line and covers 2131558762 through
    * 2131558770.
    */
   public static final int test_action_chip = 2131558762;
   public static final int test_chip_zero_corner_radius = 2131558763;
   public static final int test_design_checkbox = 2131558764;
   public static final int test_design_radiobutton = 2131558765;
   public static final int test_reflow_chipgroup = 2131558766;
   public static final int test_toolbar = 2131558767;
   public static final int test_toolbar_custom_background = 2131558768;
   public static final int test_toolbar_elevation = 2131558769;
   public static final int test_toolbar_surface = 2131558770;
   /**
    * The text_view_ run skips one value after the test_ run and covers 2131558772 through
    * 2131558776.
    */
   public static final int text_view_with_line_height_from_appearance = 2131558772;
   public static final int text_view_with_line_height_from_layout = 2131558773;
   public static final int text_view_with_line_height_from_style = 2131558774;
   public static final int text_view_with_theme_line_height = 2131558775;
   public static final int text_view_without_line_height = 2131558776;

   static {
      // Runs once, when the JVM initializes this class, so reading biometric_dialog_password from
      // another class triggers that initialization first.
      biometric_dialog_password = 2131558464;
   }
}
