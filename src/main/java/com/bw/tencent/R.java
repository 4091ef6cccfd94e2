package com.bw.tencent;

public final class R {

    public static final class anim {
        public static final int bw_scale_alpha = 2130968576;
        public static final int bw_scale_translate = 2130968577;
        public static final int link_progress = 2130968578;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int bw_a_icon_open = 2130837504;
        public static final int bw_bg_edittext_normal = 2130837505;
        public static final int bw_btn_text_color = 2130837506;
        public static final int bw_button_bg = 2130837507;
        public static final int bw_button_disable_bg = 2130837508;
        public static final int bw_button_normal_bg = 2130837509;
        public static final int bw_button_press_bg = 2130837510;
        public static final int bw_commend_ico = 2130837511;
        public static final int bw_corners_bg = 2130837512;
        public static final int bw_corners_gray_bg = 2130837513;
        public static final int bw_link_btn_selector = 2130837514;
        public static final int bw_link_disable_btn_bg = 2130837515;
        public static final int bw_link_normal_btn_bg = 2130837516;
        public static final int bw_link_press_btn_bg = 2130837517;
        public static final int bw_loading_1 = 2130837518;
        public static final int bw_loading_10 = 2130837519;
        public static final int bw_loading_11 = 2130837520;
        public static final int bw_loading_12 = 2130837521;
        public static final int bw_loading_2 = 2130837522;
        public static final int bw_loading_3 = 2130837523;
        public static final int bw_loading_4 = 2130837524;
        public static final int bw_loading_5 = 2130837525;
        public static final int bw_loading_6 = 2130837526;
        public static final int bw_loading_7 = 2130837527;
        public static final int bw_loading_8 = 2130837528;
        public static final int bw_loading_9 = 2130837529;
        public static final int bw_login_boder = 2130837530;
        public static final int bw_wft_icon = 2130837531;
        public static final int bw_wifi_down = 2130837532;
        public static final int bw_wifi_signal_00 = 2130837533;
        public static final int bw_wifi_signal_01 = 2130837534;
        public static final int bw_wifi_signal_02 = 2130837535;
        public static final int bw_wifi_signal_03 = 2130837536;
        public static final int bw_wifi_signal_04 = 2130837537;
        public static final int bw_wifi_text_ico = 2130837538;
        public static final int bw_wifi_up = 2130837539;
        public static final int wifitong_alert_bg = 2130837540;
        public static final int wifitong_alert_btn_left_pressed = 2130837541;
        public static final int wifitong_alert_btn_right_pressed = 2130837542;
        public static final int wifitong_dialog_btn_left = 2130837543;
        public static final int wifitong_dialog_btn_right = 2130837544;
        public static final int wifitong_header_back_btn = 2130837545;
        public static final int wifitong_header_bar_bg = 2130837546;
        public static final int wifitong_header_btn_back_normal = 2130837547;
        public static final int wifitong_header_btn_back_press = 2130837548;
        public static final int wifitong_top_back_left_selector = 2130837549;
    }

    public static final class id {
        public static final int bw_balance_TV = 2131361812;
        public static final int bw_cancel_btn = 2131361794;
        public static final int bw_commend_RL = 2131361820;
        public static final int bw_commend_TV = 2131361821;
        public static final int bw_confirm_btn = 2131361795;
        public static final int bw_dialog_cancel_btn = 2131361793;
        public static final int bw_dialog_message = 2131361792;
        public static final int bw_ellipsis_cover_layer = 2131361816;
        public static final int bw_header_layout_RL = 2131361804;
        public static final int bw_introduction_close_LL = 2131361805;
        public static final int bw_introduction_content_TV = 2131361824;
        public static final int bw_introduction_show_LL = 2131361822;
        public static final int bw_introduction_to_close_RL = 2131361823;
        public static final int bw_link_btn = 2131361815;
        public static final int bw_link_btn_RL = 2131361814;
        public static final int bw_link_describe_TV = 2131361810;
        public static final int bw_link_status_IV = 2131361808;
        public static final int bw_link_status_LL = 2131361809;
        public static final int bw_loading_PB = 2131361811;
        public static final int bw_phoneTV = 2131361803;
        public static final int bw_phone_TV = 2131361819;
        public static final int bw_scrollview = 2131361806;
        public static final int bw_timer_TV = 2131361813;
        public static final int bw_wifi_intr_surport = 2131361817;
        public static final int bw_wifi_intr_tel = 2131361818;
        public static final int bw_wifi_status_LL = 2131361807;
        public static final int getVerifyCode = 2131361799;
        public static final int loginHintTv = 2131361800;
        public static final int wft_login_backRL = 2131361797;
        public static final int wft_main_layout = 2131361796;
        public static final int wft_mobileET = 2131361798;
        public static final int wft_verifyBtn = 2131361802;
        public static final int wft_verifyNumET = 2131361801;
    }

