/*
 * Gives fixed int identifiers to a long list of names as public static final int fields of one
 * final class, which other code reads as ViewIds.name; the class has no methods, and no value
 * changes after initialization. Most fields get their number in the declaration itself and so are
 * compile-time constants that javac copies into any class that reads them. The rest are blank
 * finals that get their numbers in the static initializer at the end, so they hold values only
 * once the class is initialized. Numbers rise by one per name in the character-code order of the
 * names, and the blank fields fill the gaps between their initialized neighbours.
 */
package eu.syrelio;

public final class ViewIds {
	
	/**
	 * Compile-time constant: javac copies 2131361792 into the bytecode of any class that reads
	 * ALT, so changing the number here means recompiling those readers, or they keep the old
	 * number. The uppercase names come first because uppercase letters sort below lowercase ones
	 * by character code.
	 */
	public static final int ALT = 2131361792;
	
	public static final int BOTTOM_END = 2131361793;
	
	public static final int BOTTOM_START = 2131361794;
	
	public static final int CTRL = 2131361795;
	
	public static final int FUNCTION = 2131361796;
	
	public static final int META = 2131361797;
	
	public static final int NO_DEBUG = 2131361798;
	
	public static final int SHIFT = 2131361799;
	
	public static final int SHOW_ALL = 2131361800;
	
	public static final int SHOW_PATH = 2131361801;
	
	public static final int SHOW_PROGRESS = 2131361802;
	
	public static final int SYM = 2131361803;
	
	public static final int TOP_END = 2131361804;
	
	public static final int TOP_START = 2131361805;
	
	/**
	 * First lowercase name: TOP_START takes 2131361805 and accelerate takes 2131361806, since 'T'
	 * (84) sorts below 'a' (97).
	 */
	public static final int accelerate = 2131361806;
	
	public static final int accessibility_action_clickable_span = 2131361807;
	
	public static final int accessibility_custom_action_0 = 2131361808;
	
	public static final int accessibility_custom_action_1 = 2131361809;
	
	/**
	 * The suffixes sort as strings, not as numbers: action_1 is 2131361809, action_10 to action_19
	 * take 2131361810 to 2131361819, and only then does action_2 get 2131361820.
	 */
	public static final int accessibility_custom_action_10 = 2131361810;
	
	public static final int accessibility_custom_action_11 = 2131361811;
	
	public static final int accessibility_custom_action_12 = 2131361812;
	
	public static final int accessibility_custom_action_13 = 2131361813;
	
	public static final int accessibility_custom_action_14 = 2131361814;
	
	public static final int accessibility_custom_action_15 = 2131361815;
	
	public static final int accessibility_custom_action_16 = 2131361816;
	
	public static final int accessibility_custom_action_17 = 2131361817;
	
	public static final int accessibility_custom_action_18 = 2131361818;
	
	public static final int accessibility_custom_action_19 = 2131361819;
	
	/**
	 * Placed after action_19 (2131361819) because "2" compares greater than "1" at its first
	 * character; action_20 follows at 2131361821.
	 */
	public static final int accessibility_custom_action_2 = 2131361820;
	
	public static final int accessibility_custom_action_20 = 2131361821;
	
	public static final int accessibility_custom_action_21 = 2131361822;
	
	public static final int accessibility_custom_action_22 = 2131361823;
	
	public static final int accessibility_custom_action_23 = 2131361824;
	
	public static final int accessibility_custom_action_24 = 2131361825;
	
	public static final int accessibility_custom_action_25 = 2131361826;
	
	public static final int accessibility_custom_action_26 = 2131361827;
	
	public static final int accessibility_custom_action_27 = 2131361828;
	
	public static final int accessibility_custom_action_28 = 2131361829;
	
	public static final int accessibility_custom_action_29 = 2131361830;
	
	/**
	 * The same string order: action_29 is 2131361830, action_3 is 2131361831 and action_30 is
	 * 2131361832.
	 */
	public static final int accessibility_custom_action_3 = 2131361831;
	
	public static final int accessibility_custom_action_30 = 2131361832;
	
	public static final int accessibility_custom_action_31 = 2131361833;
	
	public static final int accessibility_custom_action_4 = 2131361834;
	
	public static final int accessibility_custom_action_5 = 2131361835;
	
	public static final int accessibility_custom_action_6 = 2131361836;
	
	public static final int accessibility_custom_action_7 = 2131361837;
	
	public static final int accessibility_custom_action_8 = 2131361838;
	
	public static final int accessibility_custom_action_9 = 2131361839;
	
	/**
	 * Blank final with no value here: the static block gives it 2131361840, the gap between
	 * accessibility_custom_action_9 (2131361839) and action0 (2131361841). Because it is not a
	 * constant expression, it cannot be a switch case label or an annotation value, javac reads it
	 * at run time instead of inlining it, and the first read triggers class initialization.
	 */
	public static final int account_picker;
	
	/**
	 * action0 sorts before actionPickLocation because '0' (48) is below 'P' (80), and both sort
	 * before action_add_favorite because 'P' is below '_' (95).
	 */
	public static final int action0 = 2131361841;
	
	/**
	 * Blank, like account_picker; the static block sets 2131361842, one above action0.
	 */
	public static final int actionPickLocation;
	
	/**
	 * Blank; set to 2131361843, which leaves action_bar at 2131361844 as the next declared number.
	 */
	public static final int action_add_favorite;
	
	public static final int action_bar = 2131361844;
	
	public static final int action_bar_activity_content = 2131361845;
	
	public static final int action_bar_container = 2131361846;
	
	public static final int action_bar_root = 2131361847;
	
	public static final int action_bar_spinner = 2131361848;
	
	public static final int action_bar_subtitle = 2131361849;
	
	public static final int action_bar_title = 2131361850;
	
	/**
	 * Starts a run of six blank fields, action_call to action_confirm, that the static block sets
	 * to 2131361851 through 2131361856, between action_bar_title (2131361850) and action_container
	 * (2131361857).
	 */
	public static final int action_call;
	
	public static final int action_cancel;
	
	public static final int action_cancel_divider;
	
	public static final int action_change_language;
	
	public static final int action_close;
	
	public static final int action_confirm;
	
	public static final int action_container = 2131361857;
	
	public static final int action_context_bar = 2131361858;
	
	/**
	 * Blank; the static block sets 2131361859, between action_context_bar (2131361858) and
	 * action_delete (2131361860).
	 */
	public static final int action_continue;
	
	public static final int action_delete = 2131361860;
	
	public static final int action_divider = 2131361861;
	
	public static final int action_edit = 2131361862;
	
	public static final int action_favorite = 2131361863;
	
	public static final int action_image = 2131361864;
	
	/**
	 * Blank, and so are the next two: the static block sets 2131361865, 2131361866 and 2131361867,
	 * filling the gap from action_image (2131361864) to action_menu_divider (2131361868).
	 * "action_in_30" sorts before "action_in_an" because '3' is below 'a'.
	 */
	public static final int action_in_30_minutes;
	
	public static final int action_in_an_hour;
	
	public static final int action_later;
	
	public static final int action_menu_divider = 2131361868;
	
	public static final int action_menu_presenter = 2131361869;
	
	/**
	 * Blank; set to 2131361870, between action_menu_presenter (2131361869) and action_mode_bar
	 * (2131361871).
	 */
	public static final int action_message;
	
	public static final int action_mode_bar = 2131361871;
	
	public static final int action_mode_bar_stub = 2131361872;
	
	public static final int action_mode_close_button = 2131361873;
	
	/**
	 * First of six blank fields up to action_reload, given 2131361874 to 2131361879 in the static
	 * block, so action_reset can take 2131361880 in its own declaration.
	 */
	public static final int action_my_location;
	
	public static final int action_now;
	
	public static final int action_ok;
	
	public static final int action_order;
	
	public static final int action_pre_order;
	
	public static final int action_reload;
	
	public static final int action_reset = 2131361880;
	
	public static final int action_retry = 2131361881;
	
	/**
	 * First of five blank fields through action_send, set to 2131361882 to 2131361886, between
	 * action_retry (2131361881) and action_text (2131361887).
	 */
	public static final int action_save;
	
	public static final int action_save_as_default;
	
	public static final int action_secondary;
	
	public static final int action_select_station;
	
	public static final int action_send;
	
	public static final int action_text = 2131361887;
	
	/**
	 * Blank; set to 2131361888, the number between action_text and actions (2131361889).
	 */
	public static final int action_update;
	
	public static final int actions = 2131361889;
	
	public static final int activity_chooser_view_content = 2131361890;
	
	public static final int add = 2131361891;
	
	/**
	 * Blank; the static block sets 2131361892, after add (2131361891) and before adjust_height
	 * (2131361893).
	 */
	public static final int address_layout;
	
	public static final int adjust_height = 2131361893;
	
	public static final int adjust_width = 2131361894;
	
	public static final int alertTitle = 2131361895;
	
	public static final int aligned = 2131361896;
	
	public static final int all = 2131361897;
	
	public static final int always = 2131361898;
	
	public static final int animateToEnd = 2131361899;
	
	public static final int animateToStart = 2131361900;
	
	/**
	 * Blank, as is app_image below; they get 2131361901 and 2131361902, between animateToStart
	 * (2131361900) and asConfigured (2131361903).
	 */
	public static final int app_bar_layout;
	
	public static final int app_image;
	
	public static final int asConfigured = 2131361903;
	
	public static final int async = 2131361904;
	
	public static final int auto = 2131361905;
	
	public static final int autoComplete = 2131361906;
	
	public static final int autoCompleteToEnd = 2131361907;
	
	public static final int autoCompleteToStart = 2131361908;
	
	public static final int automatic = 2131361909;
	
	public static final int badge = 2131361910;
	
	public static final int banner_body = 2131361911;
	
	public static final int banner_content_root = 2131361912;
	
	public static final int banner_image = 2131361913;
	
	public static final int banner_root = 2131361914;
	
	public static final int banner_title = 2131361915;
	
	public static final int barrier = 2131361916;
	
