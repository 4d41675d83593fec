package com.sohu.focus.lib.chat;

public final class R {

    public static final class anim {
        public static final int slide_in_from_bottom = 2131034128;
        public static final int slide_in_left = 2131034131;
        public static final int slide_in_right = 2131034132;
        public static final int slide_out_left = 2131034133;
        public static final int slide_out_right = 2131034134;
        public static final int slide_out_to_bottom = 2131034135;
        public static final int wave_scale_in = 2131034146;
        public static final int wave_scale_out = 2131034147;
    }

    public static final class attr {
        public static final int border_inside_color_chat = 2130772271;
        public static final int border_outside_color_chat = 2130772272;
        public static final int border_thickness_chat = 2130772270;
    }

    public static final class color {
        public static final int android_blue = 2131558414;
        public static final int bg_line = 2131558422;
        public static final int bg_meplus_blue = 2131558423;
        public static final int bg_meplus_gray = 2131558424;
        public static final int bg_meplus_green = 2131558425;
        public static final int bg_meplus_red = 2131558426;
        public static final int bg_title_font_press = 2131558428;
        public static final int black = 2131558429;
        public static final int blue = 2131558430;
        public static final int chat_bg = 2131558441;
        public static final int connection_error_bg = 2131558444;
        public static final int connection_error_txt = 2131558445;
        public static final int default_background_deep = 2131558447;
        public static final int default_background_light = 2131558448;
        public static final int divider_deep = 2131558463;
        public static final int divider_light = 2131558464;
        public static final int focus_bg_gray = 2131558466;
        public static final int focus_black = 2131558467;
        public static final int focus_edit_hint = 2131558468;
        public static final int focus_gray = 2131558469;
        public static final int focus_list_item_bghl = 2131558470;
        public static final int focus_orange = 2131558471;
        public static final int focus_phone_text_gray = 2131558473;
        public static final int focus_white = 2131558474;
        public static final int fxb_bg_gray_light = 2131558485;
        public static final int fxb_blue = 2131558486;
        public static final int fxb_line_gray = 2131558495;
        public static final int fxb_text_back = 2131558498;
        public static final int fxb_text_gray = 2131558500;
        public static final int fxb_text_red = 2131558501;
        public static final int fxb_text_red_light = 2131558502;
        public static final int fxb_white = 2131558504;
        public static final int gray = 2131558507;
        public static final int holo_orange_light = 2131558522;
        public static final int image_default_background = 2131558523;
        public static final int layout_footer_text_black = 2131558524;
        public static final int listitem_name_color = 2131558528;
        public static final int main_menu_text_color = 2131558529;
        public static final int red = 2131558552;
        public static final int search_select_hint_color = 2131558555;
        public static final int spinner_text_color = 2131558560;
        public static final int spinner_text_color_enabled = 2131558561;
        public static final int tab_text_gray = 2131558572;
        public static final int tab_text_select = 2131558573;
        public static final int tab_text_unselect = 2131558574;
        public static final int text_black = 2131558576;
        public static final int text_color_blue = 2131558577;
        public static final int text_color_deep_blue = 2131558578;
        public static final int text_color_light_blue = 2131558579;
        public static final int text_color_red = 2131558580;
        public static final int text_comm = 2131558581;
        public static final int text_dark_gray = 2131558582;
        public static final int text_gfzs_color = 2131558583;
        public static final int text_green = 2131558584;
        public static final int text_home_tab = 2131558585;
        public static final int text_light_gray = 2131558586;
        public static final int text_meplus_light_gray = 2131558587;
        public static final int text_meplus_orange = 2131558588;
        public static final int text_orange = 2131558589;
        public static final int text_switch_gray = 2131558590;
        public static final int title_text_selected = 2131558630;
        public static final int transparent = 2131558600;
        public static final int translucent = 2131558599;
        public static final int white = 2131558614;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230727;
        public static final int activity_vertical_margin = 2131230728;
        public static final int call_button_padding_left = 2131231055;
        public static final int call_button_padding_right = 2131231056;
        public static final int call_button_padding_vertical = 2131231057;
        public static final int chat_head_height = 2131231058;
        public static final int circle_height = 2131230975;
        public static final int exit_btn_marginTop = 2131230976;
        public static final int field_margin_right = 2131231074;
        public static final int field_textsize = 2131231075;
        public static final int height_row_weixin = 2131231078;
        public static final int height_top_bar = 2131231079;
        public static final int help_point_margin = 2131230977;
        public static final int image_thumbnail_size = 2131231080;
        public static final int image_thumbnail_spacing = 2131231081;
        public static final int margin_chat_activity = 2131231085;
        public static final int margin_little_xxxxx = 2131230978;
        public static final int margin_medium_x = 2131230979;
        public static final int margin_middle_xx = 2131230980;
        public static final int margin_small_xxx = 2131230981;
        public static final int margin_small_xxxxx = 2131230982;
        public static final int margin_xlarge = 2131230882;
        public static final int mine_item_top_margin = 2131230983;
        public static final int mine_view_top = 2131230984;
        public static final int padding_search_bar = 2131231089;
        public static final int scroll_paddingTop = 2131230985;
        public static final int search_view_height = 2131230986;
        public static final int sidebar_text_size = 2131231090;
        public static final int size_avatar = 2131231091;
        public static final int text_big_x = 2131230987;
        public static final int text_big_xx = 2131230988;
        public static final int text_big_xxx = 2131230989;
        public static final int text_big_xxxx = 2131230990;
        public static final int text_big_xxxxx = 2131230991;
        public static final int text_medium_x = 2131230992;
        public static final int text_medium_xx = 2131230993;
        public static final int text_medium_xxx = 2131230994;
        public static final int text_medium_xxxx = 2131230995;
        public static final int text_medium_xxxxx = 2131230996;
        public static final int text_middle_x = 2131230997;
        public static final int text_middle_xx = 2131230998;
        public static final int text_middle_xxx = 2131230999;
        public static final int text_middle_xxxx = 2131231000;
        public static final int text_middle_xxxxx = 2131231001;
        public static final int title_centerview_marginleft = 2131230943;
        public static final int title_view_height = 2131230946;
        public static final int user_city_content = 2131231002;
    }

