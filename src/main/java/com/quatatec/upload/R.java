package com.quatatec.upload;

public final class R {
  private R() {}

  public static final class anim {
    public static final int mintegral_reward_activity_open = 2130771986;
    public static final int mintegral_reward_activity_stay = 2130771987;
    
    private anim() {}
  }
  public static final class color {
    public static final int mintegral_interstitial_black = 2131099775;
    public static final int mintegral_interstitial_white = 2131099776;
    public static final int mintegral_nativex_cta_txt_nor = 2131099777;
    public static final int mintegral_nativex_cta_txt_pre = 2131099778;
    public static final int mintegral_nativex_land_cta_bg_nor = 2131099779;
    public static final int mintegral_nativex_por_cta_bg_nor = 2131099780;
    public static final int mintegral_nativex_por_cta_bg_pre = 2131099781;
    public static final int mintegral_nativex_sound_bg = 2131099782;
    public static final int mintegral_reward_black = 2131099783;
    public static final int mintegral_reward_cta_bg = 2131099784;
    public static final int mintegral_reward_desc_textcolor = 2131099785;
    public static final int mintegral_reward_endcard_hor_bg = 2131099786;
    public static final int mintegral_reward_endcard_land_bg = 2131099787;
    public static final int mintegral_reward_endcard_line_bg = 2131099788;
    public static final int mintegral_reward_endcard_vast_bg = 2131099789;
    public static final int mintegral_reward_kiloo_background = 2131099790;
    public static final int mintegral_reward_minicard_bg = 2131099791;
    public static final int mintegral_reward_six_black_transparent = 2131099792;
    public static final int mintegral_reward_title_textcolor = 2131099793;
    public static final int mintegral_reward_white = 2131099794;
    public static final int mintegral_splash_count_time_skip_text_color = 2131099795;
    public static final int mintegral_video_common_alertview_bg = 2131099796;
    public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2131099797;
    public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2131099798;
    public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2131099799;
    public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2131099800;
    public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2131099801;
    public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2131099802;
    public static final int mintegral_video_common_alertview_content_textcolor = 2131099803;
    public static final int mintegral_video_common_alertview_title_textcolor = 2131099804;
    
    private color() {}
  }
  public static final class dimen {
    public static final int mintegral_video_common_alertview_bg_padding = 2131165350;
    public static final int mintegral_video_common_alertview_button_height = 2131165351;
    public static final int mintegral_video_common_alertview_button_margintop = 2131165352;
    public static final int mintegral_video_common_alertview_button_radius = 2131165353;
    public static final int mintegral_video_common_alertview_button_textsize = 2131165354;
    public static final int mintegral_video_common_alertview_button_width = 2131165355;
    public static final int mintegral_video_common_alertview_content_margintop = 2131165356;
    public static final int mintegral_video_common_alertview_content_size = 2131165357;
    public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131165358;
    public static final int mintegral_video_common_alertview_contentview_minwidth = 2131165359;
    public static final int mintegral_video_common_alertview_title_size = 2131165360;
    