	public static final int baseline = 2131361917;
	
	public static final int beginOnFirstDraw = 2131361918;
	
	public static final int beginning = 2131361919;
	
	public static final int blocking = 2131361920;
	
	public static final int body_scroll = 2131361921;
	
	public static final int bookmarkCategoryList = 2131361922;
	
	public static final int bottom = 2131361923;
	
	public static final int bottom_buttons = 2131361924;
	
	/**
	 * Blank; set to 2131361925, between bottom_buttons (2131361924) and bounce (2131361926).
	 */
	public static final int bottom_sheet;
	
	public static final int bounce = 2131361926;
	
	public static final int box_count = 2131361927;
	
	public static final int browser_actions_header_text = 2131361928;
	
	public static final int browser_actions_menu_item_icon = 2131361929;
	
	public static final int browser_actions_menu_item_text = 2131361930;
	
	public static final int browser_actions_menu_items = 2131361931;
	
	public static final int browser_actions_menu_view = 2131361932;
	
	/**
	 * Blank, and so is btCallSupport; they are set to 2131361933 and 2131361934, just before
	 * btCancel (2131361935).
	 */
	public static final int btAddressInput;
	
	public static final int btCallSupport;
	
	public static final int btCancel = 2131361935;
	
	public static final int btCancelPayment = 2131361936;
	
	public static final int btConfirmPhone = 2131361937;
	
	/**
	 * Blank; set to 2131361938, between btConfirmPhone (2131361937) and btDetails (2131361939).
	 */
	public static final int btDeleteAccount;
	
	public static final int btDetails = 2131361939;
	
	/**
	 * Blank, and so is btInfoPayment; 2131361940 and 2131361941 fill the space up to btLogOut
	 * (2131361942).
	 */
	public static final int btInfoHistory;
	
	public static final int btInfoPayment;
	
	public static final int btLogOut = 2131361942;
	
	public static final int btLogin = 2131361943;
	
	public static final int btLoginAmazon = 2131361944;
	
	public static final int btLostPassword = 2131361945;
	
	public static final int btMore = 2131361946;
	
	public static final int btNext = 2131361947;
	
	public static final int btOK = 2131361948;
	
	public static final int btOrder = 2131361949;
	
	public static final int btPassword = 2131361950;
	
	public static final int btPasswordChange = 2131361951;
	
	public static final int btPasswordReset = 2131361952;
	
	public static final int btRateNow = 2131361953;
	
	/**
	 * Blank; set to 2131361954, between btRateNow (2131361953) and btRegister (2131361955).
	 */
	public static final int btRecheck;
	
	public static final int btRegister = 2131361955;
	
	public static final int btReload = 2131361956;
	
	public static final int btResend = 2131361957;
	
	public static final int btResetPassword = 2131361958;
	
	public static final int btRestart = 2131361959;
	
	public static final int btSave = 2131361960;
	
	public static final int btScan = 2131361961;
	
	public static final int btSendRating = 2131361962;
	
	public static final int btSetupProfile = 2131361963;
	
	public static final int btSkip = 2131361964;
	
	public static final int btStorno = 2131361965;
	
	public static final int btVerifyEmail = 2131361966;
	
	public static final int btVerifyPhoneNumber = 2131361967;
	
	/**
	 * Follows btVerifyPhoneNumber (2131361967) because '_' (95) sorts above the uppercase letters,
	 * yet comes before btnBookNow (2131362017) because '_' is below 'n' (110).
	 */
	public static final int bt_add_card_view = 2131361968;
	
	public static final int bt_animated_button_loading_indicator = 2131361969;
	
	public static final int bt_animated_button_view = 2131361970;
	
	public static final int bt_base_view = 2131361971;
	
	public static final int bt_button = 2131361972;
	
	public static final int bt_card_form = 2131361973;
	
	public static final int bt_card_form_card_number = 2131361974;
	
	public static final int bt_card_form_card_number_icon = 2131361975;
	
	public static final int bt_card_form_cardholder_name = 2131361976;
	
	public static final int bt_card_form_cardholder_name_icon = 2131361977;
	
	public static final int bt_card_form_country_code = 2131361978;
	
	public static final int bt_card_form_cvv = 2131361979;
	
	public static final int bt_card_form_expiration = 2131361980;
	
	public static final int bt_card_form_mobile_number = 2131361981;
	
	public static final int bt_card_form_mobile_number_explanation = 2131361982;
	
	public static final int bt_card_form_mobile_number_icon = 2131361983;
	
	public static final int bt_card_form_postal_code = 2131361984;
	
	public static final int bt_card_form_postal_code_icon = 2131361985;
	
	public static final int bt_card_form_save_card_checkbox = 2131361986;
	
	public static final int bt_card_io_button = 2131361987;
	
	public static final int bt_dropin_bottom_sheet = 2131361988;
	
	public static final int bt_edit_card_view = 2131361989;
	
	public static final int bt_enrollment_card_view = 2131361990;
	
	public static final int bt_expiration_date_sheet = 2131361991;
	
	public static final int bt_expiration_month_grid_view = 2131361992;
	
	public static final int bt_expiration_year_grid_view = 2131361993;
	
	public static final int bt_loading_view_switcher = 2131361994;
	
	public static final int bt_payment_method_delete_icon = 2131361995;
	
	public static final int bt_payment_method_description = 2131361996;
	
	public static final int bt_payment_method_divider = 2131361997;
	
	public static final int bt_payment_method_icon = 2131361998;
	
	public static final int bt_payment_method_title = 2131361999;
	
	public static final int bt_payment_method_type = 2131362000;
	
	public static final int bt_sms_code = 2131362001;
	
	public static final int bt_sms_code_icon = 2131362002;
	
	public static final int bt_sms_help_button = 2131362003;
	
	public static final int bt_sms_sent_text = 2131362004;
	
	public static final int bt_supported_card_types = 2131362005;
	
	public static final int bt_supported_payment_methods = 2131362006;
	
	public static final int bt_supported_payment_methods_header = 2131362007;
	
	public static final int bt_toolbar = 2131362008;
	
	public static final int bt_vault_edit_button = 2131362009;
	
	public static final int bt_vault_manager_close = 2131362010;
	
	public static final int bt_vault_manager_list = 2131362011;
	
	public static final int bt_vault_manager_title = 2131362012;
	
	public static final int bt_vaulted_payment_method_content = 2131362013;
	
	public static final int bt_vaulted_payment_methods = 2131362014;
	
	public static final int bt_vaulted_payment_methods_wrapper = 2131362015;
	
	public static final int bt_view_animator = 2131362016;
	
	/**
	 * Comes after the whole bt_ group, which ends at bt_view_animator (2131362016), because 'n'
	 * sorts above '_'.
	 */
	public static final int btnBookNow = 2131362017;
	
	public static final int btnCustomerService = 2131362018;
	
	public static final int btnHelp = 2131362019;
	
	public static final int btnRequestInvoice = 2131362020;
	
	public static final int button = 2131362021;
	
	public static final int buttonPanel = 2131362022;
	
	/**
	 * Blank, and so is callOnlyView; they are set to 2131362023 and 2131362024, between
	 * buttonPanel (2131362022) and cancel_action (2131362025).
	 */
	public static final int callOnlyCard;
	
	public static final int callOnlyView;
	
	public static final int cancel_action = 2131362025;
	
	public static final int cancel_button = 2131362026;
	
	/**
	 * Blank, and so is caption_minutes; they are set to 2131362027 and 2131362028, between
	 * cancel_button (2131362026) and car (2131362029).
	 */
	public static final int caption_current_language;
	
	public static final int caption_minutes;
	
	public static final int car = 2131362029;
	
	/**
	 * Blank, as is card_actions; they get 2131362030 and 2131362031, so card_content_root keeps
	 * 2131362032 from its own declaration.
	 */
	public static final int card;
	
	public static final int card_actions;
	
	public static final int card_content_root = 2131362032;
	
	/**
	 * Blank; set to 2131362033, between card_content_root (2131362032) and card_root (2131362034).
	 */
	public static final int card_edge;
	
	public static final int card_root = 2131362034;
	
	/**
	 * Blank; set to 2131362035, the number just below center (2131362036).
	 */
	public static final int card_title;
	
	public static final int center = 2131362036;
	
	public static final int centerCrop = 2131362037;
	
	public static final int center_horizontal = 2131362038;
	
	public static final int center_vertical = 2131362039;
	
	public static final int chain = 2131362040;
	
	public static final int chains = 2131362041;
	
	public static final int challengeInfoHeaderTextView = 2131362042;
	
	public static final int challengeInfoLableTextView = 2131362043;
	
	public static final int challengeInfoTextView = 2131362044;
	
	/**
	 * Blank; set to 2131362045, between challengeInfoTextView (2131362044) and checked
	 * (2131362046).
	 */
	public static final int checkbox;
	
	public static final int checked = 2131362046;
	
	/**
	 * Blank; set to 2131362047, just below chip (2131362048).
	 */
	public static final int chevron;
	
	public static final int chip = 2131362048;
	
	public static final int chip1 = 2131362049;
	
	public static final int chip2 = 2131362050;
	
	public static final int chip3 = 2131362051;
	
	public static final int chip_group = 2131362052;
	
	public static final int chronometer = 2131362053;
	
	public static final int circle_center = 2131362054;
	
	/**
	 * Blank; set to 2131362055, between circle_center (2131362054) and clear_input (2131362056).
	 */
	public static final int city;
	
	public static final int clear_input = 2131362056;
	
	public static final int clear_text = 2131362057;
	
	public static final int clip_horizontal = 2131362058;
	
	public static final int clip_vertical = 2131362059;
	
	public static final int clockwise = 2131362060;
	
	public static final int codeEditTextField = 2131362061;
	
	public static final int collapseActionView = 2131362062;
	
	public static final int collapse_button = 2131362063;
	
	/**
	 * Blank; set to 2131362064, between collapse_button (2131362063) and color (2131362065).
	 */
	public static final int collapsing_toolbar_layout;
	
	public static final int color = 2131362065;
	