    public static final class layout {
        public static final int bw_wft_dialog = 2130903040;
        public static final int bw_wft_login = 2130903041;
        public static final int bw_wft_main_layout = 2130903042;
    }

    public static final class raw {
        public static final int androidpn = 2131034112;
        public static final int beep = 2131034113;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int bw_commend = 2131230730;
        public static final int bw_login_tip = 2131230721;
        public static final int bw_register_getVerifyNum = 2131230722;
        public static final int bw_register_secondsLater = 2131230723;
        public static final int bw_wifi_detail = 2131230731;
        public static final int bw_wifi_intr1 = 2131230727;
        public static final int bw_wifi_intr2 = 2131230728;
        public static final int bw_wifi_intr_loading = 2131230739;
        public static final int bw_wifi_phone = 2131230729;
        public static final int bw_wifi_welcome = 2131230726;
        public static final int enter_password = 2131230733;
        public static final int enter_phone_num = 2131230732;
        public static final int enter_validate_code = 2131230736;
        public static final int get_validate_code = 2131230734;
        public static final int login_out = 2131230738;
        public static final int reset_get_validate_code = 2131230735;
        public static final int submit = 2131230737;
        public static final int wft_main_back = 2131230725;
        public static final int wft_main_title = 2131230724;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int Fullscreen = 2131296257;
        public static final int NoTitleBar = 2131296258;
        public static final int bw_link_btn_style = 2131296260;
        public static final int bw_login_button = 2131296259;
    }

    public static final class color {
        public static final int bw_QQWIFI_introduction = 2131099652;
        public static final int bw_QQWIFI_introduction_bg = 2131099653;
        public static final int bw_QQWIFI_introduction_header_bg = 2131099654;
        public static final int bw_back_text = 2131099650;
        public static final int bw_background = 2131099668;
        public static final int bw_bind_number_desc = 2131099675;
        public static final int bw_black = 2131099651;
        public static final int bw_button_normal = 2131099671;
        public static final int bw_button_pressed = 2131099672;
        public static final int bw_button_text_color = 2131099674;
        public static final int bw_darkgray = 2131099666;
        public static final int bw_dialog_bg = 2131099656;
        public static final int bw_dialog_bg2 = 2131099657;
        public static final int bw_dialog_btn_line = 2131099658;
        public static final int bw_edit_border = 2131099655;
        public static final int bw_green = 2131099664;
        public static final int bw_head_gray_label = 2131099660;
        public static final int bw_head_green_title = 2131099661;
        public static final int bw_header_baseline = 2131099649;
        public static final int bw_pager_background = 2131099648;
        public static final int bw_red = 2131099663;
        public static final int bw_texthintcolor = 2131099667;
        public static final int bw_titletxbg = 2131099669;
        public static final int bw_transparent = 2131099665;
        public static final int bw_white = 2131099662;
        public static final int color_hei_8 = 2131099659;
        public static final int verify_hint_text_color = 2131099673;
        public static final int white = 2131099670;
    }

    public static final class dimen {
        public static final int bw_5xdpi_font_size = 2131165200;
        public static final int bw_9xdpi_font_size = 2131165201;
        public static final int bw_button_font_size = 2131165191;
        public static final int bw_hdpi_font_size = 2131165194;
        public static final int bw_header_height = 2131165184;
        public static final int bw_ldpi_font_size = 2131165195;
        public static final int bw_sdpi_font_size = 2131165193;
        public static final int bw_title_font_size = 2131165196;
        public static final int bw_xdpi_font_size = 2131165197;
        public static final int bw_xxdpi_font_size = 2131165198;
        public static final int bw_xxxdpi_font_size = 2131165199;
        public static final int edit_height = 2131165192;
        public static final int margin_size = 2131165190;
        public static final int wft_contnet_image_height = 2131165189;
        public static final int wft_link_timer = 2131165186;
        public static final int wft_main_button = 2131165188;
        public static final int wft_main_content = 2131165187;
        public static final int wft_main_title = 2131165185;
    }
}
