/*
 * Gives each of 529 drawable names its own fixed int handle, so other code picks a drawable by
 * reading a field such as R$drawable.ad_close instead of writing the number. No method is
 * declared, so there is no call order and no shared mutable state; a caller only ever reads a
 * field. Every field is a constant variable, so Java copies its number into each class that reads
 * it when that class is built, and such a read does not start initialization of this class. The
 * handles run from 2131230727 to 2131232175 in contiguous runs split by gaps, and names sharing a
 * leading prefix sit together.
 */
package com.ralredor.tvlive.ad;

/**
 * Holds one public int handle per drawable name, with no state and no behaviour. Each field is
 * static and final, so ordinary Java code can read it but never reassign it. Every value is
 * positive and below Integer.MAX_VALUE (2147483647). The names run in ASCII order, with '_'
 * sorting before letters, and each value is larger than the one above it. So a sorted list of
 * names gives a sorted list of handles. The values have gaps, so a handle must never be worked out
 * from a neighbour by adding an offset; read it by field name. '$' is a legal identifier
 * character, and Class.forName("com.ralredor.tvlive.ad.R$drawable") resolves to this class.
 */
public final class R$drawable {
    /**
     * Lowest handle in the class, and the start of a contiguous run of 63 fields that ends at
     * abc_spinner_textfield_background_material. Traced: 2131230727 + 62 = 2131230789, one step
     * per field. The run is still not a base-plus-index table. The gap right after it means adding
     * an index past 62 lands on a value no field holds.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * A name that is a strict prefix of another sorts first, so abc_btn_check_material sits just
     * above abc_btn_check_material_anim. Their handles differ by 1 here only because both fall
     * inside a contiguous run. Adding or removing a name anywhere above would shift that relation,
     * so code must not pair the two by arithmetic.
     */
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * The suffixes 00001 and 00012 are compared character by character, not as numbers.
     * Equal-length digit strings give the same order either way, so 00001 sorts before 00012 and
     * takes the smaller handle, 2131230740 against 2131230741.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    /**
     * Names ending in _dark and _light come in pairs with adjacent handles, as 2131230761 and
     * 2131230762 here. Code that picks one by a theme flag should branch to the right field by
     * name. Adding 1 to the dark handle only works while no name sorts between them.
     */
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    /**
     * Name length has no effect on the value. This 50-character name gets 2131230769, one more
     * than the much shorter abc_list_pressed_holo_light just above it, because only sort position
     * counts.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    /**
     * Last field of the first run, with handle 2131230789. The next field below jumps to
     * 2131230792, so 2131230790 and 2131230791 belong to no field here. A reflective scan for
     * either finds nothing.
     */
    public static final int abc_spinner_textfield_background_material = 2131230789;
    /**
     * First gap in the class: 2131230792 − 2131230789 = 3. Code that counts fields from the top to
     * reach a handle is off by two from this line onward.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    /**
     * Because '_' (95) sorts before 'f' (102), abc_text_cursor_material comes before every
     * abc_textfield_ name. Its handle, 2131230796, is followed by a gap of 4 to 2131230800,
     * leaving 2131230797 to 2131230799 unused.
     */
    public static final int abc_text_cursor_material = 2131230796;
    /**
     * Starts the longest contiguous run: 151 fields from here down to avd_show_password, with
     * handles 2131230800 to 2131230950. Traced: 2131230950 − 2131230800 + 1 = 151, matching the
     * field count.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * ad_close sorts before adx_bg_ad_time because '_' (95) is below 'x' (120). That is why the
     * two-letter stem comes first even though the longer stem is still "ad".
     */
    public static final int ad_close = 2131230806;
    public static final int adx_bg_ad_time = 2131230807;
    public static final int adx_downloader_appinfo_btn = 2131230808;
    public static final int adx_downloader_bg_appinfo_dialog = 2131230809;
    public static final int adx_image_loading_shape = 2131230810;
    /**
     * The anythink_ names start here and keep their place in the one ordering. Each of them is
     * still a plain constant with no link to a group object. Code that wants every field of one
     * prefix must filter names by string, not by a handle range, since a later name added under
     * the same prefix could land outside today's range.
     */
    public static final int anythink_banner_close = 2131230811;
    public static final int anythink_bottom_media_control = 2131230812;
    public static final int anythink_browser_close_icon = 2131230813;
    public static final int anythink_browser_left_icon = 2131230814;
    public static final int anythink_browser_refresh_icon = 2131230815;
    public static final int anythink_browser_right_icon = 2131230816;
    public static final int anythink_browser_unleft_icon = 2131230817;
    public static final int anythink_browser_unright_icon = 2131230818;
    public static final int anythink_cm_backward_disabled = 2131230819;
    public static final int anythink_cm_backward_nor = 2131230820;
    public static final int anythink_cm_backward_selected = 2131230821;
    public static final int anythink_cm_circle_50black = 2131230822;
    public static final int anythink_cm_end_animation = 2131230823;
    public static final int anythink_cm_exits_nor = 2131230824;
    public static final int anythink_cm_exits_selected = 2131230825;
    public static final int anythink_cm_feedback_btn_bg = 2131230826;
    public static final int anythink_cm_feedback_choice_btn_bg = 2131230827;
    public static final int anythink_cm_feedback_choice_btn_bg_nor = 2131230828;
    public static final int anythink_cm_feedback_choice_btn_bg_pressed = 2131230829;
    public static final int anythink_cm_feedback_dialog_view_bg = 2131230830;
    public static final int anythink_cm_feedback_dialog_view_btn_bg = 2131230831;
    public static final int anythink_cm_forward_disabled = 2131230832;
    public static final int anythink_cm_forward_nor = 2131230833;
    public static final int anythink_cm_forward_selected = 2131230834;
    public static final int anythink_cm_head = 2131230835;
    public static final int anythink_cm_highlight = 2131230836;
    public static final int anythink_cm_progress = 2131230837;
    public static final int anythink_cm_refresh_nor = 2131230838;
    public static final int anythink_cm_refresh_selected = 2131230839;
    public static final int anythink_cm_tail = 2131230840;
    public static final int anythink_confirm_dialog_btn_cta = 2131230841;
    public static final int anythink_core_icon_close = 2131230842;
    public static final int anythink_core_loading = 2131230843;
    public static final int anythink_expressad_alertview_bg = 2131230844;
    public static final int anythink_expressad_alertview_cancel_bg = 2131230845;
    public static final int anythink_expressad_alertview_cancel_bg_nor = 2131230846;
    public static final int anythink_expressad_alertview_cancel_bg_pressed = 2131230847;
    public static final int anythink_expressad_alertview_confirm_bg = 2131230848;
    public static final int anythink_expressad_alertview_confirm_bg_nor = 2131230849;
    public static final int anythink_expressad_alertview_confirm_bg_pressed = 2131230850;
    public static final int anythink_expressad_backward = 2131230851;
    public static final int anythink_expressad_exits = 2131230852;
    public static final int anythink_expressad_forward = 2131230853;
    public static final int anythink_expressad_progress_drawable = 2131230854;
    public static final int anythink_expressad_refresh = 2131230855;
    public static final int anythink_finger_media_control = 2131230856;
    public static final int anythink_icon_play_bg = 2131230857;
    /**
     * Each handle is a compile-time constant, so it can serve as a case label in a switch over an
     * int. All values in the class are distinct, so no two of these fields can clash as duplicate
     * labels in one switch.
     */
    public static final int anythink_interstitial_loading_default = 2131230858;
    public static final int anythink_myoffer_banner_close = 2131230859;
    public static final int anythink_myoffer_base_close_icon = 2131230860;
    public static final int anythink_myoffer_bg_banner = 2131230861;
    public static final int anythink_myoffer_bg_banner_ad_choice = 2131230862;
    public static final int anythink_myoffer_bg_bottom_banner = 2131230863;
    public static final int anythink_myoffer_bg_btn_cta_banner = 2131230864;
    public static final int anythink_myoffer_bg_circle_white = 2131230865;
    public static final int anythink_myoffer_bg_feedback_button = 2131230866;
    public static final int anythink_myoffer_bg_feedback_dialog = 2131230867;
    public static final int anythink_myoffer_bg_feedback_submit = 2131230868;
    public static final int anythink_myoffer_bg_feedback_submit_normal = 2131230869;
    public static final int anythink_myoffer_bg_feedback_submit_pressed = 2131230870;
    public static final int anythink_myoffer_bg_feedback_textview = 2131230871;
    public static final int anythink_myoffer_bg_feedback_textview_color = 2131230872;
    public static final int anythink_myoffer_bg_feedback_textview_normal = 2131230873;
    public static final int anythink_myoffer_bg_feedback_textview_pressed = 2131230874;
    public static final int anythink_myoffer_bg_shake_border_thumb = 2131230875;
    public static final int anythink_myoffer_close_icon = 2131230876;
    public static final int anythink_myoffer_feedback_dialog_close = 2131230877;
    public static final int anythink_myoffer_feedback_icon = 2131230878;
    public static final int anythink_myoffer_half_screen_bg_feedback_normal = 2131230879;
    public static final int anythink_myoffer_half_screen_bg_feedback_pressed = 2131230880;
    public static final int anythink_myoffer_loading = 2131230881;
    public static final int anythink_myoffer_panel_textview_2 = 2131230882;
    public static final int anythink_myoffer_panel_textview_banner = 2131230883;
    public static final int anythink_myoffer_reward_icon = 2131230884;
    public static final int anythink_myoffer_right_arrow = 2131230885;
    public static final int anythink_myoffer_shake_icon = 2131230886;
    public static final int anythink_myoffer_shake_thumb_icon = 2131230887;
    public static final int anythink_myoffer_splash_ad_label_bg = 2131230888;
    public static final int anythink_myoffer_splash_bg_info = 2131230889;
    /**
     * The identifier must be used exactly as it stands. A lookup by string, such as getField with
     * any other spelling, throws NoSuchFieldException, and renaming the field breaks every
     * reference to the old name.
     */
    public static final int anythink_myoffer_splash_bg_rectangle_btn_cta_asseblem = 2131230890;
    public static final int anythink_myoffer_splash_bg_shake_hint_text = 2131230891;
    public static final int anythink_myoffer_splash_bg_skip = 2131230892;
    public static final int anythink_myoffer_splash_star = 2131230893;
    public static final int anythink_myoffer_splash_star_gray = 2131230894;
    public static final int anythink_myoffer_video_mute_icon = 2131230895;
    public static final int anythink_myoffer_video_mute_v2 = 2131230896;
    public static final int anythink_myoffer_video_no_mute_v2 = 2131230897;
    public static final int anythink_native_advanced_close_icon = 2131230898;
    /**
     * Reading this field from another class compiles to the number 2131230899 itself, not a field
     * access. Changing the value here reaches that class only once that class is rebuilt too.
     */
    public static final int anythink_reward_activity_ad_end_land_des_rl_hot = 2131230899;
    public static final int anythink_reward_close = 2131230900;
    public static final int anythink_reward_close_ec = 2131230901;
    public static final int anythink_reward_end_close_shape_oval = 2131230902;
    public static final int anythink_reward_end_land_shape = 2131230903;
    public static final int anythink_reward_end_pager_logo = 2131230904;
    public static final int anythink_reward_end_shape_oval = 2131230905;
    /**
     * The _cn and _en flags sit on adjacent handles, 2131230906 and 2131230907. A language choice
     * should select the field by name. Deriving one from the other by ±1 ties the caller to
     * today's sort order.
     */
    public static final int anythink_reward_flag_cn = 2131230906;
    public static final int anythink_reward_flag_en = 2131230907;
    public static final int anythink_reward_notice = 2131230908;
    public static final int anythink_reward_shape_choice = 2131230909;
    public static final int anythink_reward_shape_choice_rl = 2131230910;
    public static final int anythink_reward_shape_end_pager = 2131230911;
    public static final int anythink_reward_shape_mf_selector = 2131230912;
    public static final int anythink_reward_shape_mof_like_normal = 2131230913;
    public static final int anythink_reward_shape_mof_like_pressed = 2131230914;
    public static final int anythink_reward_shape_progress = 2131230915;
    public static final int anythink_reward_shape_videoend_buttonbg = 2131230916;
    public static final int anythink_reward_sound_close = 2131230917;
    public static final int anythink_reward_sound_open = 2131230918;
    public static final int anythink_reward_user = 2131230919;
    public static final int anythink_reward_vast_end_close = 2131230920;
    public static final int anythink_reward_vast_end_ok = 2131230921;
    public static final int anythink_reward_video_progressbar_bg = 2131230922;
    public static final int anythink_reward_video_time_count_num_bg = 2131230923;
    public static final int anythink_shape_corners_bg = 2131230924;
    public static final int anythink_shape_splash_circle_14 = 2131230925;
    public static final int anythink_shape_splash_corners_14 = 2131230926;
    public static final int anythink_shape_splash_rightbottom_corners_10 = 2131230927;
    public static final int anythink_splash_ad = 2131230928;
    /**
     * The plain name sorts before its _en and the _right_bottom_corner_ forms because it is their
     * prefix, and '_' sorts before every letter that follows.
     */
    public static final int anythink_splash_ad_en = 2131230929;
    public static final int anythink_splash_ad_right_bottom_corner_en = 2131230930;
    public static final int anythink_splash_ad_right_bottom_corner_zh = 2131230931;
    public static final int anythink_splash_btn_arrow_right = 2131230932;
    public static final int anythink_splash_btn_circle = 2131230933;
    public static final int anythink_splash_btn_finger = 2131230934;
    public static final int anythink_splash_btn_go = 2131230935;
    public static final int anythink_splash_btn_light = 2131230936;
    public static final int anythink_splash_btn_shake = 2131230937;
    public static final int anythink_splash_button_bg_gray = 2131230938;
    public static final int anythink_splash_button_bg_gray_55 = 2131230939;
    public static final int anythink_splash_button_bg_green = 2131230940;
    public static final int anythink_splash_close_bg = 2131230941;
    public static final int anythink_splash_m_circle = 2131230942;
    public static final int anythink_splash_notice = 2131230943;
    public static final int anythink_splash_popview_close = 2131230944;
    public static final int anythink_splash_popview_default = 2131230945;
    public static final int anythink_video_common_full_star = 2131230946;
    public static final int anythink_video_common_full_while_star = 2131230947;
    public static final int anythink_video_common_half_star = 2131230948;
    /**
     * Last field of the long run, at 2131230949 and 2131230950 for the hide and show pair, which
     * sort by 'h' before 's'.
     */
    public static final int avd_hide_password = 2131230949;
    public static final int avd_show_password = 2131230950;
    /**
     * Gap of 2 after avd_show_password: 2131230952 − 2131230950 = 2, so 2131230951 has no field.
     * The bd_ group then runs without a break for five fields, up to 2131230956.
     */
    public static final int bd_bg_blur_white = 2131230952;
    public static final int bd_bg_square_round_corner_blue = 2131230953;
    public static final int bd_progress_bar_horizontal_blue = 2131230954;
    public static final int bd_rsp_big_red_heart = 2131230955;
    public static final int bd_rsp_small_red_heart = 2131230956;
    /**
     * bg_ad_tag sorts before bg_adtag_default because '_' comes before 't' at the sixth character.
     * The handles 2131230957 and 2131230959 leave 2131230958 unused.
     */
    public static final int bg_ad_tag = 2131230957;
    public static final int bg_adtag_default = 2131230959;
    /**
     * Gap of 61: 2131231020 − 2131230959 = 61. A handle between those two values names no field
     * here.
     */
    public static final int bg_image_ad_render = 2131231020;
    /**
     * Gap of 96: 2131231116 − 2131231020. After it, the eight btn_ fields run contiguously to
     * 2131231123.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231116;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231117;
    public static final int btn_checkbox_unchecked_mtrl = 2131231118;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231119;
    public static final int btn_radio_off_mtrl = 2131231120;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231121;
    public static final int btn_radio_on_mtrl = 2131231122;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231123;
    /**
     * Gap of 13 from 2131231123. The design_ fields then run contiguously through 2131231141.
     */
    public static final int design_bottom_navigation_item_background = 2131231136;
    public static final int design_fab_background = 2131231137;
    public static final int design_ic_visibility = 2131231138;
    public static final int design_ic_visibility_off = 2131231139;
    public static final int design_password_eye = 2131231140;
    public static final int design_snackbar_background = 2131231141;
    /**
     * After a gap of 17 from 2131231141, the gdt_ names form one contiguous run of 28 fields.
     * Traced: 2131231185 − 2131231158 + 1 = 28.
     */
    public static final int gdt_ic_back = 2131231158;
    public static final int gdt_ic_browse = 2131231159;
    public static final int gdt_ic_download = 2131231160;
    public static final int gdt_ic_enter_fullscreen = 2131231161;
    public static final int gdt_ic_exit_fullscreen = 2131231162;
    public static final int gdt_ic_express_back_to_port = 2131231163;
    public static final int gdt_ic_express_close = 2131231164;
    public static final int gdt_ic_express_enter_fullscreen = 2131231165;
    public static final int gdt_ic_express_pause = 2131231166;
    public static final int gdt_ic_express_play = 2131231167;
    public static final int gdt_ic_express_volume_off = 2131231168;
    public static final int gdt_ic_express_volume_on = 2131231169;
    public static final int gdt_ic_gesture_arrow_down = 2131231170;
    public static final int gdt_ic_gesture_arrow_right = 2131231171;
    public static final int gdt_ic_gesture_hand = 2131231172;
    public static final int gdt_ic_native_back = 2131231173;
    public static final int gdt_ic_native_download = 2131231174;
    public static final int gdt_ic_native_volume_off = 2131231175;
    public static final int gdt_ic_native_volume_on = 2131231176;
    public static final int gdt_ic_pause = 2131231177;
    public static final int gdt_ic_play = 2131231178;
    public static final int gdt_ic_progress_thumb_normal = 2131231179;
    public static final int gdt_ic_replay = 2131231180;
    public static final int gdt_ic_seekbar_background = 2131231181;
    public static final int gdt_ic_seekbar_progress = 2131231182;
    public static final int gdt_ic_video_detail_close = 2131231183;
    public static final int gdt_ic_volume_off = 2131231184;
    public static final int gdt_ic_volume_on = 2131231185;
    /**
     * Gap of 57: 2131231242 − 2131231185. The ic_ names below are sparse: each of the next three
     * fields is followed by a jump of 132, 2 and 25.
     */
    public static final int ic_clock_black_24dp = 2131231242;
    public static final int ic_keyboard_black_24dp = 2131231374;
    /**
     * ic_launcher is 2 above ic_keyboard_black_24dp (2131231376 − 2131231374), so 2131231375 has
     * no field, even though no name here sorts between them.
     */
    public static final int ic_launcher = 2131231376;
    /**
     * The ic_mtrl_ fields run contiguously from 2131231401 to 2131231404. The next field,
     * ic_stat_bd_notif_download, jumps by 187 to 2131231591.
     */
    public static final int ic_mtrl_checked_circle = 2131231401;
    public static final int ic_mtrl_chip_checked_black = 2131231402;
    public static final int ic_mtrl_chip_checked_circle = 2131231403;
    public static final int ic_mtrl_chip_close_circle = 2131231404;
    public static final int ic_stat_bd_notif_download = 2131231591;
    /**
     * Gap of 163 from 2131231591. From here the ksad_ names form a run of 197 contiguous handles,
     * ending with ksad_web_tip_bar_close_button. Traced: 2131231950 − 2131231754 + 1 = 197.
     */
    public static final int ksad_ad_dislike_bottom = 2131231754;
    public static final int ksad_ad_dislike_gray = 2131231755;
    public static final int ksad_ad_dislike_white = 2131231756;
    public static final int ksad_ad_hand = 2131231757;
    public static final int ksad_api_default_app_icon = 2131231758;
    public static final int ksad_arrow_left = 2131231759;
    public static final int ksad_author_icon_bg = 2131231760;
    public static final int ksad_click_wave_bg = 2131231761;
    public static final int ksad_compliance_view_bg = 2131231762;
    public static final int ksad_compliance_white_bg = 2131231763;
    public static final int ksad_coupon_dialog_action_btn_bg = 2131231764;
    public static final int ksad_coupon_dialog_bg = 2131231765;
    public static final int ksad_default_app_icon = 2131231766;
    public static final int ksad_download_progress_mask_bg = 2131231767;
    public static final int ksad_draw_bottom_bg = 2131231768;
    public static final int ksad_draw_card_close = 2131231769;
    public static final int ksad_draw_card_white_bg = 2131231770;
    public static final int ksad_draw_concert_light_bg = 2131231771;
    public static final int ksad_draw_convert_light_press = 2131231772;
    public static final int ksad_draw_convert_light_unpress = 2131231773;
    public static final int ksad_draw_convert_normal_bg = 2131231774;
    public static final int ksad_draw_download_progress = 2131231775;
    public static final int ksad_feed_app_download_before_bg = 2131231776;
    public static final int ksad_feed_download_progress = 2131231777;
    public static final int ksad_feed_immerse_image_bg = 2131231778;
    public static final int ksad_feed_shake_bg = 2131231779;
    public static final int ksad_ic_arrow_right = 2131231780;
    public static final int ksad_ic_arrow_right_main_color = 2131231781;
    /**
     * The _grey variant is one above the plain name because the plain name is its prefix. The same
     * rule places every longer name right after its stem.
     */
    public static final int ksad_ic_clock = 2131231782;
    public static final int ksad_ic_clock_grey = 2131231783;
    public static final int ksad_ic_default_user_avatar = 2131231784;
    public static final int ksad_ic_fire = 2131231785;
    public static final int ksad_ic_reflux_recommend = 2131231786;
    public static final int ksad_ic_rotate_line = 2131231787;
    public static final int ksad_ic_rotate_phone = 2131231788;
    public static final int ksad_ic_shake_hand = 2131231789;
    public static final int ksad_ic_shake_phone = 2131231790;
    public static final int ksad_icon_auto_close = 2131231791;
    public static final int ksad_install_dialog_bg = 2131231792;
    public static final int ksad_install_tips_bg = 2131231793;
    public static final int ksad_install_tips_bottom_bg = 2131231794;
    public static final int ksad_install_tips_btn_install_bg = 2131231795;
    public static final int ksad_install_tips_btn_install_bottom_bg = 2131231796;
    public static final int ksad_install_tips_ic_close = 2131231797;
    public static final int ksad_interstitial_actionbar_app_progress = 2131231798;
    public static final int ksad_interstitial_btn_bg = 2131231799;
    public static final int ksad_interstitial_btn_voice = 2131231800;
    public static final int ksad_interstitial_btn_watch_continue_bg = 2131231801;
    public static final int ksad_interstitial_close = 2131231802;
    public static final int ksad_interstitial_intercept_dialog_bg = 2131231803;
    public static final int ksad_interstitial_left_arrow = 2131231804;
    public static final int ksad_interstitial_left_slide_bg = 2131231805;
    public static final int ksad_interstitial_mute = 2131231806;
    public static final int ksad_interstitial_playable_timer_bg = 2131231807;
    public static final int ksad_interstitial_right_arrow = 2131231808;
    public static final int ksad_interstitial_right_slide_bg = 2131231809;
    public static final int ksad_interstitial_toast_bg = 2131231810;
    public static final int ksad_interstitial_toast_logo = 2131231811;
    public static final int ksad_interstitial_unmute = 2131231812;
    public static final int ksad_interstitial_video_play = 2131231813;
    public static final int ksad_jinniu_light_sweep = 2131231814;
    /**
     * The doubled ksad_ksad_ stem is an ordinary identifier. It sorts after ksad_jinniu_ because
     * 'k' follows 'j', and it is read by this exact name.
     */
    public static final int ksad_ksad_reward_btn_blue_bg = 2131231815;
    public static final int ksad_ksad_reward_follow_btn_follow_bg = 2131231816;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 2131231817;
    public static final int ksad_live_icon_corner_badge_bg = 2131231818;
    public static final int ksad_live_top_back = 2131231819;
    public static final int ksad_logo_bg_big_radius = 2131231820;
    public static final int ksad_logo_gray = 2131231821;
    public static final int ksad_logo_white = 2131231822;
    public static final int ksad_main_color_card_bg = 2131231823;
    public static final int ksad_message_toast_2_bg = 2131231824;
    public static final int ksad_message_toast_bg = 2131231825;
    public static final int ksad_native_video_duration_bg = 2131231826;
    public static final int ksad_navi_back_selector = 2131231827;
    public static final int ksad_navi_close_selector = 2131231828;
    public static final int ksad_navigation_back = 2131231829;
    public static final int ksad_navigation_back_pressed = 2131231830;
    public static final int ksad_navigation_close = 2131231831;
    public static final int ksad_navigation_close_pressed = 2131231832;
    public static final int ksad_notification_control_btn_bg_checked = 2131231833;
    public static final int ksad_notification_control_btn_bg_unchecked = 2131231834;
    public static final int ksad_notification_default_icon = 2131231835;
    public static final int ksad_notification_install_bg = 2131231836;
    public static final int ksad_notification_progress = 2131231837;
    public static final int ksad_notification_small_icon = 2131231838;
    public static final int ksad_page_close = 2131231839;
    public static final int ksad_photo_video_play_icon_2 = 2131231840;
    public static final int ksad_play_again_dialog_img = 2131231841;
    public static final int ksad_play_again_dialog_img_bg = 2131231842;
    public static final int ksad_playable_pre_tips_bg = 2131231843;
    public static final int ksad_reflux_card_cover = 2131231844;
    public static final int ksad_reflux_card_divider = 2131231845;
    public static final int ksad_reflux_left_app_download_before_bg = 2131231846;
    public static final int ksad_reflux_left_download_progress = 2131231847;
    public static final int ksad_reflux_title_bg = 2131231848;
    public static final int ksad_reflux_top_app_download_before_bg = 2131231849;
    public static final int ksad_reflux_top_download_progress = 2131231850;
    public static final int ksad_reward_apk_stars_divider = 2131231851;
    public static final int ksad_reward_apk_tags_divider = 2131231852;
    public static final int ksad_reward_call_bg = 2131231853;
    public static final int ksad_reward_card_bg = 2131231854;
    public static final int ksad_reward_card_close = 2131231855;
    public static final int ksad_reward_card_tag_bg = 2131231856;
    public static final int ksad_reward_card_tag_white_bg = 2131231857;
    public static final int ksad_reward_deep_task_icon_bg = 2131231858;
    public static final int ksad_reward_deep_task_view_bg = 2131231859;
    public static final int ksad_reward_follow_add = 2131231860;
    public static final int ksad_reward_follow_arrow_down = 2131231861;
    public static final int ksad_reward_gift = 2131231862;
    public static final int ksad_reward_install_btn_bg = 2131231863;
    public static final int ksad_reward_jinniu_close = 2131231864;
    public static final int ksad_reward_live_action_bottom_bg = 2131231865;
    public static final int ksad_reward_live_app_download_bg = 2131231866;
    public static final int ksad_reward_live_download_progress = 2131231867;
    public static final int ksad_reward_live_end_bottom_action_btn_bg = 2131231868;
    public static final int ksad_reward_live_end_bottom_bg = 2131231869;
    public static final int ksad_reward_live_end_bottom_des_btn_bg = 2131231870;
    public static final int ksad_reward_open_land_page_time_bg = 2131231871;
    public static final int ksad_reward_order_card_coupon_divider = 2131231872;
    /**
     * ksad_reward_order_ sorts before ksad_reward_origrin_ at the fifth character of the last
     * word, 'd' (100) against 'i' (105). That is why 2131231872 sits above 2131231873 despite the
     * name lengths.
     */
    public static final int ksad_reward_origrin_live_actionbar_bg = 2131231873;
    public static final int ksad_reward_origrin_live_button_bg = 2131231874;
    public static final int ksad_reward_preload = 2131231875;
    public static final int ksad_reward_red_right_arrow = 2131231876;
    public static final int ksad_reward_reflux_recommand = 2131231877;
    public static final int ksad_reward_reflux_title_close = 2131231878;
    public static final int ksad_reward_step_big_icon_forground = 2131231879;
    public static final int ksad_reward_step_icon_bg_unchecked = 2131231880;
    public static final int ksad_reward_step_icon_checked = 2131231881;
    public static final int ksad_reward_task_dialog_bg = 2131231882;
    public static final int ksad_sdk_logo = 2131231883;
    public static final int ksad_seekbar_btn_slider = 2131231884;
    public static final int ksad_seekbar_btn_slider_gray = 2131231885;
    public static final int ksad_shake_center_bg = 2131231886;
    public static final int ksad_shake_layout_bg = 2131231887;
    public static final int ksad_shake_tips_bg = 2131231888;
    public static final int ksad_shake_tips_icon_bg = 2131231889;
    public static final int ksad_skip_view_bg = 2131231890;
    public static final int ksad_splash_actionbar_bg = 2131231891;
    public static final int ksad_splash_bg_slide = 2131231892;
    public static final int ksad_splash_endcard_btn_bg = 2131231893;
    public static final int ksad_splash_endcard_close = 2131231894;
    public static final int ksad_splash_endcard_close_bg = 2131231895;
    public static final int ksad_splash_endcard_giftbox = 2131231896;
    public static final int ksad_splash_endcard_title = 2131231897;
    public static final int ksad_splash_float_white_bg = 2131231898;
    public static final int ksad_splash_hand = 2131231899;
    /**
     * The four corner variants order by suffix as lb, lt, rb, rt, which is character order. So
     * ksad_splash_hand_lb gets 2131231900 and rt gets 2131231903.
     */
    public static final int ksad_splash_hand_lb = 2131231900;
    public static final int ksad_splash_hand_lt = 2131231901;
    public static final int ksad_splash_hand_rb = 2131231902;
    public static final int ksad_splash_hand_rt = 2131231903;
    public static final int ksad_splash_logo = 2131231904;
    public static final int ksad_splash_logo_bg = 2131231905;
    public static final int ksad_splash_mute = 2131231906;
    public static final int ksad_splash_mute_pressed = 2131231907;
    public static final int ksad_splash_side_bg = 2131231908;
    public static final int ksad_splash_sound_selector = 2131231909;
    public static final int ksad_splash_unmute = 2131231910;
    public static final int ksad_splash_unmute_pressed = 2131231911;
    public static final int ksad_splash_vplus_close = 2131231912;
    public static final int ksad_split_mini_video_close_btn = 2131231913;
    public static final int ksad_star_checked = 2131231914;
    public static final int ksad_star_half = 2131231915;
    public static final int ksad_star_unchecked = 2131231916;
    public static final int ksad_tips_card_bg = 2131231917;
    public static final int ksad_toast_corner_bg = 2131231918;
    public static final int ksad_toast_text = 2131231919;
    public static final int ksad_video_actionbar_app_progress = 2131231920;
    public static final int ksad_video_actionbar_cover_bg = 2131231921;
    public static final int ksad_video_actionbar_cover_normal = 2131231922;
    public static final int ksad_video_actionbar_cover_pressed = 2131231923;
    public static final int ksad_video_actionbar_h5_bg = 2131231924;
    /**
     * The numeric suffixes 12, 16 and 20 have equal length, so character order and numeric order
     * agree. Their handles, 2131231925 to 2131231927, rise with the numbers.
     */
    public static final int ksad_video_app_12_bg = 2131231925;
    public static final int ksad_video_app_16_bg = 2131231926;
    public static final int ksad_video_app_20_bg = 2131231927;
    public static final int ksad_video_btn_bg = 2131231928;
    public static final int ksad_video_closedialog_bg = 2131231929;
    public static final int ksad_video_install_bg = 2131231930;
    /**
     * ksad_video_play_165 sorts before ksad_video_player_ because '_' (95) is below 'e' (101). The
     * two play_ variants take 2131231931 and 2131231932.
     */
    public static final int ksad_video_play_165 = 2131231931;
    public static final int ksad_video_play_176 = 2131231932;
    public static final int ksad_video_player_back_btn = 2131231933;
    public static final int ksad_video_player_exit_fullscreen_btn = 2131231934;
    public static final int ksad_video_player_fullscreen_btn = 2131231935;
    public static final int ksad_video_player_pause_btn = 2131231936;
    public static final int ksad_video_player_pause_center = 2131231937;
    public static final int ksad_video_player_play_btn = 2131231938;
    public static final int ksad_video_progress = 2131231939;
    public static final int ksad_video_progress_normal = 2131231940;
    public static final int ksad_video_reward_deep_task_icon = 2131231941;
    public static final int ksad_video_reward_icon = 2131231942;
    public static final int ksad_video_skip_icon = 2131231943;
    public static final int ksad_video_sound_close = 2131231944;
    public static final int ksad_video_sound_open = 2131231945;
    public static final int ksad_video_sound_selector = 2131231946;
    public static final int ksad_web_exit_intercept_dialog_bg = 2131231947;
    public static final int ksad_web_exit_intercept_negative_btn_bg = 2131231948;
    public static final int ksad_web_exit_intercept_positive_btn_bg = 2131231949;
    public static final int ksad_web_tip_bar_close_button = 2131231950;
    /**
     * Gap of 6 after the ksad_ run: 2131231956 − 2131231950. The material_ fields then run
     * contiguously through 2131231965.
     */
    public static final int material_cursor_drawable = 2131231956;
    public static final int material_ic_calendar_black_24dp = 2131231957;
    public static final int material_ic_clear_black_24dp = 2131231958;
    public static final int material_ic_edit_black_24dp = 2131231959;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231960;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231961;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231962;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231963;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231964;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231965;
    /**
     * Gap of 10 from 2131231965. The mtrl_ names run contiguously to navigation_empty_icon at
     * 2131231984.
     */
    public static final int mtrl_dialog_background = 2131231975;
    public static final int mtrl_dropdown_arrow = 2131231976;
    public static final int mtrl_ic_arrow_drop_down = 2131231977;
    public static final int mtrl_ic_arrow_drop_up = 2131231978;
    public static final int mtrl_ic_cancel = 2131231979;
    public static final int mtrl_ic_error = 2131231980;
    public static final int mtrl_popupmenu_background = 2131231981;
    public static final int mtrl_popupmenu_background_dark = 2131231982;
    public static final int mtrl_tabs_default_indicator = 2131231983;
    public static final int navigation_empty_icon = 2131231984;
    /**
     * Gap of 4 from 2131231984. The notification_ fields then run contiguously to
     * notify_panel_notification_icon_bg at 2131231999.
     */
    public static final int notification_action_background = 2131231988;
    public static final int notification_bg = 2131231989;
    public static final int notification_bg_low = 2131231990;
    public static final int notification_bg_low_normal = 2131231991;
    public static final int notification_bg_low_pressed = 2131231992;
    public static final int notification_bg_normal = 2131231993;
    public static final int notification_bg_normal_pressed = 2131231994;
    public static final int notification_icon_background = 2131231995;
    public static final int notification_template_icon_bg = 2131231996;
    public static final int notification_template_icon_low_bg = 2131231997;
    public static final int notification_tile_bg = 2131231998;
    /**
     * notify_ sorts after every notification_ name because at the sixth character 'y' (121)
     * follows 'i' (105).
     */
    public static final int notify_panel_notification_icon_bg = 2131231999;
    /**
     * Gap of 36: 2131232035 − 2131231999. From here to the end, each of the next three fields
     * stands alone with a jump before it.
     */
    public static final int shape_ad_source_bg = 2131232035;
    /**
     * Gap of 47 from shape_ad_source_bg, though both names share the shape_ prefix. This shows
     * that a common prefix does not imply close handles.
     */
    public static final int shape_skip_ad_normal = 2131232082;
    /**
     * Gap of 71: 2131232153 − 2131232082. The tooltip_ field below follows after a further gap of
     * 2.
     */
    public static final int test_custom_background = 2131232153;
    public static final int tooltip_frame_dark = 2131232155;
    public static final int tooltip_frame_light = 2131232156;
    /**
     * The tt_ names come before the ttdownloader_ names because '_' (95) sorts before 'd' (100).
     * The seven tt_appdownloader_ fields run contiguously from 2131232157 to 2131232163.
     */
    public static final int tt_appdownloader_action_bg = 2131232157;
    public static final int tt_appdownloader_action_new_bg = 2131232158;
    public static final int tt_appdownloader_ad_detail_download_progress = 2131232159;
    public static final int tt_appdownloader_detail_download_success_bg = 2131232160;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 2131232161;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131232162;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131232163;
    /**
     * Gap of 2: 2131232165 − 2131232163, so 2131232164 is unused. The ttdownloader_ fields then
     * run contiguously to the end.
     */
    public static final int ttdownloader_bg_appinfo_btn = 2131232165;
    public static final int ttdownloader_bg_appinfo_dialog = 2131232166;
    public static final int ttdownloader_bg_button_blue_corner = 2131232167;
    public static final int ttdownloader_bg_kllk_btn1 = 2131232168;
    public static final int ttdownloader_bg_kllk_btn2 = 2131232169;
    public static final int ttdownloader_bg_transparent = 2131232170;
    public static final int ttdownloader_bg_white_corner = 2131232171;
    public static final int ttdownloader_dash_line = 2131232172;
    public static final int ttdownloader_icon_back_arrow = 2131232173;
    public static final int ttdownloader_icon_download = 2131232174;
    /**
     * Largest handle in the class. The whole span is 2131232175 − 2131230727 + 1 = 1449 values for
     * 529 fields, so 920 values inside the span belong to no field. That leaves 2147483647 −
     * 2131232175 = 16251472 below Integer.MAX_VALUE.
     */
    public static final int ttdownloader_icon_yes = 2131232175;

    /**
     * The only constructor is private, so `new R$drawable()` does not compile outside this class,
     * and with final no subclass can exist. The fields are static, so no instance is ever needed
     * to read them.
     */
    private R$drawable() {}
}