	public static final int com_facebook_body_frame = 2131362066;
	
	public static final int com_facebook_button_xout = 2131362067;
	
	public static final int com_facebook_device_auth_instructions = 2131362068;
	
	public static final int com_facebook_fragment_container = 2131362069;
	
	public static final int com_facebook_login_fragment_progress_bar = 2131362070;
	
	public static final int com_facebook_smart_instructions_0 = 2131362071;
	
	public static final int com_facebook_smart_instructions_or = 2131362072;
	
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362073;
	
	public static final int com_facebook_tooltip_bubble_view_text_body = 2131362074;
	
	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362075;
	
	public static final int confirm_button = 2131362076;
	
	public static final int confirmation_code = 2131362077;
	
	public static final int const1 = 2131362078;
	
	public static final int container = 2131362079;
	
	/**
	 * Blank; set to 2131362080, between container (2131362079) and contentPanel (2131362081);
	 * "content" sorts first because it is a prefix of the longer names.
	 */
	public static final int content;
	
	public static final int contentPanel = 2131362081;
	
	/**
	 * Blank; set to 2131362082, between contentPanel (2131362081) and content_layout (2131362083).
	 */
	public static final int content_holder;
	
	public static final int content_layout = 2131362083;
	
	public static final int content_root = 2131362084;
	
	public static final int contiguous = 2131362085;
	
	public static final int coordinator = 2131362086;
	
	public static final int cos = 2131362087;
	
	public static final int counterclockwise = 2131362088;
	
	/**
	 * First of three blank fields up to current_user_name, set to 2131362089 through 2131362091,
	 * after counterclockwise (2131362088) and before custom (2131362092).
	 */
	public static final int current_user_icon;
	
	public static final int current_user_mail;
	
	public static final int current_user_name;
	
	public static final int custom = 2131362092;
	
	public static final int customPanel = 2131362093;
	
	public static final int cut = 2131362094;
	
	public static final int dark = 2131362095;
	
	/**
	 * First of three blank fields, date to date_picker, set to 2131362096 through 2131362098 and
	 * followed by the declared date_picker_actions at 2131362099.
	 */
	public static final int date;
	
	public static final int date_input;
	
	public static final int date_picker;
	
	public static final int date_picker_actions = 2131362099;
	
	public static final int decelerate = 2131362100;
	
	public static final int decelerateAndComplete = 2131362101;
	
	public static final int decor_content_parent = 2131362102;
	
	public static final int default_activity_button = 2131362103;
	
	public static final int deltaRelative = 2131362104;
	
	public static final int departure = 2131362105;
	
	/**
	 * Blank; set to 2131362106, between departure (2131362105) and design_bottom_sheet
	 * (2131362107).
	 */
	public static final int description;
	
	public static final int design_bottom_sheet = 2131362107;
	
	public static final int design_menu_item_action_area = 2131362108;
	
	public static final int design_menu_item_action_area_stub = 2131362109;
	
	public static final int design_menu_item_text = 2131362110;
	
	public static final int design_navigation_view = 2131362111;
	
	/**
	 * Blank, and so is destination_address; they get 2131362112 and 2131362113, just before
	 * destination_chevron (2131362114).
	 */
	public static final int destination;
	
	public static final int destination_address;
	
	public static final int destination_chevron = 2131362114;
	
	/**
	 * First of three blank fields after destination_chevron, set to 2131362115 through 2131362117,
	 * before dialog_button (2131362118).
	 */
	public static final int destination_icon;
	
	public static final int destination_lines;
	
	public static final int destination_marker_view;
	
	public static final int dialog_button = 2131362118;
	
	public static final int dimensions = 2131362119;
	
	public static final int direct = 2131362120;
	
	public static final int disableHome = 2131362121;
	
	public static final int disablePostScroll = 2131362122;
	
	public static final int disableScroll = 2131362123;
	
	/**
	 * Blank; set to 2131362124, after disableScroll (2131362123) because '_' sorts above 'S', and
	 * before disjoint (2131362125).
	 */
	public static final int disable_map_overlay;
	
	public static final int disjoint = 2131362125;
	
	public static final int display_always = 2131362126;
	
	public static final int dividerLine = 2131362127;
	
	/**
	 * Blank; set to 2131362128, between dividerLine (2131362127) and dragDown (2131362129).
	 */
	public static final int dots;
	
	public static final int dragDown = 2131362129;
	
	public static final int dragEnd = 2131362130;
	
	public static final int dragLeft = 2131362131;
	
	public static final int dragRight = 2131362132;
	
	public static final int dragStart = 2131362133;
	
	public static final int dragUp = 2131362134;
	
	/**
	 * First of five blank fields through driver_info, set to 2131362135 through 2131362139.
	 * drag_hint follows dragUp (2131362134) because '_' is above 'U', and the run ends before drop
	 * (2131362140).
	 */
	public static final int drag_hint;
	
	public static final int drag_indicator;
	
	public static final int drawerLayout;
	
	public static final int driver_image;
	
	public static final int driver_info;
	
	public static final int drop = 2131362140;
	
	public static final int dropdown_menu = 2131362141;
	
	/**
	 * Blank, and so is duration_minutes; they get 2131362142 and 2131362143, between dropdown_menu
	 * (2131362141) and easeIn (2131362144).
	 */
	public static final int duration;
	
	public static final int duration_minutes;
	
	public static final int easeIn = 2131362144;
	
	public static final int easeInOut = 2131362145;
	
	public static final int easeOut = 2131362146;
	
	public static final int edit_query = 2131362147;
	
	public static final int elastic = 2131362148;
	
	public static final int empty = 2131362149;
	
	public static final int end = 2131362150;
	
	public static final int endToStart = 2131362151;
	
	public static final int end_padder = 2131362152;
	
	public static final int enterAlways = 2131362153;
	
	public static final int enterAlwaysCollapsed = 2131362154;
	
	public static final int epoxy_model_group_child_container = 2131362155;
	
	public static final int epoxy_recycler_view_child_initial_size_id = 2131362156;
	
	public static final int epoxy_saved_view_style = 2131362157;
	
	public static final int epoxy_touch_helper_selection_status = 2131362158;
	
	public static final int epoxy_visibility_tracker = 2131362159;
	
	/**
	 * First of three blank fields, error to error_layout, set to 2131362160 through 2131362162;
	 * error_message keeps 2131362163 from its own declaration.
	 */
	public static final int error;
	
	public static final int error_info_message;
	
	public static final int error_layout;
	
	public static final int error_message = 2131362163;
	
	public static final int etApiSecret = 2131362164;
	
	public static final int etBaseUrl = 2131362165;
	
	public static final int etCity = 2131362166;
	
	public static final int etCompanyName = 2131362167;
	
	public static final int etEmail = 2131362168;
	
	/**
	 * etFirstName is 2131362169 and etFirstname is 2131362170: the names differ only in case, and
	 * 'N' (78) sorts below 'n' (110), so they are two distinct fields with distinct numbers.
	 */
	public static final int etFirstName = 2131362169;
	
	public static final int etFirstname = 2131362170;
	
	public static final int etFreeText = 2131362171;
	
	public static final int etHeadquarter = 2131362172;
	
	public static final int etHouseNumber = 2131362173;
	
	public static final int etLabel = 2131362174;
	
	public static final int etLastName = 2131362175;
	
	public static final int etLastname = 2131362176;
	
	public static final int etMbAccount = 2131362177;
	
	public static final int etPassword = 2131362178;
	
	public static final int etPassword1 = 2131362179;
	
	public static final int etPassword2 = 2131362180;
	
	public static final int etPaymentEmail = 2131362181;
	
	public static final int etPaymentPassword = 2131362182;
	
	public static final int etPhoneNumber = 2131362183;
	
	public static final int etPinEntry = 2131362184;
	
	public static final int etReasonDescription = 2131362185;
	
	/**
	 * Blank; set to 2131362186, between etReasonDescription (2131362185) and etStreet
	 * (2131362187).
	 */
	public static final int etSearch;
	
	public static final int etStreet = 2131362187;
	
	public static final int etZip = 2131362188;
	
	public static final int exitUntilCollapsed = 2131362189;
	
	public static final int expand_activities_button = 2131362190;
	
	public static final int expanded_menu = 2131362191;
	
	public static final int fade = 2131362192;
	
	/**
	 * Blank; set to 2131362193, between fade (2131362192) and field_container (2131362194).
	 */
	public static final int favorite_icon;
	
	public static final int field_container = 2131362194;
	
	public static final int field_error = 2131362195;
	
	public static final int field_label = 2131362196;
	
	public static final int fill = 2131362197;
	
	public static final int fill_horizontal = 2131362198;
	
	public static final int fill_vertical = 2131362199;
	
	public static final int filled = 2131362200;
	
	public static final int fingerprint_description = 2131362201;
	
	public static final int fingerprint_error = 2131362202;
	
	public static final int fingerprint_icon = 2131362203;
	
	public static final int fingerprint_subtitle = 2131362204;
	
	public static final int fitCenter = 2131362205;
	
	public static final int fitToContents = 2131362206;
	
	public static final int fitXY = 2131362207;
	
	public static final int fixed = 2131362208;
	
	public static final int flip = 2131362209;
	
	public static final int floating = 2131362210;
	
	public static final int forever = 2131362211;
	
	public static final int form_checkbox_container = 2131362212;
	
	public static final int form_elements_container = 2131362213;
	
	public static final int fragment_container_view_tag = 2131362214;
	
	public static final int fromBottom = 2131362215;
	
	public static final int ghost_view = 2131362216;
	
	public static final int ghost_view_holder = 2131362217;
	
	public static final int glide_custom_view_target_tag = 2131362218;
	
	public static final int gone = 2131362219;
	
	public static final int graph = 2131362220;
	
	public static final int graph_wrap = 2131362221;
	
	/**
	 * Blank; set to 2131362222, between graph_wrap (2131362221) and group1 (2131362223).
	 */
	public static final int greeting;
	
	public static final int group1 = 2131362223;
	
