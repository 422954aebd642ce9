/*
 * Holds named int constants, one per drawable name, for code that needs these ids as plain
 * numbers. Every field is public static final. All except chevron_right get a literal at their
 * declaration, which makes them compile-time constants. javac copies such constants into each
 * class that reads them, so a changed value takes effect there only after that class is
 * recompiled. chevron_right is set in the static block instead, so readers load it at run time.
 */
package eu.syrelio.forms;

public final class DrawableResources {

	/**
	 * The declarations are not in numeric order, so neighbours in the file need not be neighbours
	 * in value; find a value by its name, never by its position.
	 */
	public final static int ic_clock_black_24dp = 2131230980;

	/**
	 * This final field is declared without a value, so the compiler requires the static block at
	 * the end to assign it exactly once. Because it is not a constant expression, it cannot serve
	 * as a case label in a switch, while the literal fields can.
	 */
	public final static int chevron_right;

	/**
	 * The show and hide entries are separate constants with separate values, so code switching
	 * between the two states must pick each one by name.
	 */
	public final static int avd_show_password = 2131230821;

	public final static int avd_hide_password = 2131230820;

	public final static int design_bottom_navigation_item_background = 2131230946;

	public final static int design_fab_background = 2131230947;

	public final static int design_ic_visibility = 2131230948;

	public final static int design_ic_visibility_off = 2131230949;

	public final static int design_password_eye = 2131230950;

	public final static int design_snackbar_background = 2131230951;

	public final static int ic_keyboard_black_24dp = 2131230983;

	public final static int material_cursor_drawable = 2131231113;

	public final static int material_ic_calendar_black_24dp = 2131231114;

	public final static int material_ic_clear_black_24dp = 2131231115;

	public final static int material_ic_edit_black_24dp = 2131231116;

	public final static int material_ic_keyboard_arrow_left_black_24dp = 2131231117;

	public final static int material_ic_keyboard_arrow_next_black_24dp = 2131231118;

	public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131231119;

	public final static int material_ic_keyboard_arrow_right_black_24dp = 2131231120;

	public final static int material_ic_menu_arrow_down_black_24dp = 2131231121;

	public final static int material_ic_menu_arrow_up_black_24dp = 2131231122;

	public final static int navigation_empty_icon = 2131231141;

	/**
	 * Like every literal field here, reading this from another class does not load or initialise
	 * DrawableResources, since the value is already compiled into the reader.
	 */
	public final static int test_custom_background = 2131231179;

	public final static int tooltip_frame_dark = 2131231181;

	public final static int tooltip_frame_light = 2131231182;