    public static final class drawable {
        public static final int bg_help_line_selector = 2130837576;
        public static final int bg_list_header = 2130837577;
        public static final int bg_take_photo_selector = 2130837582;
        public static final int btn_get_message = 2130837590;
        public static final int btn_get_message_hl = 2130837591;
        public static final int btn_get_message_selector = 2130837592;
        public static final int btn_title_back_selector = 2130837598;
        public static final int chat_bubble1 = 2130837602;
        public static final int chat_bubble1_hl = 2130837603;
        public static final int chat_bubble1_selector = 2130837604;
        public static final int chat_bubble2 = 2130837605;
        public static final int chat_bubble2_hl = 2130837606;
        public static final int chat_bubble2_selector = 2130837607;
        public static final int chat_camera = 2130837608;
        public static final int chat_camera_hl = 2130837609;
        public static final int chat_frame = 2130837610;
        public static final int chat_photo_selector = 2130837611;
        public static final int connection_icon = 2130837622;
        public static final int default_ptr_focus = 2130837637;
        public static final int dot = 2130837641;
        public static final int female = 2130837647;
        public static final int focus_logo = 2130837648;
        public static final int ic_launcher = 2130837695;
        public static final int ic_richpush_actionbar_back = 2130837696;
        public static final int ic_richpush_actionbar_divider = 2130837697;
        public static final int lib_progressbar = 2130837709;
        public static final int lib_shape_blue = 2130837710;
        public static final int lib_shape_gray = 2130837711;
        public static final int lib_shape_while = 2130837712;
        public static final int logo_default = 2130837718;
        public static final int male = 2130837726;
        public static final int message_no_data = 2130837752;
        public static final int message_no_data2 = 2130837753;
        public static final int mine_line_new = 2130837754;
        public static final int msg_state_fail_resend = 2130837756;
        public static final int msg_state_fail_resend_pressed = 2130837757;
        public static final int msg_state_failed_resend = 2130837758;
        public static final int progress_bar = 2130837784;
        public static final int progress_normal = 2130837785;
        public static final int qiangda = 2130837790;
        public static final int richpush_btn_selector = 2130837813;
        public static final int right_arrow = 2130837814;
        public static final int search = 2130837817;
        public static final int search_bg = 2130837818;
        public static final int search_circle_bg = 2130837820;
        public static final int tab_bg = 2130837848;
        public static final int tab_dot = 2130837851;
        public static final int takephote = 2130837857;
        public static final int takephote_hl = 2130837858;
        public static final int title_back = 2130837861;
        public static final int title_back_hl = 2130837862;
        public static final int title_bg = 2130837864;
        public static final int gonggaoicon = 2130837652;
        public static final int head_default = 2130837691;
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131624642;
        public static final int btn_get_score = 2131624687;
        public static final int cancel = 2131624122;
        public static final int centerview = 2131624585;
        public static final int circle = 2131624588;
        public static final int default_refresh_tip1 = 2131624666;
        public static final int delete_contact = 2131624967;
        public static final int et_id = 2131624676;
        public static final int failed_imageview = 2131624665;
        public static final int fullWebView = 2131624647;
        public static final int help_view_chat = 2131624679;
        public static final int imageView = 2131624209;
        public static final int imageview = 2131624483;
        public static final int imgRichpushBtnBack = 2131624644;
        public static final int imgView = 2131624645;
        public static final int iv_content = 2131624145;
        public static final int iv_sendPicture = 2131624815;
        public static final int iv_takephoto = 2131624217;
        public static final int iv_userhead = 2131624808;
        public static final int lib_pb = 2131624957;
        public static final int listStatePackage = 2131624156;
        public static final int ll_loading = 2131624816;
        public static final int logo = 2131624587;
        public static final int lv_id = 2131624147;
        public static final int messagelist = 2131624195;
        public static final int msg_status = 2131624819;
        public static final int msg_status_txt = 2131624813;
        public static final int no_message_page = 2131624686;
        public static final int pb_sending = 2131624812;
        public static final int percentage = 2131624817;
        public static final int popLayoutId = 2131624640;
        public static final int progressBar = 2131624208;
        public static final int progressBar1 = 2131624316;
        public static final int progress_bar = 2131624482;
        public static final int pull_to_refresh_image = 2131624775;
        public static final int pull_to_refresh_listview = 2131624721;
        public static final int pull_to_refresh_progress = 2131624774;
        public static final int pull_to_refresh_text = 2131624773;
        public static final int raiv_faceico_friend = 2131624203;
        public static final int raiv_faceico_mine = 2131624198;
        public static final int rel_fail_view = 2131624664;
        public static final int rel_loding_view = 2131624667;
        public static final int rel_title = 2131624851;
        public static final int rlRichpushTitleBar = 2131624643;
        public static final int rl_msg_friend = 2131624201;
        public static final int rl_msg_mine = 2131624196;
        public static final int rl_picture = 2131624820;
        public static final int row_recv_pic = 2131624814;
        public static final int savePhone = 2131624811;
        public static final int sendPing = 2131624193;
        public static final int ss = 2131624194;
        public static final int startbtn = 2131624191;
        public static final int status = 2131624190;
        public static final int statusTV = 2131624218;
        public static final int stopbtn = 2131624192;
        public static final int textView1 = 2131624584;
        public static final int textView2 = 2131624586;
        public static final int textview = 2131624317;
        public static final int textviewq = 2131624591;
        public static final int timestamp = 2131624144;
        public static final int title_center = 2131624125;
        public static final int title_layout = 2131624149;
        public static final int title_left = 2131624124;
        public static final int title_right = 2131624852;
        public static final int tvRichpushTitle = 2131624646;
        public static final int tv_chatcontent = 2131624809;
        public static final int tv_chatcontent_system = 2131624810;
        public static final int tv_content = 2131624148;
        public static final int tv_detail = 2131624146;
        public static final int tv_dot = 2131624678;
        public static final int tv_msg_content_friend = 2131624204;
        public static final int tv_msg_content_img_friend = 2131624205;
        public static final int tv_msg_content_img_mine = 2131624200;
        public static final int tv_msg_content_mine = 2131624199;
        public static final int tv_native_photo = 2131624207;
        public static final int tv_send_msg = 2131624677;
        public static final int tv_take_photo = 2131624206;
        public static final int tv_time_bottom = 2131624202;
        public static final int tv_time_chat = 2131624683;
        public static final int tv_time_top = 2131624197;
        public static final int tv_title = 2131624142;
        public static final int tv_user_message_chat = 2131624685;
        public static final int tv_user_name_chat = 2131624680;
        public static final int tv_user_name_chat_aa = 2131624681;
        public static final int tv_user_name_chat_qiangda = 2131624682;
        public static final int tv_userid = 2131624818;
        public static final int up_titles = 2131624956;
        public static final int upgrade_cancel = 2131624960;
        public static final int upgrade_content = 2131624958;
        public static final int upgrade_ok = 2131624959;
        public static final int view_loyout = 2131624138;
        public static final int view_search = 2131624822;
        public static final int view_search_rel = 2131624821;
        public static final int waiting = 2131624151;
        public static final int webview = 2131623956;
        public static final int webviewlayout = 2131624150;
        public static final int wvPopwin = 2131624641;
    }