	public static final int groupVersion = 2131362224;
	
	public static final int group_divider = 2131362225;
	
	public static final int groups = 2131362226;
	
	public static final int guideline = 2131362227;
	
	/**
	 * First of three blank fields through header_container, set to 2131362228 through 2131362230,
	 * before header_title (2131362231).
	 */
	public static final int header;
	
	public static final int header_background;
	
	public static final int header_container;
	
	public static final int header_title = 2131362231;
	
	/**
	 * Blank; set to 2131362232, right after header_title (2131362231).
	 */
	public static final int headquarter;
	
	public static final int helpDecTextview = 2131362233;
	
	public static final int helpLableTextView = 2131362234;
	
	public static final int hideable = 2131362235;
	
	public static final int home = 2131362236;
	
	public static final int homeAsUp = 2131362237;
	
	public static final int honorRequest = 2131362238;
	
	public static final int horizontal = 2131362239;
	
	/**
	 * Blank; set to 2131362240, between horizontal (2131362239) and hybrid (2131362241).
	 */
	public static final int hq_info;
	
	public static final int hybrid = 2131362241;
	
	public static final int ic_close = 2131362242;
	
	/**
	 * Blank, and so is icon_empty; they get 2131362243 and 2131362244, after ic_close (2131362242)
	 * and before icon_end (2131362245).
	 */
	public static final int icon;
	
	public static final int icon_empty;
	
	public static final int icon_end = 2131362245;
	
	public static final int icon_group = 2131362246;
	
	public static final int icon_only = 2131362247;
	
	public static final int ifRoom = 2131362248;
	
	public static final int ignore = 2131362249;
	
	public static final int ignoreRequest = 2131362250;
	
	public static final int image = 2131362251;
	
	/**
	 * Blank, and so is image2; they get 2131362252 and 2131362253, between image (2131362251) and
	 * imageView (2131362254), because digits sort below uppercase letters.
	 */
	public static final int image1;
	
	public static final int image2;
	
	public static final int imageView = 2131362254;
	
	public static final int image_barrier = 2131362255;
	
	public static final int image_content_root = 2131362256;
	
	public static final int image_root = 2131362257;
	
	public static final int image_view = 2131362258;
	
	public static final int inclSearch = 2131362259;
	
	public static final int inclToolbar = 2131362260;
	
	/**
	 * Blank, and so is info_background; they get 2131362261 and 2131362262, before info_barrier
	 * (2131362263).
	 */
	public static final int info;
	
	public static final int info_background;
	
	public static final int info_barrier = 2131362263;
	
	public static final int inline = 2131362264;
	
	/**
	 * Blank, and so is input_layout; they get 2131362265 and 2131362266, between inline
	 * (2131362264) and invisible (2131362267).
	 */
	public static final int input;
	
	public static final int input_layout;
	
	public static final int invisible = 2131362267;
	
	public static final int inward = 2131362268;
	
	public static final int issuerImageView = 2131362269;
	
	public static final int italic = 2131362270;
	
	public static final int item_list = 2131362271;
	
	public static final int item_map = 2131362272;
	
	public static final int item_touch_helper_previous_elevation = 2131362273;
	
	public static final int ivAnchorView = 2131362274;
	
	public static final int ivAnimatedCar = 2131362275;
	
	public static final int ivCanceled = 2131362276;
	
	public static final int ivCheck = 2131362277;
	
	/**
	 * Blank; set to 2131362278, between ivCheck (2131362277) and ivCriteriaIcon (2131362279).
	 */
	public static final int ivCircle;
	
	public static final int ivCriteriaIcon = 2131362279;
	
	public static final int ivDeparture = 2131362280;
	
	public static final int ivDestination = 2131362281;
	
	public static final int ivDialogImage = 2131362282;
	
	public static final int ivDriver = 2131362283;
	
	public static final int ivFavoriteDriver = 2131362284;
	
	/**
	 * Blank; set to 2131362285, between ivFavoriteDriver (2131362284) and ivImage (2131362286).
	 */
	public static final int ivIcon;
	
	public static final int ivImage = 2131362286;
	
	public static final int ivPaymentInstrument = 2131362287;
	
	public static final int ivSearchCircle = 2131362288;
	
	public static final int ivSearchImage = 2131362289;
	
	public static final int ivSelectedPaymentMethod = 2131362290;
	
	public static final int ivStartAddressDots = 2131362291;
	
	public static final int ivUserImage = 2131362292;
	
	public static final int jumpToEnd = 2131362293;
	
	public static final int jumpToStart = 2131362294;
	
	public static final int labelGroup = 2131362295;
	
	public static final int labeled = 2131362296;
	
	public static final int large = 2131362297;
	
	public static final int largeLabel = 2131362298;
	
	/**
	 * Blank; set to 2131362299, between largeLabel (2131362298) and left (2131362300).
	 */
	public static final int layout;
	
	public static final int left = 2131362300;
	
	public static final int leftToRight = 2131362301;
	
	/**
	 * Blank; set to 2131362302, between leftToRight (2131362301) and light (2131362303).
	 */
	public static final int license_plate;
	
	public static final int light = 2131362303;
	
	/**
	 * line1 is 2131362304 and line3 is 2131362305: no number is held back for a name that is
	 * absent, so the numbering has no gap here.
	 */
	public static final int line1 = 2131362304;
	
	public static final int line3 = 2131362305;
	
	/**
	 * Blank, and so is lineValue; they get 2131362306 and 2131362307, after line3 and before
	 * linear (2131362308).
	 */
	public static final int lineTitle;
	
	public static final int lineValue;
	
	public static final int linear = 2131362308;
	
	public static final int list = 2131362309;
	
	public static final int listBookmarks = 2131362310;
	
	public static final int listDrivers = 2131362311;
	
	public static final int listHelp = 2131362312;
	
	public static final int listHistory = 2131362313;
	
	public static final int listMode = 2131362314;
	
	public static final int listPaymentMethods = 2131362315;
	
	public static final int listStorno = 2131362316;
	
	public static final int listVouchers = 2131362317;
	
	public static final int list_item = 2131362318;
	
	public static final int list_item_section_text = 2131362319;
	
	public static final int loading = 2131362320;
	
	/**
	 * First of three blank fields through location_accuracy_view, set to 2131362321 through
	 * 2131362323, between loading (2131362320) and map (2131362324).
	 */
	public static final int loadingProgress;
	
	public static final int locale;
	
	public static final int location_accuracy_view;
	
	public static final int map = 2131362324;
	
	/**
	 * First of three blank fields through map_view, set to 2131362325 through 2131362327, so
	 * masked keeps 2131362328.
	 */
	public static final int map_overlay;
	
	public static final int map_overlay_layout;
	
	public static final int map_view;
	
	public static final int masked = 2131362328;
	
	public static final int material_clock_display = 2131362329;
	
	public static final int material_clock_face = 2131362330;
	
	public static final int material_clock_hand = 2131362331;
	
	public static final int material_clock_period_am_button = 2131362332;
	
	public static final int material_clock_period_pm_button = 2131362333;
	
	public static final int material_clock_period_toggle = 2131362334;
	
	public static final int material_hour_text_input = 2131362335;
	
	public static final int material_hour_tv = 2131362336;
	
	public static final int material_label = 2131362337;
	
	public static final int material_minute_text_input = 2131362338;
	
	public static final int material_minute_tv = 2131362339;
	
	public static final int material_textinput_timepicker = 2131362340;
	
	public static final int material_timepicker_cancel_button = 2131362341;
	
	public static final int material_timepicker_container = 2131362342;
	
	public static final int material_timepicker_edit_text = 2131362343;
	
	public static final int material_timepicker_mode_button = 2131362344;
	
	public static final int material_timepicker_ok_button = 2131362345;
	
	public static final int material_timepicker_view = 2131362346;
	
	public static final int material_value_index = 2131362347;
	
	/**
	 * The mdtp_ names come before media_actions (2131362378) because 'd' is below 'e' at the
	 * second character.
	 */
	public static final int mdtp_am_label = 2131362348;
	
	public static final int mdtp_ampm_layout = 2131362349;
	
	public static final int mdtp_animator = 2131362350;
	
	public static final int mdtp_cancel = 2131362351;
	
	public static final int mdtp_center_view = 2131362352;
	
	public static final int mdtp_date_picker_day = 2131362353;
	
	public static final int mdtp_date_picker_header = 2131362354;
	
	public static final int mdtp_date_picker_month = 2131362355;
	
	public static final int mdtp_date_picker_month_and_day = 2131362356;
	
	public static final int mdtp_date_picker_year = 2131362357;
	
	public static final int mdtp_day_picker_selected_date_layout = 2131362358;
	
	public static final int mdtp_done_background = 2131362359;
	
	public static final int mdtp_hour_space = 2131362360;
	
	public static final int mdtp_hours = 2131362361;
	
	public static final int mdtp_minutes = 2131362362;
	
	public static final int mdtp_minutes_space = 2131362363;
	
	public static final int mdtp_month_text_view = 2131362364;
	
	public static final int mdtp_next_month_arrow = 2131362365;
	
	public static final int mdtp_ok = 2131362366;
	
	public static final int mdtp_pm_label = 2131362367;
	
	public static final int mdtp_previous_month_arrow = 2131362368;
	
	public static final int mdtp_seconds = 2131362369;
	
	public static final int mdtp_seconds_space = 2131362370;
	
	public static final int mdtp_separator = 2131362371;
	
	public static final int mdtp_separator_seconds = 2131362372;
	
	public static final int mdtp_time_display = 2131362373;
	
	public static final int mdtp_time_display_background = 2131362374;
	
	public static final int mdtp_time_picker = 2131362375;
	
	public static final int mdtp_time_picker_dialog = 2131362376;
	
	public static final int mdtp_time_picker_header = 2131362377;
	
	public static final int media_actions = 2131362378;
	
	public static final int menuAdd = 2131362379;
	
	public static final int menuBookmarks = 2131362380;
	
	public static final int menuChangeAddress = 2131362381;
	