	/**
	 * The constants from here on keep their prefixes exactly as named; each is again a literal and
	 * therefore inlined into its callers like those above.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha = 2131230728;

	public final static int abc_action_bar_item_background_material = 2131230729;

	public final static int abc_btn_borderless_material = 2131230730;

	public final static int abc_btn_check_material = 2131230731;

	public final static int abc_btn_check_material_anim = 2131230732;

	public final static int abc_btn_check_to_on_mtrl_000 = 2131230733;

	public final static int abc_btn_check_to_on_mtrl_015 = 2131230734;

	public final static int abc_btn_colored_material = 2131230735;

	public final static int abc_btn_default_mtrl_shape = 2131230736;

	public final static int abc_btn_radio_material = 2131230737;

	public final static int abc_btn_radio_material_anim = 2131230738;

	public final static int abc_btn_radio_to_on_mtrl_000 = 2131230739;

	public final static int abc_btn_radio_to_on_mtrl_015 = 2131230740;

	public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230741;

	public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230742;

	public final static int abc_cab_background_internal_bg = 2131230743;

	public final static int abc_cab_background_top_material = 2131230744;

	public final static int abc_cab_background_top_mtrl_alpha = 2131230745;

	public final static int abc_control_background_material = 2131230746;

	public final static int abc_dialog_material_background = 2131230747;

	public final static int abc_edit_text_material = 2131230748;

	public final static int abc_ic_ab_back_material = 2131230749;

	public final static int abc_ic_arrow_drop_right_black_24dp = 2131230750;

	public final static int abc_ic_clear_material = 2131230751;

	public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230752;

	public final static int abc_ic_go_search_api_material = 2131230753;

	public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;

	public final static int abc_ic_menu_cut_mtrl_alpha = 2131230755;

	public final static int abc_ic_menu_overflow_material = 2131230756;

	public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;

	public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230758;

	public final static int abc_ic_menu_share_mtrl_alpha = 2131230759;

	public final static int abc_ic_search_api_material = 2131230760;

	public final static int abc_ic_star_black_16dp = 2131230761;

	public final static int abc_ic_star_black_36dp = 2131230762;

	public final static int abc_ic_star_black_48dp = 2131230763;

	public final static int abc_ic_star_half_black_16dp = 2131230764;

	public final static int abc_ic_star_half_black_36dp = 2131230765;

	public final static int abc_ic_star_half_black_48dp = 2131230766;

	public final static int abc_ic_voice_search_api_material = 2131230767;

	public final static int abc_item_background_holo_dark = 2131230768;

	public final static int abc_item_background_holo_light = 2131230769;

	public final static int abc_list_divider_material = 2131230770;

	public final static int abc_list_divider_mtrl_alpha = 2131230771;

	public final static int abc_list_focused_holo = 2131230772;

	public final static int abc_list_longpressed_holo = 2131230773;

	public final static int abc_list_pressed_holo_dark = 2131230774;

	public final static int abc_list_pressed_holo_light = 2131230775;

	public final static int abc_list_selector_background_transition_holo_dark = 2131230776;

	public final static int abc_list_selector_background_transition_holo_light = 2131230777;

	public final static int abc_list_selector_disabled_holo_dark = 2131230778;

	public final static int abc_list_selector_disabled_holo_light = 2131230779;

	public final static int abc_list_selector_holo_dark = 2131230780;

	public final static int abc_list_selector_holo_light = 2131230781;

	public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230782;

	public final static int abc_popup_background_mtrl_mult = 2131230783;

	public final static int abc_ratingbar_indicator_material = 2131230784;

	public final static int abc_ratingbar_material = 2131230785;

	public final static int abc_ratingbar_small_material = 2131230786;

	public final static int abc_scrubber_control_off_mtrl_alpha = 2131230787;

	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;

	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;

	public final static int abc_scrubber_primary_mtrl_alpha = 2131230790;

	public final static int abc_scrubber_track_mtrl_alpha = 2131230791;

	public final static int abc_seekbar_thumb_material = 2131230792;

	public final static int abc_seekbar_tick_mark_material = 2131230793;

	public final static int abc_seekbar_track_material = 2131230794;

	public final static int abc_spinner_mtrl_am_alpha = 2131230795;

	public final static int abc_spinner_textfield_background_material = 2131230796;

	public final static int abc_switch_thumb_material = 2131230797;

	public final static int abc_switch_track_mtrl_alpha = 2131230798;

	public final static int abc_tab_indicator_material = 2131230799;

	public final static int abc_tab_indicator_mtrl_alpha = 2131230800;

	public final static int abc_text_cursor_material = 2131230801;

	public final static int abc_text_select_handle_left_mtrl_dark = 2131230802;

	public final static int abc_text_select_handle_left_mtrl_light = 2131230803;

	public final static int abc_text_select_handle_middle_mtrl_dark = 2131230804;

	public final static int abc_text_select_handle_middle_mtrl_light = 2131230805;

	public final static int abc_text_select_handle_right_mtrl_dark = 2131230806;

	public final static int abc_text_select_handle_right_mtrl_light = 2131230807;

	public final static int abc_textfield_activated_mtrl_alpha = 2131230808;

	public final static int abc_textfield_default_mtrl_alpha = 2131230809;

	public final static int abc_textfield_search_activated_mtrl_alpha = 2131230810;

	public final static int abc_textfield_search_default_mtrl_alpha = 2131230811;

	public final static int abc_textfield_search_material = 2131230812;

	public final static int abc_vector_test = 2131230813;

	/**
	 * The checked and unchecked states and their transitions each get their own constant, so a
	 * caller needs the exact name for the state it shows.
	 */
	public final static int btn_checkbox_checked_mtrl = 2131230879;

	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230880;

	public final static int btn_checkbox_unchecked_mtrl = 2131230881;

	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230882;

	public final static int btn_radio_off_mtrl = 2131230884;

	public final static int btn_radio_off_to_on_mtrl_animation = 2131230885;

	public final static int btn_radio_on_mtrl = 2131230886;

	public final static int btn_radio_on_to_off_mtrl_animation = 2131230887;

	public final static int ic_mtrl_checked_circle = 2131230990;

	public final static int ic_mtrl_chip_checked_black = 2131230991;

	public final static int ic_mtrl_chip_checked_circle = 2131230992;

	public final static int ic_mtrl_chip_close_circle = 2131230993;

	public final static int mtrl_dialog_background = 2131231132;

	public final static int mtrl_dropdown_arrow = 2131231133;

	public final static int mtrl_ic_arrow_drop_down = 2131231134;

	public final static int mtrl_ic_arrow_drop_up = 2131231135;

	public final static int mtrl_ic_cancel = 2131231136;

	public final static int mtrl_ic_error = 2131231137;

	public final static int mtrl_popupmenu_background = 2131231138;

	public final static int mtrl_popupmenu_background_dark = 2131231139;

	public final static int mtrl_tabs_default_indicator = 2131231140;

	/**
	 * The notification entries follow the same rule: literal values, copied into callers at
	 * compile time.
	 */
	public final static int notification_action_background = 2131231142;

	public final static int notification_bg = 2131231143;

	public final static int notification_bg_low = 2131231144;

	public final static int notification_bg_low_normal = 2131231145;

	public final static int notification_bg_low_pressed = 2131231146;

	public final static int notification_bg_normal = 2131231147;

	public final static int notification_bg_normal_pressed = 2131231148;

	public final static int notification_icon_background = 2131231149;

	public final static int notification_template_icon_bg = 2131231150;

	public final static int notification_template_icon_low_bg = 2131231151;

	public final static int notification_tile_bg = 2131231152;

	public final static int notify_panel_notification_icon_bg = 2131231153;

	static {
		// This is the only statement in the initializer. It runs when the class is first
		// initialised, for example on the first read of chevron_right from another class, so that
		// field never appears unset to readers outside the class. Leaving this out, or assigning
		// the field a second time, fails to compile.
		chevron_right = 2131230902;
	}

}