    private dimen() {}
  }
  public static final class drawable {
    public static final int mintegral_banner_close = 2131231097;
    public static final int mintegral_cm_backward = 2131231098;
    public static final int mintegral_cm_backward_disabled = 2131231099;
    public static final int mintegral_cm_backward_nor = 2131231100;
    public static final int mintegral_cm_backward_selected = 2131231101;
    public static final int mintegral_cm_end_animation = 2131231102;
    public static final int mintegral_cm_exits = 2131231103;
    public static final int mintegral_cm_exits_nor = 2131231104;
    public static final int mintegral_cm_exits_selected = 2131231105;
    public static final int mintegral_cm_forward = 2131231106;
    public static final int mintegral_cm_forward_disabled = 2131231107;
    public static final int mintegral_cm_forward_nor = 2131231108;
    public static final int mintegral_cm_forward_selected = 2131231109;
    public static final int mintegral_cm_head = 2131231110;
    public static final int mintegral_cm_highlight = 2131231111;
    public static final int mintegral_cm_progress = 2131231112;
    public static final int mintegral_cm_refresh = 2131231113;
    public static final int mintegral_cm_refresh_nor = 2131231114;
    public static final int mintegral_cm_refresh_selected = 2131231115;
    public static final int mintegral_cm_tail = 2131231116;
    public static final int mintegral_demo_star_nor = 2131231117;
    public static final int mintegral_demo_star_sel = 2131231118;
    public static final int mintegral_interstitial_close = 2131231119;
    public static final int mintegral_interstitial_over = 2131231120;
    public static final int mintegral_native_advanced_close_icon = 2131231121;
    public static final int mintegral_native_bg_loading_camera = 2131231122;
    public static final int mintegral_nativex_close = 2131231123;
    public static final int mintegral_nativex_cta_land_nor = 2131231124;
    public static final int mintegral_nativex_cta_land_pre = 2131231125;
    public static final int mintegral_nativex_cta_por_nor = 2131231126;
    public static final int mintegral_nativex_cta_por_pre = 2131231127;
    public static final int mintegral_nativex_full_land_close = 2131231128;
    public static final int mintegral_nativex_full_protial_close = 2131231129;
    public static final int mintegral_nativex_fullview_background = 2131231130;
    public static final int mintegral_nativex_pause = 2131231131;
    public static final int mintegral_nativex_play = 2131231132;
    public static final int mintegral_nativex_play_bg = 2131231133;
    public static final int mintegral_nativex_play_progress = 2131231134;
    public static final int mintegral_nativex_sound1 = 2131231135;
    public static final int mintegral_nativex_sound2 = 2131231136;
    public static final int mintegral_nativex_sound3 = 2131231137;
    public static final int mintegral_nativex_sound4 = 2131231138;
    public static final int mintegral_nativex_sound5 = 2131231139;
    public static final int mintegral_nativex_sound6 = 2131231140;
    public static final int mintegral_nativex_sound7 = 2131231141;
    public static final int mintegral_nativex_sound8 = 2131231142;
    public static final int mintegral_nativex_sound_animation = 2131231143;
    public static final int mintegral_nativex_sound_bg = 2131231144;
    public static final int mintegral_nativex_sound_close = 2131231145;
    public static final int mintegral_nativex_sound_open = 2131231146;
    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 2131231147;
    public static final int mintegral_reward_close = 2131231148;
    public static final int mintegral_reward_close_ec = 2131231149;
    public static final int mintegral_reward_end_close_shape_oval = 2131231150;
    public static final int mintegral_reward_end_land_shape = 2131231151;
    public static final int mintegral_reward_end_pager_logo = 2131231152;
    public static final int mintegral_reward_end_shape_oval = 2131231153;
    public static final int mintegral_reward_flag_cn = 2131231154;
    public static final int mintegral_reward_flag_en = 2131231155;
    public static final int mintegral_reward_notice = 2131231156;
    public static final int mintegral_reward_shape_end_pager = 2131231157;
    public static final int mintegral_reward_shape_progress = 2131231158;
    public static final int mintegral_reward_sound_close = 2131231159;
    public static final int mintegral_reward_sound_open = 2131231160;
    public static final int mintegral_reward_user = 2131231161;
    public static final int mintegral_reward_vast_end_close = 2131231162;
    public static final int mintegral_reward_vast_end_ok = 2131231163;
    public static final int mintegral_splash_close_bg = 2131231164;
    public static final int mintegral_video_common_alertview_bg = 2131231165;
    public static final int mintegral_video_common_alertview_cancel_bg = 2131231166;
    public static final int mintegral_video_common_alertview_cancel_bg_nor = 2131231167;
    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 2131231168;
    public static final int mintegral_video_common_alertview_confirm_bg = 2131231169;
    public static final int mintegral_video_common_alertview_confirm_bg_nor = 2131231170;
    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 2131231171;
    public static final int mintegral_video_common_full_star = 2131231172;
    public static final int mintegral_video_common_full_while_star = 2131231173;
    public static final int mintegral_video_common_half_star = 2131231174;
    