	public static final int menuChangeCategory = 2131362382;
	
	public static final int menuChangePickupHint = 2131362383;
	
	public static final int menuData = 2131362384;
	
	public static final int menuDebugSettings = 2131362385;
	
	public static final int menuDelete = 2131362386;
	
	public static final int menuFavoriteDriver = 2131362387;
	
	public static final int menuGifts = 2131362388;
	
	public static final int menuHelp = 2131362389;
	
	public static final int menuHistory = 2131362390;
	
	public static final int menuPayment = 2131362391;
	
	public static final int menuPaymentMethod = 2131362392;
	
	public static final int menuPhoneNumber = 2131362393;
	
	public static final int menuProfile = 2131362394;
	
	public static final int menuSave = 2131362395;
	
	public static final int menuSearch = 2131362396;
	
	public static final int menuSend = 2131362397;
	
	public static final int menuSettings = 2131362398;
	
	public static final int menuVersion = 2131362399;
	
	public static final int menu_reservations = 2131362400;
	
	public static final int message = 2131362401;
	
	public static final int message_body = 2131362402;
	
	public static final int message_title = 2131362403;
	
	/**
	 * Blank; set to 2131362404, between message_title (2131362403) and middle (2131362405).
	 */
	public static final int messaging_title;
	
	public static final int middle = 2131362405;
	
	public static final int mini = 2131362406;
	
	public static final int modal_content_root = 2131362407;
	
	public static final int modal_root = 2131362408;
	
	public static final int month_grid = 2131362409;
	
	public static final int month_navigation_bar = 2131362410;
	
	public static final int month_navigation_fragment_toggle = 2131362411;
	
	public static final int month_navigation_next = 2131362412;
	
	public static final int month_navigation_previous = 2131362413;
	
	public static final int month_title = 2131362414;
	
	public static final int motion_base = 2131362415;
	
	/**
	 * The mtrl_ names follow motion_base (2131362415) because 'o' is below 't' at the second
	 * character.
	 */
	public static final int mtrl_anchor_parent = 2131362416;
	
	public static final int mtrl_calendar_day_selector_frame = 2131362417;
	
	public static final int mtrl_calendar_days_of_week = 2131362418;
	
	public static final int mtrl_calendar_frame = 2131362419;
	
	public static final int mtrl_calendar_main_pane = 2131362420;
	
	public static final int mtrl_calendar_months = 2131362421;
	
	public static final int mtrl_calendar_selection_frame = 2131362422;
	
	public static final int mtrl_calendar_text_input_frame = 2131362423;
	
	public static final int mtrl_calendar_year_selector_frame = 2131362424;
	
	public static final int mtrl_card_checked_layer_id = 2131362425;
	
	public static final int mtrl_child_content_container = 2131362426;
	
	public static final int mtrl_internal_children_alpha_tag = 2131362427;
	
	public static final int mtrl_motion_snapshot_view = 2131362428;
	
	public static final int mtrl_picker_fullscreen = 2131362429;
	
	public static final int mtrl_picker_header = 2131362430;
	
	public static final int mtrl_picker_header_selection_text = 2131362431;
	
	public static final int mtrl_picker_header_title_and_selection = 2131362432;
	
	public static final int mtrl_picker_header_toggle = 2131362433;
	
	public static final int mtrl_picker_text_input_date = 2131362434;
	
	public static final int mtrl_picker_text_input_range_end = 2131362435;
	
	public static final int mtrl_picker_text_input_range_start = 2131362436;
	
	public static final int mtrl_picker_title_text = 2131362437;
	
	public static final int mtrl_view_tag_bottom_padding = 2131362438;
	
	public static final int multiSelectgroup = 2131362439;
	
	public static final int multiply = 2131362440;
	
	/**
	 * First of three blank fields, my_location_button, name and navigationView, set to 2131362441
	 * through 2131362443, ahead of navigation_button (2131362444).
	 */
	public static final int my_location_button;
	
	public static final int name;
	
	public static final int navigationView;
	
	public static final int navigation_button = 2131362444;
	
	public static final int navigation_header_container = 2131362445;
	
	/**
	 * Blank; set to 2131362446, between navigation_header_container (2131362445) and never
	 * (2131362447).
	 */
	public static final int nested_content;
	
	public static final int never = 2131362447;
	
	public static final int never_display = 2131362448;
	
	public static final int noScroll = 2131362449;
	
	public static final int none = 2131362450;
	
	public static final int none_selected_text = 2131362451;
	
	public static final int normal = 2131362452;
	
	public static final int notification = 2131362453;
	
	public static final int notification_background = 2131362454;
	
	public static final int notification_main_column = 2131362455;
	
	public static final int notification_main_column_container = 2131362456;
	
	public static final int notification_message = 2131362457;
	
	public static final int number = 2131362458;
	
	public static final int off = 2131362459;
	
	public static final int on = 2131362460;
	
	public static final int open_graph = 2131362461;
	
	public static final int option_layout = 2131362462;
	
	public static final int order_options = 2131362463;
	
	public static final int original_background_tint = 2131362464;
	
	public static final int original_bottom_tint = 2131362465;
	
	public static final int original_icon_tint = 2131362466;
	
	public static final int original_left_tint = 2131362467;
	
	public static final int original_right_tint = 2131362468;
	
	public static final int original_text_color = 2131362469;
	
	public static final int original_top_tint = 2131362470;
	
	public static final int outline = 2131362471;
	
	public static final int outward = 2131362472;
	
	public static final int overlap = 2131362473;
	
	public static final int overlay = 2131362474;
	
	public static final int overlay_root = 2131362475;
	
	public static final int packed = 2131362476;
	
	public static final int page = 2131362477;
	
	public static final int pager = 2131362478;
	
	public static final int pager_indicator = 2131362479;
	
	public static final int parallax = 2131362480;
	
	public static final int parent = 2131362481;
	
	public static final int parentPanel = 2131362482;
	
	public static final int parentRelative = 2131362483;
	
	public static final int parent_matrix = 2131362484;
	
	public static final int password = 2131362485;
	
	public static final int password_toggle = 2131362486;
	
	public static final int path = 2131362487;
	
	public static final int pathRelative = 2131362488;
	
	public static final int paymentMethodList = 2131362489;
	
	public static final int pbHeaderProgress = 2131362490;
	
	public static final int peek = 2131362491;
	
	public static final int peekHeight = 2131362492;
	
	public static final int percent = 2131362493;
	
	public static final int pick_target_address = 2131362494;
	
	public static final int pin = 2131362495;
	
	public static final int pin_marker_view = 2131362496;
	
	public static final int place_holder = 2131362497;
	
	public static final int places_autocomplete_action_bar = 2131362498;
	
	public static final int places_autocomplete_back_button = 2131362499;
	
	public static final int places_autocomplete_clear_button = 2131362500;
	
	public static final int places_autocomplete_content = 2131362501;
	
	public static final int places_autocomplete_edit_text = 2131362502;
	
	public static final int places_autocomplete_error = 2131362503;
	
	public static final int places_autocomplete_error_message = 2131362504;
	
	public static final int places_autocomplete_error_progress = 2131362505;
	
	public static final int places_autocomplete_list = 2131362506;
	
	public static final int places_autocomplete_overlay_content = 2131362507;
	
	public static final int places_autocomplete_overlay_root = 2131362508;
	
	public static final int places_autocomplete_powered_by_google = 2131362509;
	
	public static final int places_autocomplete_powered_by_google_separator = 2131362510;
	
	public static final int places_autocomplete_prediction_primary_text = 2131362511;
	
	public static final int places_autocomplete_prediction_secondary_text = 2131362512;
	
	public static final int places_autocomplete_progress = 2131362513;
	
	public static final int places_autocomplete_sad_cloud = 2131362514;
	
	public static final int places_autocomplete_search_bar = 2131362515;
	
	public static final int places_autocomplete_search_bar_container = 2131362516;
	
	public static final int places_autocomplete_search_bar_separator = 2131362517;
	
	public static final int places_autocomplete_search_button = 2131362518;
	
	public static final int places_autocomplete_search_input = 2131362519;
	
	public static final int places_autocomplete_separator = 2131362520;
	
	public static final int places_autocomplete_try_again = 2131362521;
	
	public static final int places_autocomplete_try_again_progress = 2131362522;
	
	public static final int popIn = 2131362523;
	
	public static final int position = 2131362524;
	
	public static final int postLayout = 2131362525;
	
	/**
	 * Blank; set to 2131362526, between postLayout (2131362525) and primary (2131362527).
	 */
	public static final int price_estimate;
	
	public static final int primary = 2131362527;
	
	public static final int primary_button = 2131362528;
	
	/**
	 * Opens a run of ten blank fields down to progress, set in the static block to 2131362529
	 * through 2131362538, so progressLoading takes 2131362539 in its own declaration.
	 * productSelection comes before product_arrival_time because 'S' sorts below '_'.
	 */
	public static final int processing_header;
	
	public static final int productSelection;
	
	public static final int product_arrival_time;
	
	public static final int product_info;
	
	public static final int product_name;
	
	public static final int product_options;
	
	public static final int product_picker;
	
	public static final int product_wait_time;
	
	public static final int products_list;
	
	public static final int progress;
	
	public static final int progressLoading = 2131362539;
	
	public static final int progressPaymentMethods = 2131362540;
	
	public static final int progressVouchers = 2131362541;
	
	public static final int progress_bar = 2131362542;
	
	public static final int progress_circular = 2131362543;
	
	public static final int progress_horizontal = 2131362544;
	
	/**
	 * Blank; set to 2131362545, between progress_horizontal (2131362544) and psImageView
	 * (2131362546).
	 */
	public static final int progress_times;
	
	public static final int psImageView = 2131362546;
	
	public static final int query = 2131362547;
	
	public static final int query_layout = 2131362548;
	
	public static final int radio = 2131362549;
	
	public static final int ratingBar = 2131362550;
	
	/**
	 * Blank, and so is rating_reason; they get 2131362551 and 2131362552, after ratingBar
	 * (2131362550) because 'B' is below '_'.
	 */
	public static final int rating_bar;
	