    public static final class layout {
        public static final int announcement_have_pic = 2130968628;
        public static final int announcement_main = 2130968629;
        public static final int announcement_no_pic = 2130968630;
        public static final int announcementdetail = 2130968631;
        public static final int basemessagelist = 2130968633;
        public static final int chat_list = 2130968647;
        public static final int chat_msg_listview_item = 2130968648;
        public static final int chat_takephoto_dialog = 2130968649;
        public static final int chatheadview = 2130968650;
        public static final int chatimagedetail = 2130968651;
        public static final int connection = 2130968654;
        public static final int footer = 2130968682;
        public static final int header = 2130968733;
        public static final int header_img_top = 2130968734;
        public static final int headview = 2130968735;
        public static final int item = 2130968738;
        public static final int jpush_popwin_layout = 2130968759;
        public static final int jpush_webview_layout = 2130968760;
        public static final int layout_failed_view = 2130968762;
        public static final int layout_list_footer_end = 2130968763;
        public static final int layout_loding_view = 2130968764;
        public static final int message_chat = 2130968774;
        public static final int message_list_item = 2130968775;
        public static final int message_no_have = 2130968776;
        public static final int msglist_layout_success_view = 2130968778;
        public static final int pull_to_refresh_header = 2130968809;
        public static final int row_received_message = 2130968824;
        public static final int row_received_picture = 2130968825;
        public static final int row_sent_message = 2130968826;
        public static final int row_sent_picture = 2130968827;
        public static final int searchview = 2130968828;
        public static final int title = 2130968840;
        public static final int upgrade_dialog = 2130968873;
    }

