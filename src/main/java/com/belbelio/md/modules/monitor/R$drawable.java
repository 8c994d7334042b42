/*
 * Holds a flat table of int constants, one per drawable name, that code in this module passes
 * wherever an Android drawable resource ID is expected. The class carries no state or behavior
 * beyond these values, and callers read them statically as R$drawable.name because no instance can
 * be made. Each value shares the upper half 0x7f08, and the values rise from the first field to
 * the last. The lower half skips ahead in several places, so no code may derive one ID from
 * another by adding or subtracting.
 */
package com.belbelio.md.modules.monitor;

/**
 * Being final with only a private constructor, the type can neither be subclassed nor
 * instantiated, so the constants are its whole surface.
 */
public final class R$drawable {
  /**
   * Each field is a static final int set from a literal, so it is a compile-time constant that
   * javac copies into every use site. A changed value here reaches a caller only after that caller
   * is recompiled; until then it keeps the old ID.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  
  /**
   * Consecutive entries here differ by exactly one, 0x7f080007 then 0x7f080008, but that spacing
   * holds only inside runs and must not be relied on across the table.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  
  public static final int abc_btn_borderless_material = 0x7f080009;
  
  public static final int abc_btn_check_material = 0x7f08000a;
  
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  
  public static final int abc_btn_colored_material = 0x7f08000e;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  
  public static final int abc_btn_radio_material = 0x7f080010;
  
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  
  /**
   * The type is a bare int, so the compiler cannot tell a drawable ID from any other int. A wrong
   * constant passed to a drawable lookup still compiles and fails only when the lookup runs.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  
  public static final int abc_cab_background_top_material = 0x7f080017;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  
  public static final int abc_control_background_material = 0x7f080019;
  
  public static final int abc_dialog_material_background = 0x7f08001a;
  
  public static final int abc_edit_text_material = 0x7f08001b;
  
  public static final int abc_ic_ab_back_material = 0x7f08001c;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
  
  public static final int abc_ic_clear_material = 0x7f08001e;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_go_search_api_material = 0x7f080020;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080023;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
  
  public static final int abc_ic_search_api_material = 0x7f080027;
  
  public static final int abc_ic_voice_search_api_material = 0x7f080028;
  
  public static final int abc_item_background_holo_dark = 0x7f080029;
  
  public static final int abc_item_background_holo_light = 0x7f08002a;
  
  public static final int abc_list_divider_material = 0x7f08002b;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
  
  public static final int abc_list_focused_holo = 0x7f08002d;
  
  public static final int abc_list_longpressed_holo = 0x7f08002e;
  
  public static final int abc_list_pressed_holo_dark = 0x7f08002f;
  
  public static final int abc_list_pressed_holo_light = 0x7f080030;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
  
  public static final int abc_list_selector_holo_dark = 0x7f080035;
  
  public static final int abc_list_selector_holo_light = 0x7f080036;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f080038;
  
  public static final int abc_ratingbar_indicator_material = 0x7f080039;
  
  public static final int abc_ratingbar_material = 0x7f08003a;
  
  public static final int abc_ratingbar_small_material = 0x7f08003b;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
  
  public static final int abc_seekbar_thumb_material = 0x7f080041;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080042;
  
  public static final int abc_seekbar_track_material = 0x7f080043;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080045;
  
  public static final int abc_star_black_48dp = 0x7f080046;
  
  public static final int abc_star_half_black_48dp = 0x7f080047;
  
  public static final int abc_switch_thumb_material = 0x7f080048;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
  
  public static final int abc_tab_indicator_material = 0x7f08004a;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
  
  public static final int abc_text_cursor_material = 0x7f08004c;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
  
  public static final int abc_textfield_search_material = 0x7f080054;
  
  /**
   * This is the last entry of the contiguous run that starts at 0x7f080007. Counting up from
   * 0x7f080007 to 0x7f080055 gives 79 consecutive values with no gap.
   */
  public static final int abc_vector_test = 0x7f080055;
  
  /**
   * The value jumps from 0x7f080055 to 0x7f0800e5, leaving 143 values in between that this table
   * does not name. A loop that steps by one from the previous field would pass through them.
   */
  public static final int avd_hide_password = 0x7f0800e5;
  
  public static final int avd_show_password = 0x7f0800e6;
  