    private drawable() {}
  }
  public static final class id {
    public static final int linescroll = 2131296832;
    public static final int mintegral_bt_container = 2131296860;
    public static final int mintegral_bt_container_root = 2131296861;
    public static final int mintegral_center_view = 2131296862;
    public static final int mintegral_cta_layout = 2131296863;
    public static final int mintegral_fb_mediaview_layout = 2131296864;
    public static final int mintegral_full_animation_content = 2131296865;
    public static final int mintegral_full_animation_player = 2131296866;
    public static final int mintegral_full_iv_close = 2131296867;
    public static final int mintegral_full_pb_loading = 2131296868;
    public static final int mintegral_full_player_parent = 2131296869;
    public static final int mintegral_full_rl_close = 2131296870;
    public static final int mintegral_full_rl_playcontainer = 2131296871;
    public static final int mintegral_full_tv_display_content = 2131296872;
    public static final int mintegral_full_tv_display_description = 2131296873;
    public static final int mintegral_full_tv_display_icon = 2131296874;
    public static final int mintegral_full_tv_display_title = 2131296875;
    public static final int mintegral_full_tv_feeds_star = 2131296876;
    public static final int mintegral_full_tv_install = 2131296877;
    public static final int mintegral_interstitial_iv_close = 2131296878;
    public static final int mintegral_interstitial_pb = 2131296879;
    public static final int mintegral_interstitial_wv = 2131296880;
    public static final int mintegral_iv_adbanner = 2131296881;
    public static final int mintegral_iv_adbanner_bg = 2131296882;
    public static final int mintegral_iv_appicon = 2131296883;
    public static final int mintegral_iv_close = 2131296884;
    public static final int mintegral_iv_flag = 2131296885;
    public static final int mintegral_iv_icon = 2131296886;
    public static final int mintegral_iv_iconbg = 2131296887;
    public static final int mintegral_iv_link = 2131296888;
    public static final int mintegral_iv_logo = 2131296889;
    public static final int mintegral_iv_pause = 2131296890;
    public static final int mintegral_iv_play = 2131296891;
    public static final int mintegral_iv_playend_pic = 2131296892;
    public static final int mintegral_iv_sound = 2131296893;
    public static final int mintegral_iv_sound_animation = 2131296894;
    public static final int mintegral_iv_vastclose = 2131296895;
    public static final int mintegral_iv_vastok = 2131296896;
    public static final int mintegral_jscommon_checkBox = 2131296897;
    public static final int mintegral_jscommon_okbutton = 2131296898;
    public static final int mintegral_jscommon_webcontent = 2131296899;
    public static final int mintegral_ll_loading = 2131296900;
    public static final int mintegral_ll_playerview_container = 2131296901;
    public static final int mintegral_my_big_img = 2131296902;
    public static final int mintegral_native_ec_layout = 2131296903;
    public static final int mintegral_native_pb = 2131296904;
    public static final int mintegral_native_rl_root = 2131296905;
    public static final int mintegral_nativex_webview_layout = 2131296906;
    public static final int mintegral_nativex_webview_layout_webview = 2131296907;
    public static final int mintegral_playercommon_ll_loading = 2131296908;
    public static final int mintegral_playercommon_ll_sur_container = 2131296909;
    public static final int mintegral_playercommon_rl_root = 2131296910;
    public static final int mintegral_progress = 2131296911;
    public static final int mintegral_rl_content = 2131296912;
    public static final int mintegral_rl_mediaview_root = 2131296913;
    public static final int mintegral_rl_playing_close = 2131296914;
    public static final int mintegral_sound_switch = 2131296915;
    public static final int mintegral_sv_starlevel = 2131296916;
    public static final int mintegral_temp_container = 2131296917;
    public static final int mintegral_textureview = 2131296918;
    public static final int mintegral_title_layout = 2131296919;
    public static final int mintegral_tv_appdesc = 2131296920;
    public static final int mintegral_tv_apptitle = 2131296921;
    public static final int mintegral_tv_cta = 2131296922;
    public static final int mintegral_tv_desc = 2131296923;
    public static final int mintegral_tv_install = 2131296924;
    public static final int mintegral_tv_number = 2131296925;
    public static final int mintegral_tv_number_layout = 2131296926;
    public static final int mintegral_tv_sound = 2131296927;
    public static final int mintegral_tv_vasttag = 2131296928;
    public static final int mintegral_tv_vasttitle = 2131296929;
    public static final int mintegral_vfpv = 2131296930;
    public static final int mintegral_video_common_alertview_cancel_button = 2131296931;
    public static final int mintegral_video_common_alertview_confirm_button = 2131296932;
    public static final int mintegral_video_common_alertview_contentview = 2131296933;
    public static final int mintegral_video_common_alertview_titleview = 2131296934;
    public static final int mintegral_video_templete_container = 2131296935;
    public static final int mintegral_video_templete_progressbar = 2131296936;
    public static final int mintegral_video_templete_videoview = 2131296937;
    public static final int mintegral_video_templete_webview_parent = 2131296938;
    public static final int mintegral_view_cover = 2131296939;
    public static final int mintegral_viewgroup_ctaroot = 2131296940;
    public static final int mintegral_windwv_close = 2131296941;
    public static final int mintegral_windwv_content_rl = 2131296942;
    public static final int progressBar = 2131296969;
    public static final int progressBar1 = 2131296970;
    public static final int textView = 2131297042;
    