	public static final int rating_reason;
	
	public static final int ratio = 2131362553;
	
	/**
	 * Blank; set to 2131362554, just below rectangles (2131362555).
	 */
	public static final int recents;
	
	public static final int rectangles = 2131362555;
	
	public static final int recyclerView = 2131362556;
	
	/**
	 * Blank; set to 2131362557, one above recyclerView (2131362556), which has the same letters
	 * but sorts first because 'V' is below '_'.
	 */
	public static final int recycler_view;
	
	public static final int resendInfoButton = 2131362558;
	
	public static final int reverseSawtooth = 2131362559;
	
	public static final int right = 2131362560;
	
	public static final int rightToLeft = 2131362561;
	
	public static final int right_icon = 2131362562;
	
	public static final int right_side = 2131362563;
	
	/**
	 * Blank; set to 2131362564, between right_side (2131362563) and rootLayout (2131362565).
	 */
	public static final int root;
	
	public static final int rootLayout = 2131362565;
	
	public static final int rounded = 2131362566;
	
	public static final int row_index_key = 2131362567;
	
	/**
	 * Blank; set to 2131362568, between row_index_key (2131362567) and satellite (2131362569).
	 */
	public static final int rv_numbers;
	
	public static final int satellite = 2131362569;
	
	public static final int save_non_transition_alpha = 2131362570;
	
	public static final int save_overlay_view = 2131362571;
	
	public static final int sawtooth = 2131362572;
	
	public static final int scale = 2131362573;
	
	public static final int scale_down = 2131362574;
	
	/**
	 * Blank; set to 2131362575, between scale_down (2131362574) and screen (2131362576).
	 */
	public static final int schedule_picker;
	
	public static final int screen = 2131362576;
	
	public static final int scroll = 2131362577;
	
	public static final int scrollIndicatorDown = 2131362578;
	
	public static final int scrollIndicatorUp = 2131362579;
	
	public static final int scrollView = 2131362580;
	
	/**
	 * Blank; set to 2131362581, after scrollView (2131362580) and before scrollable (2131362582),
	 * since '_' is above 'V' but below 'a'.
	 */
	public static final int scroll_view;
	
	public static final int scrollable = 2131362582;
	
	public static final int search_badge = 2131362583;
	
	public static final int search_bar = 2131362584;
	
	public static final int search_button = 2131362585;
	
	public static final int search_close_btn = 2131362586;
	
	public static final int search_edit_frame = 2131362587;
	
	public static final int search_field = 2131362588;
	
	public static final int search_go_btn = 2131362589;
	
	public static final int search_mag_icon = 2131362590;
	
	public static final int search_plate = 2131362591;
	
	public static final int search_src_text = 2131362592;
	
	public static final int search_voice_btn = 2131362593;
	
	public static final int secondary = 2131362594;
	
	public static final int secondary_button = 2131362595;
	
	public static final int select_dialog_listview = 2131362596;
	
	public static final int selected = 2131362597;
	
	public static final int selection_list = 2131362598;
	
	/**
	 * Blank; set to 2131362599, between selection_list (2131362598) and selection_type
	 * (2131362600).
	 */
	public static final int selection_payment;
	
	public static final int selection_type = 2131362600;
	
	public static final int selectradiogroup = 2131362601;
	
	/**
	 * Blank; set to 2131362602, just before separator2 (2131362603), whose name extends it by one
	 * character.
	 */
	public static final int separator;
	
	public static final int separator2 = 2131362603;
	
	public static final int settlementList = 2131362604;
	
	public static final int shortcut = 2131362605;
	
	public static final int showCustom = 2131362606;
	
	public static final int showHome = 2131362607;
	
	public static final int showTitle = 2131362608;
	
	public static final int sin = 2131362609;
	
	public static final int skipCollapsed = 2131362610;
	
	public static final int skip_target_address = 2131362611;
	
	public static final int skip_target_address_divider = 2131362612;
	
	public static final int slide = 2131362613;
	
	public static final int small = 2131362614;
	
	public static final int smallLabel = 2131362615;
	
	public static final int snackbar_action = 2131362616;
	
	public static final int snackbar_text = 2131362617;
	
	public static final int snap = 2131362618;
	
	public static final int snapMargins = 2131362619;
	
	public static final int spacer = 2131362620;
	
	public static final int special_effects_controller_view_tag = 2131362621;
	
	public static final int spinnerPhone = 2131362622;
	
	public static final int spinnerUser = 2131362623;
	
	public static final int spline = 2131362624;
	
	public static final int split_action_bar = 2131362625;
	
	public static final int spread = 2131362626;
	
	public static final int spread_inside = 2131362627;
	
	public static final int square = 2131362628;
	
	public static final int src_atop = 2131362629;
	
	public static final int src_in = 2131362630;
	
	public static final int src_over = 2131362631;
	
	/**
	 * The ss_ names sort after src_over (2131362631) because 's' is above 'r', and before standard
	 * (2131362634) because '_' is below 't'.
	 */
	public static final int ss_challengeInfoLableTextView = 2131362632;
	
	public static final int ss_submitAuthenticationButton = 2131362633;
	
	public static final int standard = 2131362634;
	
	public static final int start = 2131362635;
	
	public static final int startHorizontal = 2131362636;
	
	public static final int startToEnd = 2131362637;
	
	public static final int startVertical = 2131362638;
	
	public static final int start_address = 2131362639;
	
	public static final int start_icon = 2131362640;
	
	public static final int start_lines = 2131362641;
	
	public static final int state_layouts = 2131362642;
	
	public static final int staticLayout = 2131362643;
	
	public static final int staticPostLayout = 2131362644;
	
	public static final int station_distance = 2131362645;
	
	public static final int station_title = 2131362646;
	
	public static final int status_bar_latest_event_content = 2131362647;
	
	public static final int stop = 2131362648;
	
	public static final int street = 2131362649;
	
	public static final int stretch = 2131362650;
	
	public static final int submenuarrow = 2131362651;
	
	public static final int submitAuthenticationButton = 2131362652;
	
	public static final int submit_area = 2131362653;
	
	public static final int subtext = 2131362654;
	
	public static final int subtitle = 2131362655;
	
	public static final int swap = 2131362656;
	
	/**
	 * swipeRefresh (2131362657) and swipe_refresh (2131362658) are separate fields with separate
	 * numbers, ordered by 'R' sorting below '_'.
	 */
	public static final int swipeRefresh = 2131362657;
	
	public static final int swipe_refresh = 2131362658;
	
	public static final int switchHistory = 2131362659;
	
	public static final int switchNewsletter = 2131362660;
	
	public static final int switchPayment = 2131362661;
	
	public static final int switchRoundUp = 2131362662;
	
	public static final int switchTerms = 2131362663;
	
	public static final int tabLayout = 2131362664;
	
	public static final int tabMode = 2131362665;
	
	public static final int tabPager = 2131362666;
	
	public static final int tag_accessibility_actions = 2131362667;
	
	public static final int tag_accessibility_clickable_spans = 2131362668;
	
	public static final int tag_accessibility_heading = 2131362669;
	
	public static final int tag_accessibility_pane_title = 2131362670;
	
	public static final int tag_screen_reader_focusable = 2131362671;
	
	public static final int tag_transition_group = 2131362672;
	
	public static final int tag_unhandled_key_event_manager = 2131362673;
	
	public static final int tag_unhandled_key_listeners = 2131362674;
	
	public static final int terrain = 2131362675;
	
	public static final int test_checkbox_android_button_tint = 2131362676;
	
	public static final int test_checkbox_app_button_tint = 2131362677;
	
	public static final int test_radiobutton_android_button_tint = 2131362678;
	
	public static final int test_radiobutton_app_button_tint = 2131362679;
	
	public static final int text = 2131362680;
	
	public static final int text1 = 2131362681;
	
	public static final int text2 = 2131362682;
	
	public static final int textEnd = 2131362683;
	
	public static final int textSpacerNoButtons = 2131362684;
	
	public static final int textSpacerNoTitle = 2131362685;
	
	public static final int textStart = 2131362686;
	
	public static final int textTop = 2131362687;
	
	public static final int text_input_end_icon = 2131362688;
	
	public static final int text_input_error_icon = 2131362689;
	
	public static final int text_input_start_icon = 2131362690;
	
	public static final int textbody = 2131362691;
	
	public static final int textinput_counter = 2131362692;
	
	public static final int textinput_error = 2131362693;
	
	public static final int textinput_helper_text = 2131362694;
	
	public static final int textinput_placeholder = 2131362695;
	
	public static final int textinput_prefix_text = 2131362696;
	
	public static final int textinput_suffix_text = 2131362697;
	
	public static final int thinWorm = 2131362698;
	
	public static final int time = 2131362699;
	
	public static final int time_input = 2131362700;
	
	public static final int time_of_arrival = 2131362701;
	
	public static final int time_picker = 2131362702;
	
	public static final int times_empty = 2131362703;
	
	public static final int title = 2131362704;
	
	public static final int titleDividerNoCustom = 2131362705;
	
	public static final int title_detail = 2131362706;
	
	public static final int title_template = 2131362707;
	
	public static final int toggle = 2131362708;
	
	public static final int toolbar = 2131362709;
	
	public static final int toolbarButton = 2131362710;
	
	public static final int top = 2131362711;
	
	public static final int topPanel = 2131362712;
	
	public static final int touch_outside = 2131362713;
	
	public static final int transitionToEnd = 2131362714;
	
	public static final int transitionToStart = 2131362715;
	
	public static final int transition_current_scene = 2131362716;
	
	public static final int transition_layout_save = 2131362717;
	
	public static final int transition_position = 2131362718;
	
	public static final int transition_scene_layoutid_cache = 2131362719;
	
	public static final int transition_transform = 2131362720;
	
	public static final int triangle = 2131362721;
	
	public static final int trip_info = 2131362722;
	
	public static final int tvAccountAvailable = 2131362723;
	
