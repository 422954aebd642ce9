/*
 * Gathers fixed int IDs for views as public static final constants, with no state or methods. The
 * values are compile-time constants, so every class that reads one gets the number copied in at
 * compile time and keeps it until recompiled. Names are listed in character-code order, so '0'
 * sorts before '_' and '_' before lowercase letters: action0 comes before action_bar, and
 * action_text before actions. The values rise in that same order, from 2131361841 to 2131362926.
 */
package at.norvatix.web.webview;

/**
* Convenient references to resources in {@link R.id}
*/
public final class ViewIds {


  /**
   * action0 is 2131361841 and action_bar is 2131361844, so the two values between them have no
   * constant here; neighbouring names do not imply neighbouring values.
   */
  public static final int action0 = 2131361841;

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

  public static final int action_reload = 2131361879;

  public static final int action_text = 2131361887;

  public static final int actions = 2131361889;

  public static final int activity_chooser_view_content = 2131361890;

  public static final int add = 2131361891;

  public static final int alertTitle = 2131361895;

  public static final int always = 2131361898;

  public static final int beginning = 2131361919;

  public static final int bottom = 2131361923;

  public static final int buttonPanel = 2131362022;

  public static final int cancel_action = 2131362025;

  public static final int checkbox = 2131362045;

  public static final int chronometer = 2131362053;

  public static final int collapseActionView = 2131362062;

  public static final int contentPanel = 2131362081;

  public static final int custom = 2131362092;

  public static final int customPanel = 2131362093;

  public static final int decor_content_parent = 2131362102;

  public static final int default_activity_button = 2131362103;

  public static final int disableHome = 2131362121;

  public static final int edit_query = 2131362147;

  public static final int end = 2131362150;

  public static final int end_padder = 2131362152;

  public static final int expand_activities_button = 2131362190;

  public static final int expanded_menu = 2131362191;

  public static final int home = 2131362236;

  public static final int homeAsUp = 2131362237;

  public static final int icon = 2131362243;

  public static final int icon_group = 2131362246;

  public static final int ifRoom = 2131362248;

  public static final int image = 2131362251;

  public static final int info = 2131362261;

  public static final int line1 = 2131362304;

  /**
   * line1 and line3 hold the consecutive values 2131362304 and 2131362305, so the digit in a name
   * says nothing about the value.
   */
  public static final int line3 = 2131362305;

  public static final int listMode = 2131362314;

  public static final int list_item = 2131362318;

  public static final int media_actions = 2131362378;

  public static final int middle = 2131362405;

  public static final int multiply = 2131362440;

  public static final int never = 2131362447;

  public static final int none = 2131362450;

  public static final int normal = 2131362452;

  public static final int notification_background = 2131362454;

  public static final int notification_main_column = 2131362455;

  public static final int notification_main_column_container = 2131362456;

  public static final int parentPanel = 2131362482;

  public static final int progress_circular = 2131362543;

  public static final int progress_horizontal = 2131362544;

  public static final int radio = 2131362549;

  public static final int right_icon = 2131362562;

  public static final int right_side = 2131362563;

  public static final int screen = 2131362576;

  public static final int scrollIndicatorDown = 2131362578;

  public static final int scrollIndicatorUp = 2131362579;

  public static final int scrollView = 2131362580;

  public static final int search_badge = 2131362583;

  public static final int search_bar = 2131362584;

  public static final int search_button = 2131362585;

  public static final int search_close_btn = 2131362586;

  public static final int search_edit_frame = 2131362587;

  /**
   * search_go_btn is 2131362589 while search_edit_frame above is 2131362587. This leaves
   * 2131362588 without a constant inside the otherwise unbroken search_ run from 2131362583 to
   * 2131362593.
   */
  public static final int search_go_btn = 2131362589;

  public static final int search_mag_icon = 2131362590;

  public static final int search_plate = 2131362591;

  public static final int search_src_text = 2131362592;

  public static final int search_voice_btn = 2131362593;

  public static final int select_dialog_listview = 2131362596;

  public static final int shortcut = 2131362605;

  public static final int showCustom = 2131362606;

  public static final int showHome = 2131362607;

  public static final int showTitle = 2131362608;

  public static final int spacer = 2131362620;

  public static final int split_action_bar = 2131362625;

  public static final int src_atop = 2131362629;

  public static final int src_in = 2131362630;

  public static final int src_over = 2131362631;

  public static final int status_bar_latest_event_content = 2131362647;

  public static final int submenuarrow = 2131362651;

  public static final int submit_area = 2131362653;

  public static final int tabMode = 2131362665;

  public static final int text = 2131362680;

  public static final int text2 = 2131362682;

  public static final int textSpacerNoButtons = 2131362684;

  public static final int textSpacerNoTitle = 2131362685;

  public static final int time = 2131362699;

  public static final int title = 2131362704;

  public static final int titleDividerNoCustom = 2131362705;

  public static final int title_template = 2131362707;

  public static final int top = 2131362711;

  public static final int topPanel = 2131362712;

  public static final int up = 2131362787;

  public static final int useLogo = 2131362788;

  /**
   * web_view, at 2131362916, is 128 above useLogo at 2131362788.
   */
  public static final int web_view = 2131362916;

  public static final int withText = 2131362922;

  /**
   * This is the last and largest value, 2131362926, well under Integer.MAX_VALUE of 2147483647, so
   * every constant fits in int.
   */
  public static final int wrap_content = 2131362926;

}