    private id() {}
  }
  public static final class layout {
    public static final int loading_alert = 2131493058;
    public static final int mintegral_bt_container = 2131493075;
    public static final int mintegral_interstitial_activity = 2131493076;
    public static final int mintegral_jscommon_authoritylayout = 2131493077;
    public static final int mintegral_more_offer_activity = 2131493078;
    public static final int mintegral_nativex_fullbasescreen = 2131493079;
    public static final int mintegral_nativex_fullscreen_top = 2131493080;
    public static final int mintegral_nativex_mtgmediaview = 2131493081;
    public static final int mintegral_nativex_playerview = 2131493082;
    public static final int mintegral_playercommon_player_view = 2131493083;
    public static final int mintegral_reward_activity_video_templete = 2131493084;
    public static final int mintegral_reward_activity_video_templete_transparent = 2131493085;
    public static final int mintegral_reward_clickable_cta = 2131493086;
    public static final int mintegral_reward_endcard_h5 = 2131493087;
    public static final int mintegral_reward_endcard_native_hor = 2131493088;
    public static final int mintegral_reward_endcard_native_land = 2131493089;
    public static final int mintegral_reward_endcard_vast = 2131493090;
    public static final int mintegral_reward_videoview_item = 2131493091;
    public static final int mintegral_video_common_alertview = 2131493092;
    
    private layout() {}
  }
  public static final class raw {
    public static final int keep = 2131623936;
    
    private raw() {}
  }
  public static final class string {
    public static final int app_name = 2131689517;
    public static final int mintegral_download_notify_cancel = 2131689659;
    public static final int mintegral_download_notify_continue = 2131689660;
    public static final int mintegral_download_notify_download_failed = 2131689661;
    public static final int mintegral_download_notify_download_finish_to_install = 2131689662;
    public static final int mintegral_download_notify_download_interrupt = 2131689663;
    public static final int mintegral_download_notify_downloading = 2131689664;
    public static final int mintegral_download_notify_network_error = 2131689665;
    public static final int mintegral_download_notify_pause = 2131689666;
    public static final int mintegral_download_notify_prefix_download = 2131689667;
    public static final int mintegral_download_notify_prefix_pause = 2131689668;
    public static final int mintegral_download_notify_start_download = 2131689669;
    public static final int mintegral_download_notify_update_finish_to_install = 2131689670;
    public static final int mintegral_download_notify_update_package = 2131689671;
    public static final int mintegral_reward_appdesc = 2131689672;
    public static final int mintegral_reward_apptitle = 2131689673;
    public static final int mintegral_reward_clickable_cta_btntext = 2131689674;
    public static final int mintegral_reward_endcard_ad = 2131689675;
    public static final int mintegral_reward_endcard_vast_notice = 2131689676;
    public static final int mintegral_reward_install = 2131689677;
    public static final int mintegral_splash_count_time_can_skip = 2131689678;
    public static final int mintegral_splash_count_time_can_skip_not = 2131689679;
    public static final int mintegral_splash_count_time_can_skip_s = 2131689680;
    
    private string() {}
  }
  public static final class style {
    public static final int mintegral_reward_theme = 2131755527;
    public static final int mintegral_transparent_theme = 2131755528;
    
    private style() {}
  }
}