  /**
   * Another skip, from 0x7f0800e6 to 0x7f08018c. The eight btn_ entries that follow are again
   * consecutive, ending at 0x7f080193.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08018c;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08018d;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08018e;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08018f;
  
  public static final int btn_radio_off_mtrl = 0x7f080190;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080191;
  
  public static final int btn_radio_on_mtrl = 0x7f080192;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080193;
  
  /**
   * The value jumps from 0x7f080193 to 0x7f0801a0, and the six design_ entries then run
   * consecutively up to 0x7f0801a5.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0801a0;
  
  public static final int design_fab_background = 0x7f0801a1;
  
  public static final int design_ic_visibility = 0x7f0801a2;
  
  public static final int design_ic_visibility_off = 0x7f0801a3;
  
  public static final int design_password_eye = 0x7f0801a4;
  
  public static final int design_snackbar_background = 0x7f0801a5;
  
  /**
   * This entry and the next are isolated values, 0x7f08020a and then 0x7f08028e, with wide unnamed
   * ranges on both sides.
   */
  public static final int ic_clock_black_24dp = 0x7f08020a;
  
  public static final int ic_keyboard_black_24dp = 0x7f08028e;
  
  /**
   * Four consecutive values start here, 0x7f0802a9 through 0x7f0802ac, after a skip from
   * 0x7f08028e.
   */
  public static final int ic_mtrl_checked_circle = 0x7f0802a9;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0802aa;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0802ab;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0802ac;
  
  /**
   * The value jumps from 0x7f0802ac to 0x7f0804d4, and the material_ entries run consecutively
   * through 0x7f0804dd.
   */
  public static final int material_cursor_drawable = 0x7f0804d4;
  
  public static final int material_ic_calendar_black_24dp = 0x7f0804d5;
  
  public static final int material_ic_clear_black_24dp = 0x7f0804d6;
  
  public static final int material_ic_edit_black_24dp = 0x7f0804d7;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0804d8;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0804d9;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0804da;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0804db;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0804dc;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0804dd;
  
  /**
   * A skip from 0x7f0804dd to 0x7f0804e7 opens a run that continues through navigation_empty_icon
   * at 0x7f0804f0.
   */
  public static final int mtrl_dialog_background = 0x7f0804e7;
  
  public static final int mtrl_dropdown_arrow = 0x7f0804e8;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f0804e9;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0804ea;
  
  public static final int mtrl_ic_cancel = 0x7f0804eb;
  
  public static final int mtrl_ic_error = 0x7f0804ec;
  
  public static final int mtrl_popupmenu_background = 0x7f0804ed;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f0804ee;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0804ef;
  
  public static final int navigation_empty_icon = 0x7f0804f0;
  
  /**
   * The value jumps by four, from 0x7f0804f0 to 0x7f0804f4, so the three values between them are
   * unnamed here. The run then continues without gaps to 0x7f0804ff.
   */
  public static final int notification_action_background = 0x7f0804f4;
  
  public static final int notification_bg = 0x7f0804f5;
  
  public static final int notification_bg_low = 0x7f0804f6;
  
  public static final int notification_bg_low_normal = 0x7f0804f7;
  
  public static final int notification_bg_low_pressed = 0x7f0804f8;
  
  public static final int notification_bg_normal = 0x7f0804f9;
  
  public static final int notification_bg_normal_pressed = 0x7f0804fa;
  
  public static final int notification_icon_background = 0x7f0804fb;
  
  public static final int notification_template_icon_bg = 0x7f0804fc;
  
  public static final int notification_template_icon_low_bg = 0x7f0804fd;
  
  public static final int notification_tile_bg = 0x7f0804fe;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0804ff;
  
  /**
   * This is the largest jump in the table, from 0x7f0804ff to 0x7f080599.
   */
  public static final int test_custom_background = 0x7f080599;
  
  /**
   * Stepping by one from the previous entry would give 0x7f08059a, which no field here holds. This
   * value is 0x7f08059b, and the last entry follows it at 0x7f08059c.
   */
  public static final int tooltip_frame_dark = 0x7f08059b;
  
  public static final int tooltip_frame_light = 0x7f08059c;
  
  /**
   * The empty private constructor is what keeps the class from being instantiated. It runs no
   * code, so the class has nothing to set up before its constants are used.
   */
  private R$drawable() {}
}
