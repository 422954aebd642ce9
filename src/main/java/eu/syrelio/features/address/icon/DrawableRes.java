/*
 * Holds Android drawable resource ids as public static final int fields, which callers read
 * wherever a drawable id is expected. The twelve icon_address_ ids get their values in the static
 * block at the end. Every other id is a constant set in its own declaration.
 */
package eu.syrelio.features.address.icon;

/**
 * Drawable resource ids.
 */
public final class DrawableRes {

    /**
     * The icon_address_ fields are blank finals with no initializer, so none of them is a constant
     * variable. Other classes read them from this class at run time rather than copying the number
     * into their own class files. For the same reason, none of them can be used as a case label in
     * a switch. Code that picks among them has to use if/else chains or a map instead.
     */
    public static final int icon_address_administration;
    public static final int icon_address_airport;
    public static final int icon_address_bus_station;
    public static final int icon_address_catering;
    public static final int icon_address_culture;
    /**
     * The icon values are not one unbroken run. 2131231016 is skipped between icon_address_culture
     * and icon_address_default, and 2131231021 is skipped between icon_address_park and
     * icon_address_stadium. No icon id can be computed as a base value plus a position, so each
     * one has to be read from its own field.
     */
    public static final int icon_address_default;
    public static final int icon_address_health;
    public static final int icon_address_night_club;
    public static final int icon_address_park;
    public static final int icon_address_stadium;
    public static final int icon_address_store;
    public static final int icon_address_train;
    /**
     * From here to the end of the list, each field is a compile-time constant. javac copies its
     * value into every class that reads it. A changed number therefore only reaches callers once
     * they are recompiled too. The abc_ entries run in steps of one, from 2131230728 here to
     * 2131230813 at abc_vector_test, which is 86 values in all.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    public static final int abc_btn_check_material_anim = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_material_anim = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    public static final int abc_ic_star_black_16dp = 2131230761;
    public static final int abc_ic_star_black_36dp = 2131230762;
    public static final int abc_ic_star_black_48dp = 2131230763;
    public static final int abc_ic_star_half_black_16dp = 2131230764;
    public static final int abc_ic_star_half_black_36dp = 2131230765;
    public static final int abc_ic_star_half_black_48dp = 2131230766;
    public static final int abc_ic_voice_search_api_material = 2131230767;
    public static final int abc_item_background_holo_dark = 2131230768;
    public static final int abc_item_background_holo_light = 2131230769;
    public static final int abc_list_divider_material = 2131230770;
    public static final int abc_list_divider_mtrl_alpha = 2131230771;
    public static final int abc_list_focused_holo = 2131230772;
    public static final int abc_list_longpressed_holo = 2131230773;
    public static final int abc_list_pressed_holo_dark = 2131230774;
    public static final int abc_list_pressed_holo_light = 2131230775;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230776;
    public static final int abc_list_selector_background_transition_holo_light = 2131230777;
    public static final int abc_list_selector_disabled_holo_dark = 2131230778;
    public static final int abc_list_selector_disabled_holo_light = 2131230779;
    public static final int abc_list_selector_holo_dark = 2131230780;
    public static final int abc_list_selector_holo_light = 2131230781;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
    public static final int abc_popup_background_mtrl_mult = 2131230783;
    public static final int abc_ratingbar_indicator_material = 2131230784;
    public static final int abc_ratingbar_material = 2131230785;
    public static final int abc_ratingbar_small_material = 2131230786;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230791;
    public static final int abc_seekbar_thumb_material = 2131230792;
    public static final int abc_seekbar_tick_mark_material = 2131230793;
    public static final int abc_seekbar_track_material = 2131230794;
    public static final int abc_spinner_mtrl_am_alpha = 2131230795;
    public static final int abc_spinner_textfield_background_material = 2131230796;
    public static final int abc_switch_thumb_material = 2131230797;
    public static final int abc_switch_track_mtrl_alpha = 2131230798;
    public static final int abc_tab_indicator_material = 2131230799;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230800;
    public static final int abc_text_cursor_material = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230807;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;
    public static final int abc_vector_test = 2131230813;
    /**
     * The btn_ block starts at 2131230879, a jump of 66 past abc_vector_test. It also skips
     * 2131230883 between btn_checkbox_unchecked_to_checked_mtrl_animation and btn_radio_off_mtrl.
     * Across the constant fields, values rise in declaration order. The icon_address_ values,
     * declared first, fall numerically between googleg_standard_color_18 and
     * notification_action_background.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230879;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230880;
    public static final int btn_checkbox_unchecked_mtrl = 2131230881;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230882;
    public static final int btn_radio_off_mtrl = 2131230884;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230885;
    public static final int btn_radio_on_mtrl = 2131230886;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230887;
    /**
     * The common_ entries hold nineteen consecutive values, 2131230926 through 2131230944. Each
     * icon and text set has dark and light variants, each with focused, normal and
     * normal_background forms, plus one disabled entry per set.
     */
    public static final int common_full_open_on_phone = 2131230926;
    public static final int common_google_signin_btn_icon_dark = 2131230927;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230928;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230929;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230930;
    public static final int common_google_signin_btn_icon_disabled = 2131230931;
    public static final int common_google_signin_btn_icon_light = 2131230932;
    public static final int common_google_signin_btn_icon_light_focused = 2131230933;
    public static final int common_google_signin_btn_icon_light_normal = 2131230934;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230935;
    public static final int common_google_signin_btn_text_dark = 2131230936;
    public static final int common_google_signin_btn_text_dark_focused = 2131230937;
    public static final int common_google_signin_btn_text_dark_normal = 2131230938;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230939;
    public static final int common_google_signin_btn_text_disabled = 2131230940;
    public static final int common_google_signin_btn_text_light = 2131230941;
    public static final int common_google_signin_btn_text_light_focused = 2131230942;
    public static final int common_google_signin_btn_text_light_normal = 2131230943;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230944;
    /**
     * These two adjacent values, 2131230964 and 2131230965, sit between the common_ block and the
     * icon_address_ range.
     */
    public static final int googleg_disabled_color_18 = 2131230964;
    public static final int googleg_standard_color_18 = 2131230965;
    /**
     * The notification_ and notify_ entries form twelve consecutive values, 2131231142 through
     * 2131231153, ending at notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131231142;
    public static final int notification_bg = 2131231143;
    public static final int notification_bg_low = 2131231144;
    public static final int notification_bg_low_normal = 2131231145;
    public static final int notification_bg_low_pressed = 2131231146;
    public static final int notification_bg_normal = 2131231147;
    public static final int notification_bg_normal_pressed = 2131231148;
    public static final int notification_icon_background = 2131231149;
    public static final int notification_template_icon_bg = 2131231150;
    public static final int notification_template_icon_low_bg = 2131231151;
    public static final int notification_tile_bg = 2131231152;
    public static final int notify_panel_notification_icon_bg = 2131231153;
    /**
     * The places_ entries take 2131231158 through 2131231160, so four values lie between this
     * block and the notification block.
     */
    public static final int places_autocomplete_toolbar_shadow = 2131231158;
    public static final int places_powered_by_google_dark = 2131231159;
    public static final int places_powered_by_google_light = 2131231160;
    /**
     * The quantum_ entries take four consecutive values, 2131231165 through 2131231168.
     */
    public static final int quantum_ic_arrow_back_grey600_24 = 2131231165;
    public static final int quantum_ic_clear_grey600_24 = 2131231166;
    public static final int quantum_ic_cloud_off_vd_theme_24 = 2131231167;
    public static final int quantum_ic_search_grey600_24 = 2131231168;
    /**
     * The two tooltip frames, 2131231181 and 2131231182, are the highest values in the class.
     */
    public static final int tooltip_frame_dark = 2131231181;
    public static final int tooltip_frame_light = 2131231182;

    static {
        // This block runs once, when the class is first initialized. A read of any icon_address_
        // field triggers it, but reading one of the constant fields from another class does not,
        // since that value was already copied in. Each blank final above must be assigned exactly
        // once here or the class does not compile. A new icon field therefore needs its assignment
        // added to this block.
        icon_address_administration = 2131231011;
        icon_address_airport = 2131231012;
        icon_address_bus_station = 2131231013;
        icon_address_catering = 2131231014;
        icon_address_culture = 2131231015;
        icon_address_default = 2131231017;
        icon_address_health = 2131231018;
        icon_address_night_club = 2131231019;
        icon_address_park = 2131231020;
        icon_address_stadium = 2131231022;
        icon_address_store = 2131231023;
        icon_address_train = 2131231024;
    }
}
