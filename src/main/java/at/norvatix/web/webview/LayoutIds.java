/*
 * Gathers fixed int IDs for layouts as public static final constants, listed in name order with
 * values rising in step. As compile-time constants they are copied into each class that reads
 * them, such as WebViewConfig, whose default errorLayoutId is a3_webview_error_layout. A changed
 * value reaches those classes only when they are recompiled.
 */
package at.norvatix.web.webview;

/**
* Convenient references to resources in {@link R.layout}
*/
public final class LayoutIds {


  /**
   * WebViewConfig uses this as its default errorLayoutId and writes it to a Parcel with writeInt,
   * so a restored config carries the number, not the name.
   */
  public static final int a3_webview_error_layout = 2131558400;

  public static final int a3_webview_fragment = 2131558401;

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

  /**
   * Gap example: abc_alert_dialog_title_material is 2131558412 and this one is 2131558414, so no
   * constant here holds 2131558413.
   */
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

  /**
   * The list jumps here from 2131558428 to 2131558720, a difference of 292. From this point
   * through notification_template_part_time, fifteen constants take the unbroken values 2131558720
   * to 2131558734.
   */
  public static final int notification_action = 2131558720;

  public static final int notification_action_tombstone = 2131558721;

  public static final int notification_media_action = 2131558722;

  public static final int notification_media_cancel_action = 2131558723;

  public static final int notification_template_big_media = 2131558724;

  public static final int notification_template_big_media_custom = 2131558725;

  public static final int notification_template_big_media_narrow = 2131558726;

  public static final int notification_template_big_media_narrow_custom = 2131558727;

  public static final int notification_template_custom_big = 2131558728;

  public static final int notification_template_icon_group = 2131558729;

  public static final int notification_template_lines_media = 2131558730;

  public static final int notification_template_media = 2131558731;

  public static final int notification_template_media_custom = 2131558732;

  public static final int notification_template_part_chronometer = 2131558733;

  public static final int notification_template_part_time = 2131558734;

  public static final int select_dialog_item_material = 2131558755;

  public static final int select_dialog_multichoice_material = 2131558756;

  public static final int select_dialog_singlechoice_material = 2131558757;

  /**
   * Last constant; at 2131558761 it sits four above select_dialog_singlechoice_material at
   * 2131558757.
   */
  public static final int support_simple_spinner_dropdown_item = 2131558761;

}
