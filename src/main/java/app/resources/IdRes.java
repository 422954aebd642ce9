/*
 * Declares named int constants and nothing else, so other code can refer to one of these
 * identifiers by name instead of by its raw number. All but one are compile-time constants, so
 * javac copies their values into every class that uses them, and a changed value reaches those
 * classes only when they are recompiled. The exception, view_model_state_saving_id, is assigned in
 * the static initializer, so it is read from this class at run time. Values rise strictly in
 * declaration order, so no two names here share a value.
 */
package app.resources;

/**
 * Final, so it cannot be extended. It declares no constructor, so Java supplies an implicit public
 * no-argument one, but there is no instance state to use.
 */
public final class IdRes {
    /**
     * The lowest value in the list. The rest climb from here but with gaps: action_bar_title is
     * 2131361850 and the next, action_container, is 2131361857. So one identifier can't be
     * computed from another by adding an offset.
     */
    public static final int action_bar = 2131361844;
    public static final int action_bar_activity_content = 2131361845;
    public static final int action_bar_container = 2131361846;
    public static final int action_bar_root = 2131361847;
    public static final int action_bar_spinner = 2131361848;
    public static final int action_bar_subtitle = 2131361849;
    public static final int action_bar_title = 2131361850;
    public static final int action_container = 2131361857;
    public static final int action_context_bar = 2131361858;
    public static final int action_divider = 2131361861;
    public static final int action_image = 2131361864;
    public static final int action_menu_divider = 2131361868;
    public static final int action_menu_presenter = 2131361869;
    public static final int action_mode_bar = 2131361871;
    public static final int action_mode_bar_stub = 2131361872;
    public static final int action_mode_close_button = 2131361873;
    public static final int action_text = 2131361887;
    public static final int actions = 2131361889;
    public static final int activity_chooser_view_content = 2131361890;
    public static final int add = 2131361891;
    public static final int alertTitle = 2131361895;
    public static final int async = 2131361904;
    public static final int auto = 2131361905;
    public static final int blocking = 2131361920;
    public static final int bottom = 2131361923;
    public static final int buttonPanel = 2131362022;
    public static final int center = 2131362036;
    public static final int checkbox = 2131362045;
    public static final int chronometer = 2131362053;
    public static final int container = 2131362079;
    public static final int content = 2131362080;
    public static final int contentPanel = 2131362081;
    public static final int coordinator = 2131362086;
    public static final int custom = 2131362092;
    public static final int customPanel = 2131362093;
    public static final int decor_content_parent = 2131362102;
    public static final int default_activity_button = 2131362103;
    public static final int design_bottom_sheet = 2131362107;
    /**
     * LayoutRes has a field with the same name but a different value, 2131558514 there against
     * 2131362108 here, so qualify it with the class name. The two classes' ranges don't overlap,
     * because LayoutRes starts at 2131558402, above this class's largest value.
     */
    public static final int design_menu_item_action_area = 2131362108;
    public static final int design_menu_item_action_area_stub = 2131362109;
    public static final int design_menu_item_text = 2131362110;
    public static final int design_navigation_view = 2131362111;
    public static final int edit_query = 2131362147;
    public static final int end = 2131362150;
    /**
     * The epoxy_ names take five consecutive values, 2131362155 through 2131362159, and the next
     * name jumps to 2131362190.
     */
    public static final int epoxy_model_group_child_container = 2131362155;
    public static final int epoxy_recycler_view_child_initial_size_id = 2131362156;
    public static final int epoxy_saved_view_style = 2131362157;
    public static final int epoxy_touch_helper_selection_status = 2131362158;
    public static final int epoxy_visibility_tracker = 2131362159;
    public static final int expand_activities_button = 2131362190;
    public static final int expanded_menu = 2131362191;
    public static final int fill = 2131362197;
    public static final int filled = 2131362200;
    public static final int fixed = 2131362208;
    public static final int forever = 2131362211;
    public static final int ghost_view = 2131362216;
    public static final int group_divider = 2131362225;
    public static final int home = 2131362236;
    public static final int icon = 2131362243;
    public static final int icon_group = 2131362246;
    public static final int image = 2131362251;
    public static final int info = 2131362261;
    public static final int italic = 2131362270;
    public static final int item_touch_helper_previous_elevation = 2131362273;
    public static final int labeled = 2131362296;
    public static final int largeLabel = 2131362298;
    public static final int left = 2131362300;
    public static final int line1 = 2131362304;
    public static final int line3 = 2131362305;
    public static final int listMode = 2131362314;
    public static final int list_item = 2131362318;
    public static final int masked = 2131362328;
    public static final int message = 2131362401;
    public static final int mini = 2131362406;
    public static final int mtrl_child_content_container = 2131362426;
    public static final int mtrl_internal_children_alpha_tag = 2131362427;
    public static final int multiply = 2131362440;
    public static final int navigation_header_container = 2131362445;
    public static final int none = 2131362450;
    public static final int normal = 2131362452;
    public static final int notification_background = 2131362454;
    public static final int notification_main_column = 2131362455;
    public static final int notification_main_column_container = 2131362456;
    public static final int outline = 2131362471;
    public static final int parallax = 2131362480;
    public static final int parentPanel = 2131362482;
    public static final int parent_matrix = 2131362484;
    public static final int pin = 2131362495;
    public static final int progress_circular = 2131362543;
    public static final int progress_horizontal = 2131362544;
    public static final int radio = 2131362549;
    public static final int right = 2131362560;
    public static final int right_icon = 2131362562;
    public static final int right_side = 2131362563;
    public static final int save_non_transition_alpha = 2131362570;
    public static final int screen = 2131362576;
    public static final int scrollIndicatorDown = 2131362578;
    public static final int scrollIndicatorUp = 2131362579;
    public static final int scrollView = 2131362580;
    public static final int scrollable = 2131362582;
    public static final int search_badge = 2131362583;
    public static final int search_bar = 2131362584;
    public static final int search_button = 2131362585;
    public static final int search_close_btn = 2131362586;
    public static final int search_edit_frame = 2131362587;
    public static final int search_go_btn = 2131362589;
    public static final int search_mag_icon = 2131362590;
    public static final int search_plate = 2131362591;
    public static final int search_src_text = 2131362592;
    public static final int search_voice_btn = 2131362593;
    public static final int select_dialog_listview = 2131362596;
    public static final int selected = 2131362597;
    public static final int shortcut = 2131362605;
    public static final int smallLabel = 2131362615;
    public static final int snackbar_action = 2131362616;
    public static final int snackbar_text = 2131362617;
    public static final int spacer = 2131362620;
    public static final int split_action_bar = 2131362625;
    public static final int src_atop = 2131362629;
    public static final int src_in = 2131362630;
    public static final int src_over = 2131362631;
    public static final int start = 2131362635;
    public static final int stretch = 2131362650;
    public static final int submenuarrow = 2131362651;
    public static final int submit_area = 2131362653;
    public static final int tabMode = 2131362665;
    public static final int tag_transition_group = 2131362672;
    public static final int tag_unhandled_key_event_manager = 2131362673;
    public static final int tag_unhandled_key_listeners = 2131362674;
    public static final int text = 2131362680;
    public static final int text2 = 2131362682;
    public static final int textSpacerNoButtons = 2131362684;
    public static final int textSpacerNoTitle = 2131362685;
    public static final int textinput_counter = 2131362692;
    public static final int textinput_error = 2131362693;
    public static final int textinput_helper_text = 2131362694;
    public static final int time = 2131362699;
    public static final int title = 2131362704;
    public static final int titleDividerNoCustom = 2131362705;
    public static final int title_template = 2131362707;
    public static final int top = 2131362711;
    public static final int topPanel = 2131362712;
    public static final int touch_outside = 2131362713;
    public static final int transition_current_scene = 2131362716;
    public static final int transition_layout_save = 2131362717;
    public static final int transition_position = 2131362718;
    public static final int transition_scene_layoutid_cache = 2131362719;
    public static final int transition_transform = 2131362720;
    public static final int uniform = 2131362784;
    public static final int unlabeled = 2131362786;
    public static final int up = 2131362787;
    /**
     * A blank final: it has no initializer here and gets its value once, in the static block
     * below. So it is not a constant expression. It cannot be a switch case label or an annotation
     * value, and reading it from another class triggers this class's initialization instead of
     * being inlined.
     */
    public static final int view_model_state_saving_id;
    public static final int view_offset_helper = 2131362905;
    public static final int visible = 2131362910;
    /**
     * The highest value in this class, 2131362926, still below LayoutRes's lowest value,
     * 2131558402.
     */
    public static final int wrap_content = 2131362926;

    static {
        // Runs once when the class is initialized. The value 2131362904 sits between up
        // (2131362787) and view_offset_helper (2131362905), which keeps the list ascending.
        // Removing this assignment would not compile, since a static final field must be assigned.
        view_model_state_saving_id = 2131362904;
    }
}
