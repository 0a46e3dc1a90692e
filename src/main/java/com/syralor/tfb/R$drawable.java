package com.syralor.tfb;

/**
 * Holds the drawable resource IDs for this package. Each value must equal the ID that the packaged
 * resource table gives the drawable of the same name. If a value is edited here alone, a lookup
 * resolves to a different drawable or throws Resources.NotFoundException. These are compile-time
 * constants, so Java copies them into every class that reads them. A class compiled against an
 * older value keeps that value until it is recompiled.
 */
public final class R$drawable
{

    /**
     * An Android resource ID packs three fields into one int: package byte, type byte, then a
     * 16-bit entry index. Here 0x7f is the package, 0x02 is the drawable type and 0x0000 is entry
     * 0. So 0x7f02000a is drawable entry 10. Every ID in this class shares the 0x7f02 prefix, and
     * the entry index never repeats.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f020000;
    public static final int abc_btn_borderless_material = 0x7f020001;
    public static final int abc_btn_check_material = 0x7f020002;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020004;
    public static final int abc_btn_default_mtrl_shape = 0x7f020005;
    public static final int abc_btn_radio_material = 0x7f020006;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f020007;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f020008;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 0x7f020009;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 0x7f02000a;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f02000b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f02000c;
    public static final int abc_cab_background_internal_bg = 0x7f02000d;
    public static final int abc_cab_background_top_material = 0x7f02000e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f02000f;
    public static final int abc_dialog_material_background_dark = 0x7f020010;
    public static final int abc_dialog_material_background_light = 0x7f020011;
    public static final int abc_edit_text_material = 0x7f020012;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f020013;
    public static final int abc_ic_clear_mtrl_alpha = 0x7f020014;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020015;
    public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f020016;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020017;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020018;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f020019;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f02001a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f02001b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f02001c;
    public static final int abc_ic_search_api_mtrl_alpha = 0x7f02001d;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f02001e;
    public static final int abc_item_background_holo_dark = 0x7f02001f;
    public static final int abc_item_background_holo_light = 0x7f020020;
    public static final int abc_list_divider_mtrl_alpha = 0x7f020021;
    public static final int abc_list_focused_holo = 0x7f020022;
    public static final int abc_list_longpressed_holo = 0x7f020023;
    public static final int abc_list_pressed_holo_dark = 0x7f020024;
    public static final int abc_list_pressed_holo_light = 0x7f020025;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f020026;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f020027;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f020028;
    public static final int abc_list_selector_disabled_holo_light = 0x7f020029;
    public static final int abc_list_selector_holo_dark = 0x7f02002a;
    public static final int abc_list_selector_holo_light = 0x7f02002b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f02002c;
    public static final int abc_popup_background_mtrl_mult = 0x7f02002d;
    public static final int abc_ratingbar_full_material = 0x7f02002e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f02002f;
    public static final int abc_spinner_textfield_background_material = 0x7f020030;
    public static final int abc_switch_thumb_material = 0x7f020031;
    public static final int abc_switch_track_mtrl_alpha = 0x7f020032;
    public static final int abc_tab_indicator_material = 0x7f020033;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f020034;
    public static final int abc_text_cursor_mtrl_alpha = 0x7f020035;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f020036;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f020037;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020038;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f020039;
    public static final int abc_textfield_search_material = 0x7f02003a;
    public static final int account_info_frame_style = 0x7f02003b;
    public static final int affirmpay_title_bg = 0x7f02003c;
    /**
     * The b-prefixed names are used as they stand. Their IDs continue the same sequence: b1001 is
     * entry 0x3d, one past affirmpay_title_bg at 0x3c.
     */
    public static final int b1001 = 0x7f02003d;
    public static final int b1002 = 0x7f02003e;
    public static final int b1003 = 0x7f02003f;
    public static final int b1004 = 0x7f020040;
    public static final int b1005 = 0x7f020041;
    public static final int b1006 = 0x7f020042;
    public static final int b1007 = 0x7f020043;
    public static final int b1008 = 0x7f020044;
    public static final int b1009 = 0x7f020045;
    public static final int b1010 = 0x7f020046;
    public static final int b1011 = 0x7f020047;
    public static final int b1012 = 0x7f020048;
    public static final int b1013 = 0x7f020049;
    public static final int b1014 = 0x7f02004a;
    public static final int b1015 = 0x7f02004b;
    public static final int b1016 = 0x7f02004c;
    public static final int b1017 = 0x7f02004d;
    /**
     * The numbers in these names skip values, but the entry indices do not. b1017 is 0x7f02004d,
     * and b1019 follows as 0x7f02004e. An ID cannot be worked out from the number in a name; it
     * has to be read from this table.
     */
    public static final int b1019 = 0x7f02004e;
    public static final int b1023 = 0x7f02004f;
    public static final int b1027 = 0x7f020050;
    public static final int b1028 = 0x7f020051;
    public static final int b1029 = 0x7f020052;
    public static final int b1030 = 0x7f020053;
    public static final int b1031 = 0x7f020054;
    public static final int b1032 = 0x7f020055;
    public static final int b1033 = 0x7f020056;
    public static final int b1034 = 0x7f020057;
    public static final int b1035 = 0x7f020058;
    public static final int b1036 = 0x7f020059;
    public static final int b1037 = 0x7f02005a;
    public static final int b1038 = 0x7f02005b;
    public static final int b1039 = 0x7f02005c;
    public static final int b1040 = 0x7f02005d;
    public static final int b1041 = 0x7f02005e;
    public static final int b1042 = 0x7f02005f;
    public static final int b1043 = 0x7f020060;
    public static final int b1044 = 0x7f020061;
    public static final int b1046 = 0x7f020062;
    public static final int back_btn = 0x7f020063;
    public static final int bg_edit_text = 0x7f020064;
    public static final int border_tv = 0x7f020065;
    public static final int btn_style_alert_dialog_background = 0x7f020066;
    public static final int btn_style_alert_dialog_button = 0x7f020067;
    public static final int btn_style_alert_dialog_button_normal = 0x7f020068;
    public static final int btn_style_alert_dialog_button_pressed = 0x7f020069;
    public static final int btn_style_alert_dialog_cancel = 0x7f02006a;
    public static final int btn_style_alert_dialog_cancel_normal = 0x7f02006b;
    public static final int btn_style_alert_dialog_special = 0x7f02006c;
    public static final int btn_style_alert_dialog_special_normal = 0x7f02006d;
    public static final int btn_style_alert_dialog_special_pressed = 0x7f02006e;
    public static final int button_style_default = 0x7f02006f;
    public static final int button_yellow = 0x7f020070;
    public static final int cardmanager_item_tv = 0x7f020071;
    public static final int check_box = 0x7f020072;
    public static final int choose_order_type_btn = 0x7f020073;
    public static final int custom_progress = 0x7f020074;
    public static final int dialog_button_bottom_style = 0x7f020075;
    public static final int dialog_button_left_style = 0x7f020076;
    public static final int dialog_button_right_style = 0x7f020077;
    public static final int enter_border = 0x7f020078;
    public static final int flashlight = 0x7f020079;
    public static final int guide_dot = 0x7f02007a;
    public static final int home_tab_btn1 = 0x7f02007b;
    public static final int home_tab_btn2 = 0x7f02007c;
    public static final int home_tab_btn3 = 0x7f02007d;
    public static final int home_tab_btn4 = 0x7f02007e;
    public static final int home_tab_textcolor_selector = 0x7f02007f;
    public static final int item_click_bg = 0x7f020080;
    public static final int itemborder = 0x7f020081;
    public static final int list_radiobutton_selector = 0x7f020082;
    public static final int main_item_click_bg = 0x7f020083;
    public static final int mobile_recharge_item = 0x7f020084;
    public static final int mobile_recharge_textview = 0x7f020085;
    public static final int more_tv_bg = 0x7f020086;
    public static final int order_type_click_bg = 0x7f020087;
    public static final int prompt_dlg_bg = 0x7f020088;
    public static final int rbtn_selector = 0x7f020089;
    public static final int select_pic_button_background = 0x7f02008a;
    public static final int state_checked = 0x7f02008b;
    public static final int style_circular_bwhite = 0x7f02008c;
    public static final int switch_btn = 0x7f02008d;
    public static final int switch_thumb = 0x7f02008e;
    public static final int switch_track = 0x7f02008f;
    public static final int switch_track_off = 0x7f020090;
    public static final int switch_track_on = 0x7f020091;
    public static final int textview_state = 0x7f020092;
    public static final int track_bg = 0x7f020093;
    public static final int two_dimen_code_bg = 0x7f020094;
    public static final int verifycode_style = 0x7f020095;
    public static final int welcome2use_btn = 0x7f020096;
    public static final int white_border_button_background = 0x7f020097;
    /**
     * The zxing_scan entries and the seekbar and thumb entries after them keep the same rule. Each
     * takes the next entry index, running from 0x98 through 0xa9.
     */
    public static final int zxing_scan_corner_bottom_left = 0x7f020098;
    public static final int zxing_scan_corner_bottom_right = 0x7f020099;
    public static final int zxing_scan_corner_top_left = 0x7f02009a;
    public static final int zxing_scan_corner_top_right = 0x7f02009b;
    public static final int zxing_scan_fail = 0x7f02009c;
    public static final int zxing_scan_flashlight = 0x7f02009d;
    public static final int zxing_scan_flashlight_normal = 0x7f02009e;
    public static final int zxing_scan_flashlight_pressed = 0x7f02009f;
    public static final int zxing_scan_history = 0x7f0200a0;
    public static final int zxing_scan_history_normal = 0x7f0200a1;
    public static final int zxing_scan_history_pressed = 0x7f0200a2;
    public static final int zxing_scan_laser = 0x7f0200a3;
    public static final int zxing_scan_photo = 0x7f0200a4;
    public static final int zxing_scan_photo_normal = 0x7f0200a5;
    public static final int zxing_scan_photo_pressed = 0x7f0200a6;
    public static final int zxing_seekbar_bg = 0x7f0200a7;
    public static final int zxing_seekbar_style = 0x7f0200a8;
    public static final int zxing_thumb_unfocus = 0x7f0200a9;
    /**
     * This entry breaks the alphabetical order of the names above it, yet its ID still takes the
     * next free index. zxing_thumb_unfocus is 0x7f0200a9, so this one is 0x7f0200aa. Order in this
     * file carries no meaning beyond that sequence. Adding a drawable means giving it an index
     * unused by every other entry.
     */
    public static final int notification_template_icon_bg = 0x7f0200aa;

    /**
     * The class has only static constants, and no code shown creates an instance of it.
     */
    public R$drawable()
    {
    }
}
