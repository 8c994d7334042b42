/*
 * Maps each symbolic drawable name to a fixed int value, so callers can refer to an entry by field
 * name rather than by raw number. The class only exposes public static final int fields: it has no
 * methods and cannot be instantiated. Most values are written inline as compile-time constants.
 * Two of them, default_tv and error_tv, are blank finals that the static initializer assigns once
 * when the class is first initialized, and they never change after that.
 */
package com.ralredor.lib_common;

/**
 * The class is final and its only constructor is private. It can be neither subclassed nor
 * instantiated, so it is used only through its static fields.
 */
public final class R$drawable {
    /**
     * Declaration order does not follow numeric order: this value and the next are larger than
     * every value from the following line through abc_vector_test. Code should look a constant up
     * by name and should not assume that fields are sorted.
     */
    public static final int ic_clock_black_24dp = 2131231242;
    public static final int ic_keyboard_black_24dp = 2131231374;
    /**
     * From here through abc_vector_test, the values run consecutively in steps of one, from
     * 2131230727 to 2131230805. That is 79 fields, since 2131230805 - 2131230727 = 78 and both
     * ends are included. The run is still not a contract, so do not derive one field's value by
     * adding an offset to another.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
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
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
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
    public static final int abc_spinner_textfield_background_material = 2131230789;
    public static final int abc_star_black_48dp = 2131230790;
    public static final int abc_star_half_black_48dp = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl = 2131230797;
    public static final int abc_text_select_handle_middle_mtrl = 2131230798;
    public static final int abc_text_select_handle_right_mtrl = 2131230799;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * The jump from 2131230805 to 2131230949 shows that the values are not dense. Any range check
     * built from the smallest and largest values here would also accept numbers that no field
     * holds.
     */
    public static final int avd_hide_password = 2131230949;
    public static final int avd_show_password = 2131230950;
    /**
     * These eight fields are consecutive, from 2131231116 to 2131231123. The next group starts at
     * 2131231136, which leaves a gap of twelve unused numbers in this class. The static
     * initializer's values 2131231135 and 2131231150 fall close to this range as well.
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
     * This run of six, from 2131231136 to 2131231141, begins right after default_tv's value
     * 2131231135. Both error_tv's value and this run sit inside the same numeric neighbourhood.
     */
    public static final int design_bottom_navigation_item_background = 2131231136;
    public static final int design_fab_background = 2131231137;
    public static final int design_ic_visibility = 2131231138;
    public static final int design_ic_visibility_off = 2131231139;
    public static final int design_password_eye = 2131231140;
    public static final int design_snackbar_background = 2131231141;
    /**
     * These four values, 2131231401 to 2131231404, are consecutive. They lie above
     * ic_keyboard_black_24dp (2131231374), which is declared near the top of the class.
     */
    public static final int ic_mtrl_checked_circle = 2131231401;
    public static final int ic_mtrl_chip_checked_black = 2131231402;
    public static final int ic_mtrl_chip_checked_circle = 2131231403;
    public static final int ic_mtrl_chip_close_circle = 2131231404;
    /**
     * These ten fields run from 2131231956 to 2131231965 without a break.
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
     * This run of ten, from 2131231975 to 2131231984, continues through navigation_empty_icon. The
     * next block starts three numbers later, at 2131231988.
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
     * The twelve notification-related fields run consecutively from 2131231988 to 2131231999.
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
    public static final int notify_panel_notification_icon_bg = 2131231999;
    /**
     * These last inline values are not consecutive. test_custom_background is 2131232153 and
     * tooltip_frame_dark is 2131232155, so 2131232154 is skipped.
     */
    public static final int test_custom_background = 2131232153;
    public static final int tooltip_frame_dark = 2131232155;
    public static final int tooltip_frame_light = 2131232156;

    /**
     * As a blank final with no inline value, this field is not a compile-time constant. Java
     * therefore reads it from the field at run time instead of copying the number into each
     * caller. A read also triggers the class's static initialization first.
     */
    public static final int default_tv;

    /**
     * This field follows the same blank-final rule as default_tv. It must be assigned exactly once
     * in the static block, and a missing or repeated assignment fails compilation.
     */
    public static final int error_tv;

    static {
        // This runs once, during class initialization, before any caller can observe default_tv.
        default_tv = 2131231135;
        // After this assignment error_tv holds 2131231150, which lies between
        // design_ic_visibility_off (2131231139) and the next group. Unlike the inline constants,
        // changing this number takes effect for callers without recompiling them.
        error_tv = 2131231150;
    }

    /**
     * The private no-argument constructor stops other classes from creating instances. The class
     * declares no other constructor.
     */
    private R$drawable() {
    }
}