	public static final int tvAmount = 2131362724;
	
	public static final int tvAppVersion = 2131362725;
	
	public static final int tvBaseUrl = 2131362726;
	
	public static final int tvCanceled = 2131362727;
	
	public static final int tvCriteriaTitle = 2131362728;
	
	public static final int tvCurrency = 2131362729;
	
	public static final int tvDepartureTime = 2131362730;
	
	public static final int tvDescription = 2131362731;
	
	public static final int tvDescriptionText = 2131362732;
	
	public static final int tvDestinationTime = 2131362733;
	
	/**
	 * Blank; set to 2131362734, between tvDestinationTime (2131362733) and tvDriver (2131362735).
	 */
	public static final int tvDistance;
	
	public static final int tvDriver = 2131362735;
	
	public static final int tvDriverName = 2131362736;
	
	/**
	 * Blank; set to 2131362737, between tvDriverName (2131362736) and tvEmpty (2131362738).
	 */
	public static final int tvDuration;
	
	public static final int tvEmpty = 2131362738;
	
	public static final int tvEmptyState = 2131362739;
	
	/**
	 * Blank; set to 2131362740, between tvEmptyState (2131362739) and tvErrorText (2131362741).
	 */
	public static final int tvError;
	
	public static final int tvErrorText = 2131362741;
	
	public static final int tvHeadQuarter = 2131362742;
	
	public static final int tvInfo = 2131362743;
	
	/**
	 * Blank; set to 2131362744, between tvInfo (2131362743) and tvMbAccount (2131362745).
	 */
	public static final int tvInformation;
	
	public static final int tvMbAccount = 2131362745;
	
	public static final int tvMessage = 2131362746;
	
	public static final int tvNoFavoriteDriverText = 2131362747;
	
	public static final int tvNoPaymentMethods = 2131362748;
	
	/**
	 * Blank, and so is tvNoStationsFound; they get 2131362749 and 2131362750, before tvNoVouchers
	 * (2131362751).
	 */
	public static final int tvNoPermission;
	
	public static final int tvNoStationsFound;
	
	public static final int tvNoVouchers = 2131362751;
	
	/**
	 * Blank; set to 2131362752. It follows tvNoVouchers because 'V' (86) is below 't' (116),
	 * though both names start with "tvNo".
	 */
	public static final int tvNotAllowedZip;
	
	public static final int tvPaymentAddressSubtitle = 2131362753;
	
	public static final int tvPaymentAddressTitle = 2131362754;
	
	public static final int tvPaymentText = 2131362755;
	
	public static final int tvPaymentTitle = 2131362756;
	
	public static final int tvPercent = 2131362757;
	
	/**
	 * Blank; set to 2131362758, between tvPercent (2131362757) and tvReasonTitle (2131362759).
	 */
	public static final int tvPrice;
	
	public static final int tvReasonTitle = 2131362759;
	
	public static final int tvRestAmount = 2131362760;
	
	public static final int tvSearchDescription = 2131362761;
	
	public static final int tvSearchTitle = 2131362762;
	
	public static final int tvSectionAmount = 2131362763;
	
	public static final int tvSectionTitle = 2131362764;
	
	public static final int tvSelectedCouponAmount = 2131362765;
	
	public static final int tvSelectedPaymentMethod = 2131362766;
	
	public static final int tvSelectedReason = 2131362767;
	
	public static final int tvSetPasswordHint = 2131362768;
	
	public static final int tvSetPaymentAddress = 2131362769;
	
	public static final int tvSetPaymentAddressHeader = 2131362770;
	
	public static final int tvSmsDescription = 2131362771;
	
	/**
	 * Blank; set to 2131362772, between tvSmsDescription (2131362771) and tvSubtotalText
	 * (2131362773).
	 */
	public static final int tvSubtitle;
	
	public static final int tvSubtotalText = 2131362773;
	
	public static final int tvSubtotalValue = 2131362774;
	
	public static final int tvSumDescription = 2131362775;
	
	public static final int tvSumTotal = 2131362776;
	
	/**
	 * Blank; set to 2131362777, between tvSumTotal (2131362776) and tvTermsText (2131362778).
	 */
	public static final int tvSupportID;
	
	public static final int tvTermsText = 2131362778;
	
	/**
	 * Blank; set to 2131362779, just below tvVoucherText (2131362780).
	 */
	public static final int tvTitle;
	
	public static final int tvVoucherText = 2131362780;
	
	public static final int tvVoucherValue = 2131362781;
	
	public static final int txt_pin_entry = 2131362782;
	
	public static final int unchecked = 2131362783;
	
	public static final int uniform = 2131362784;
	
	public static final int unknown = 2131362785;
	
	public static final int unlabeled = 2131362786;
	
	public static final int up = 2131362787;
	
	public static final int useLogo = 2131362788;
	
	/**
	 * Blank; set to 2131362789, between useLogo (2131362788) and user_email (2131362790).
	 */
	public static final int userSettings;
	
	public static final int user_email = 2131362790;
	
	public static final int user_image = 2131362791;
	
	public static final int user_name = 2131362792;
	
	/**
	 * Blank, as are value, value1 and value2 below; the static block sets them to 2131362793
	 * through 2131362796, so value_text keeps 2131362797.
	 */
	public static final int user_view;
	
	public static final int value;
	
	public static final int value1;
	
	public static final int value2;
	
	public static final int value_text = 2131362797;
	
	public static final int vertical = 2131362798;
	
	public static final int vgAccountAvailable = 2131362799;
	
	public static final int vgActionButtons = 2131362800;
	
	public static final int vgAddressDivider = 2131362801;
	
	/**
	 * Blank; set to 2131362802, between vgAddressDivider (2131362801) and vgAvatar (2131362803).
	 */
	public static final int vgAgb;
	
	public static final int vgAvatar = 2131362803;
	
	public static final int vgBookmark = 2131362804;
	
	public static final int vgBottom = 2131362805;
	
	public static final int vgCanceled = 2131362806;
	
	public static final int vgCheckout = 2131362807;
	
	public static final int vgCity = 2131362808;
	
	public static final int vgCodeInput = 2131362809;
	
	public static final int vgCompanyName = 2131362810;
	
	public static final int vgContainer = 2131362811;
	
	public static final int vgCountry = 2131362812;
	
	public static final int vgCoupons = 2131362813;
	
	public static final int vgData = 2131362814;
	
	public static final int vgDeleteAccount = 2131362815;
	
	public static final int vgDepartureAndDestination = 2131362816;
	
	public static final int vgDestinationAddress = 2131362817;
	
	public static final int vgDistanceTime = 2131362818;
	
	public static final int vgDivider = 2131362819;
	
	public static final int vgDriver = 2131362820;
	
	public static final int vgDriverImage = 2131362821;
	
	public static final int vgDriverInfo = 2131362822;
	
	/**
	 * Blank; set to 2131362823, between vgDriverInfo (2131362822) and vgEmail (2131362824).
	 */
	public static final int vgDsgvo;
	
	public static final int vgEmail = 2131362824;
	
	public static final int vgEmailContainer = 2131362825;
	
	public static final int vgEmptyState = 2131362826;
	
	public static final int vgError = 2131362827;
	
	public static final int vgErrorState = 2131362828;
	
	public static final int vgFavoriteDriver = 2131362829;
	
	/**
	 * vgFirstName (2131362830) and vgFirstname (2131362831) differ only in the case of one letter
	 * and sort by 'N' below 'n', as the et pair does.
	 */
	public static final int vgFirstName = 2131362830;
	
	public static final int vgFirstname = 2131362831;
	
	public static final int vgForm = 2131362832;
	
	public static final int vgFormData = 2131362833;
	
	public static final int vgFullRegister = 2131362834;
	
	public static final int vgHelp = 2131362835;
	
	public static final int vgHouseNumber = 2131362836;
	
	public static final int vgIconOption = 2131362837;
	
	public static final int vgImage = 2131362838;
	
	/**
	 * Blank; set to 2131362839, between vgImage (2131362838) and vgInvoiceLines (2131362840).
	 */
	public static final int vgImpressum;
	
	public static final int vgInvoiceLines = 2131362840;
	
	public static final int vgItemOptions = 2131362841;
	
	public static final int vgLastName = 2131362842;
	
	public static final int vgLayout = 2131362843;
	
	public static final int vgListLayout = 2131362844;
	
	public static final int vgLoadingError = 2131362845;
	
	public static final int vgLoadingState = 2131362846;
	
	public static final int vgLoginFacebook = 2131362847;
	
	public static final int vgLoginGoogle = 2131362848;
	
	/**
	 * Blank; set to 2131362849, between vgLoginGoogle (2131362848) and vgNavigation (2131362850).
	 */
	public static final int vgMap;
	
	public static final int vgNavigation = 2131362850;
	
	public static final int vgOptions = 2131362851;
	
	public static final int vgOrder = 2131362852;
	
	public static final int vgPassword = 2131362853;
	
	public static final int vgPassword1 = 2131362854;
	
	public static final int vgPassword2 = 2131362855;
	
	public static final int vgPaymentAddress = 2131362856;
	
	public static final int vgPaymentAddressContainer = 2131362857;
	
	public static final int vgPaymentAddressContent = 2131362858;
	
	public static final int vgPaymentContent = 2131362859;
	
	public static final int vgPaymentEmail = 2131362860;
	
	public static final int vgPaymentInput = 2131362861;
	
	public static final int vgPaymentInstruments = 2131362862;
	
	public static final int vgPaymentInstrumentsContainer = 2131362863;
	
	public static final int vgPaymentLine = 2131362864;
	
	public static final int vgPaymentMethod = 2131362865;
	
	public static final int vgPaymentMethodFields = 2131362866;
	
	public static final int vgPaymentMethods = 2131362867;
	
	public static final int vgPaymentPassword = 2131362868;
	
	public static final int vgPaymentSettings = 2131362869;
	
	public static final int vgPhone = 2131362870;
	
	public static final int vgPhoneLayout = 2131362871;
	
	public static final int vgPhoneNumber = 2131362872;
	