    public static final class menu {
        public static final int delete_chat = 2131689472;
    }

    public static final class raw {
        public static final int keep = 2131099648;
    }

    public static final class string {
        public static final int app_name = 2131165221;
        public static final int cancel = 2131165231;
        public static final int chat_service_disconnected = 2131165236;
        public static final int confirm = 2131165247;
        public static final int focus_chat_service = 2131165278;
        public static final int focus_chat_service_advisor = 2131165279;
        public static final int focus_chat_service_fxb = 2131165280;
        public static final int hello_world = 2131165321;
        public static final int uprade_cancel = 2131165473;
        public static final int uprade_ok = 2131165474;
        public static final int uprade_tips = 2131165475;
        public static final int version_name = 2131165478;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296259;
        public static final int AppTheme = 2131296376;
        public static final int FocusPopupAnim = 2131296421;
        public static final int MyDialogStyle = 2131296422;
        public static final int ProgressBar_Mini = 2131296423;
        public static final int chat_content_date_style = 2131296564;
        public static final int chat_text_date_style = 2131296565;
        public static final int chat_text_name_style = 2131296566;
    }

    public static final class styleable {
        public static final int roundedimageview_chat_border_inside_color_chat = 1;
        public static final int roundedimageview_chat_border_outside_color_chat = 2;
        public static final int roundedimageview_chat_border_thickness_chat = 0;
        public static final int[] roundedimageview_chat = {2130772270, 2130772271, 2130772272};
    }
}
