/*
 * Declares named int constants for layouts in the same pattern as IdRes. All but
 * view_holder_empty_view are compile-time constants that javac inlines into callers, so dependent
 * classes must be recompiled after an edit. Values rise strictly in declaration order and start at
 * 2131558402, above IdRes's largest value of 2131362926, so a value from this class never equals
 * one from IdRes.
 */
package app.resources;

/**
 * Final and without a declared constructor, so it cannot be extended but still gets Java's
 * implicit public no-argument constructor.
 */
public final class LayoutRes {
    /**
     * Opens a run of 28 consecutive values, from 2131558402 through 2131558429 for abc_tooltip.
     * After that the sequence jumps to 2131558508 for design_bottom_navigation_item.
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
    /**
     * The values skip ahead again after the design_ run, from 2131558520 to 2131558703, so none
     * can be derived from a neighbour's value.
     */
    public static final int mtrl_layout_snackbar = 2131558703;
    public static final int mtrl_layout_snackbar_include = 2131558704;
    public static final int notification_action = 2131558720;
    public static final int notification_action_tombstone = 2131558721;
    public static final int notification_template_custom_big = 2131558728;
    public static final int notification_template_icon_group = 2131558729;
    public static final int notification_template_part_chronometer = 2131558733;
    public static final int notification_template_part_time = 2131558734;
    public static final int select_dialog_item_material = 2131558755;
    public static final int select_dialog_multichoice_material = 2131558756;
    public static final int select_dialog_singlechoice_material = 2131558757;
    public static final int support_simple_spinner_dropdown_item = 2131558761;
    /**
     * A blank final assigned in the static block below, so unlike the rest it is not a constant
     * expression. It cannot be a switch case label, and it is read from this class at run time.
     */
    public static final int view_holder_empty_view;

    static {
        // The value 2131558783 keeps the list ascending, after
        // support_simple_spinner_dropdown_item at 2131558761.
        view_holder_empty_view = 2131558783;
    }
}