	public static final int vgPoi = 2131362873;
	
	public static final int vgRating = 2131362874;
	
	public static final int vgRatingFragmentContainer = 2131362875;
	
	public static final int vgRatingItems = 2131362876;
	
	public static final int vgRegisterRoot = 2131362877;
	
	/**
	 * Blank; set to 2131362878, between vgRegisterRoot (2131362877) and vgRestAmount (2131362879).
	 */
	public static final int vgResetSearch;
	
	public static final int vgRestAmount = 2131362879;
	
	/**
	 * Blank; set to 2131362880, just below vgSearchPayment (2131362881).
	 */
	public static final int vgScanner;
	
	public static final int vgSearchPayment = 2131362881;
	
	public static final int vgSection = 2131362882;
	
	public static final int vgSetupProfile = 2131362883;
	
	public static final int vgSignIn = 2131362884;
	
	public static final int vgSocialLogin = 2131362885;
	
	public static final int vgStartAddress = 2131362886;
	
	public static final int vgStartDeparture = 2131362887;
	
	public static final int vgStorno = 2131362888;
	
	public static final int vgStreet = 2131362889;
	
	public static final int vgSubtotalAndVoucher = 2131362890;
	
	public static final int vgTaxLines = 2131362891;
	
	public static final int vgTerms = 2131362892;
	
	public static final int vgTip = 2131362893;
	
	public static final int vgTipBackground = 2131362894;
	
	public static final int vgTips = 2131362895;
	
	public static final int vgTipsButtonView = 2131362896;
	
	public static final int vgTitleText = 2131362897;
	
	public static final int vgTransactionDetails = 2131362898;
	
	public static final int vgVerifyEmail = 2131362899;
	
	public static final int vgVerifyPhoneNumber = 2131362900;
	
	public static final int vgVouchers = 2131362901;
	
	public static final int vgZip = 2131362902;
	
	public static final int viewPagerIndicator = 2131362903;
	
	public static final int view_model_state_saving_id = 2131362904;
	
	public static final int view_offset_helper = 2131362905;
	
	public static final int view_pager = 2131362906;
	
	public static final int view_tree_lifecycle_owner = 2131362907;
	
	public static final int view_tree_saved_state_registry_owner = 2131362908;
	
	public static final int view_tree_view_model_store_owner = 2131362909;
	
	public static final int visible = 2131362910;
	
	public static final int visible_removing_fragment_view_tag = 2131362911;
	
	public static final int vwContainer = 2131362912;
	
	public static final int warningIndicator = 2131362913;
	
	/**
	 * Blank; set to 2131362914, after warningIndicator (2131362913) because 'I' is below '_'.
	 */
	public static final int warning_info_view;
	
	public static final int web = 2131362915;
	
	/**
	 * Blank; set to 2131362916, before webviewUi (2131362917) because '_' sorts below 'v'.
	 */
	public static final int web_view;
	
	public static final int webviewUi = 2131362917;
	
	public static final int whiteListCheckboxHolder = 2131362918;
	
	public static final int whyInfoDecTextview = 2131362919;
	
	public static final int whyInfoLableTextview = 2131362920;
	
	public static final int wide = 2131362921;
	
	public static final int withText = 2131362922;
	
	public static final int withinBounds = 2131362923;
	
	public static final int worm = 2131362924;
	
	public static final int wrap = 2131362925;
	
	public static final int wrap_content = 2131362926;
	
	public static final int zero_corner_chip = 2131362927;
	
	public static final int zxing_back_button = 2131362928;
	
	public static final int zxing_barcode_scanner = 2131362929;
	
	public static final int zxing_barcode_surface = 2131362930;
	
	public static final int zxing_camera_closed = 2131362931;
	
	public static final int zxing_camera_error = 2131362932;
	
	public static final int zxing_decode = 2131362933;
	
	public static final int zxing_decode_failed = 2131362934;
	
	public static final int zxing_decode_succeeded = 2131362935;
	
	public static final int zxing_possible_result_points = 2131362936;
	
	public static final int zxing_preview_failed = 2131362937;
	
	/**
	 * Sorts after zxing_preview_failed (2131362937) because "prew" compares above "prev" at the
	 * fourth letter, 'w' over 'v'.
	 */
	public static final int zxing_prewiew_size_ready = 2131362938;
	
	public static final int zxing_status_view = 2131362939;
	
	/**
	 * Highest number in the class, 2131362940, which is 1148 above ALT's 2131361792 and well
	 * inside the int range.
	 */
	public static final int zxing_viewfinder_view = 2131362940;
	
	static {
		// Static initializer: runs once, when the class is first initialized, and gives the blank
		// finals their values. Java requires each blank static final to be definitely assigned
		// exactly once here, so leaving out a line or assigning a name twice fails to compile.
		// Class initialization completes this block before outside code can read the fields. The
		// assignments don't read one another, so their order here changes no value.
		account_picker = 2131361840;
		actionPickLocation = 2131361842;
		action_add_favorite = 2131361843;
		action_call = 2131361851;
		action_cancel = 2131361852;
		action_cancel_divider = 2131361853;
		action_change_language = 2131361854;
		action_close = 2131361855;
		action_confirm = 2131361856;
		action_continue = 2131361859;
		action_in_30_minutes = 2131361865;
		action_in_an_hour = 2131361866;
		action_later = 2131361867;
		action_message = 2131361870;
		action_my_location = 2131361874;
		action_now = 2131361875;
		action_ok = 2131361876;
		action_order = 2131361877;
		action_pre_order = 2131361878;
		action_reload = 2131361879;
		action_save = 2131361882;
		action_save_as_default = 2131361883;
		action_secondary = 2131361884;
		action_select_station = 2131361885;
		action_send = 2131361886;
		action_update = 2131361888;
		address_layout = 2131361892;
		app_bar_layout = 2131361901;
		app_image = 2131361902;
		bottom_sheet = 2131361925;
		btAddressInput = 2131361933;
		btCallSupport = 2131361934;
		btDeleteAccount = 2131361938;
		btInfoHistory = 2131361940;
		btInfoPayment = 2131361941;
		btRecheck = 2131361954;
		callOnlyCard = 2131362023;
		callOnlyView = 2131362024;
		caption_current_language = 2131362027;
		caption_minutes = 2131362028;
		card = 2131362030;
		card_actions = 2131362031;
		card_edge = 2131362033;
		card_title = 2131362035;
		checkbox = 2131362045;
		chevron = 2131362047;
		city = 2131362055;
		collapsing_toolbar_layout = 2131362064;
		content = 2131362080;
		content_holder = 2131362082;
		current_user_icon = 2131362089;
		current_user_mail = 2131362090;
		current_user_name = 2131362091;
		date = 2131362096;
		date_input = 2131362097;
		date_picker = 2131362098;
		description = 2131362106;
		destination = 2131362112;
		destination_address = 2131362113;
		destination_icon = 2131362115;
		destination_lines = 2131362116;
		destination_marker_view = 2131362117;
		disable_map_overlay = 2131362124;
		dots = 2131362128;
		drag_hint = 2131362135;
		drag_indicator = 2131362136;
		drawerLayout = 2131362137;
		driver_image = 2131362138;
		driver_info = 2131362139;
		duration = 2131362142;
		duration_minutes = 2131362143;
		error = 2131362160;
		error_info_message = 2131362161;
		error_layout = 2131362162;
		etSearch = 2131362186;
		favorite_icon = 2131362193;
		greeting = 2131362222;
		header = 2131362228;
		header_background = 2131362229;
		header_container = 2131362230;
		headquarter = 2131362232;
		hq_info = 2131362240;
		icon = 2131362243;
		icon_empty = 2131362244;
		image1 = 2131362252;
		image2 = 2131362253;
		info = 2131362261;
		info_background = 2131362262;
		input = 2131362265;
		input_layout = 2131362266;
		ivCircle = 2131362278;
		ivIcon = 2131362285;
		layout = 2131362299;
		license_plate = 2131362302;
		lineTitle = 2131362306;
		lineValue = 2131362307;
		loadingProgress = 2131362321;
		locale = 2131362322;
		location_accuracy_view = 2131362323;
		map_overlay = 2131362325;
		map_overlay_layout = 2131362326;
		map_view = 2131362327;
		messaging_title = 2131362404;
		my_location_button = 2131362441;
		name = 2131362442;
		navigationView = 2131362443;
		nested_content = 2131362446;
		price_estimate = 2131362526;
		processing_header = 2131362529;
		productSelection = 2131362530;
		product_arrival_time = 2131362531;
		product_info = 2131362532;
		product_name = 2131362533;
		product_options = 2131362534;
		product_picker = 2131362535;
		product_wait_time = 2131362536;
		products_list = 2131362537;
		progress = 2131362538;
		progress_times = 2131362545;
		rating_bar = 2131362551;
		rating_reason = 2131362552;
		recents = 2131362554;
		recycler_view = 2131362557;
		root = 2131362564;
		rv_numbers = 2131362568;
		schedule_picker = 2131362575;
		scroll_view = 2131362581;
		selection_payment = 2131362599;
		separator = 2131362602;
		tvDistance = 2131362734;
		tvDuration = 2131362737;
		tvError = 2131362740;
		tvInformation = 2131362744;
		tvNoPermission = 2131362749;
		tvNoStationsFound = 2131362750;
		tvNotAllowedZip = 2131362752;
		tvPrice = 2131362758;
		tvSubtitle = 2131362772;
		tvSupportID = 2131362777;
		tvTitle = 2131362779;
		userSettings = 2131362789;
		user_view = 2131362793;
		value = 2131362794;
		value1 = 2131362795;
		value2 = 2131362796;
		vgAgb = 2131362802;
		vgDsgvo = 2131362823;
		vgImpressum = 2131362839;
		vgMap = 2131362849;
		vgResetSearch = 2131362878;
		vgScanner = 2131362880;
		warning_info_view = 2131362914;
		// Last assignment; web_view receives 2131362916, the highest number set in this block.
		web_view = 2131362916;
	}
}
