/*
 * Maps each named string resource of the app to an integer id, with one public static final int
 * per name, so text can be referred to by a constant instead of a literal. Every value lies
 * between 2131165184 and 2131165463, which is 0x7F070000 to 0x7F070117 in Android's 0xPPTTEEEE
 * layout. That layout gives package byte 0x7F, type byte 0x07 (shared by all strings here) and a
 * 16-bit entry index between 0 and 279. Declaration order has nothing to do with id order, so
 * moving a line changes nothing, but editing a value points the name at a different entry.
 */
package com.telrono.jiuzhengzhinnan;

/**
 * No field is computed at run time. Each initializer is a constant expression, so javac copies the
 * number into every class that reads it, and a caller compiled against an older copy of this class
 * keeps the old id until it is recompiled.
 */
public final class R$string {
    /**
     * The entry index comes from subtracting the string base: 2131165236 − 2131165184 = 52, so
     * button_ok is 0x7F070034. contents_contact through contents_text follow in declared order at
     * 53 to 58, and msg_camera_framework_bug is at 59.
     */
    public static final int button_ok = 2131165236;
    public static final int app_name = 2131165235;
    /**
     * line is entry 41 and mingdao is entry 40, one below it, so for these two the id order runs
     * opposite to the declaration order.
     */
    public static final int line = 2131165225;
    public static final int mingdao = 2131165224;
    public static final int app_downloading = 2131165230;
    /**
     * The two key fields hold only the id of a string entry (122 and 123), not the key text. The
     * text stays in the string table and is read only when the id is resolved.
     */
    public static final int baidu_location_key = 2131165306;
    public static final int baidu_push_key = 2131165307;

    /**
     * preferences_name is entry 82, which fills the single slot between
     * preferences_invert_scan_title (81) and preferences_play_beep_title (83). Together, the 34
     * names starting with preferences_ occupy entries 60 to 93 with no gap.
     */
    public static final int preferences_name = 2131165266;
    public static final int app_copyright = 2131165304;

    /**
     * app_channel is entry 101. With url_root 100, app_id 102, auth_key 103, url_check_version
     * 104, app_id_check_version 105 and auth_key_check_version 106 it forms one run, even though
     * those six are declared apart from it further down.
     */
    public static final int app_channel = 2131165285;

    /**
     * cancel (109) is a separate entry from label_cancel (2131165386, entry 202) and from
     * umeng_common_action_cancel. Each resolves on its own, so changing the text of one leaves the
     * others unchanged.
     */
    public static final int cancel = 2131165293;
    public static final int msg_camera_framework_bug = 2131165243;
    public static final int cancel_install_alipay = 2131165300;
    public static final int cancel_install_msp = 2131165299;
    public static final int content_description_icon = 2131165294;

    public static final int hint_input_nickname_addmember = 2131165327;

    public static final int contents_contact = 2131165237;

    public static final int contents_email = 2131165238;

    public static final int contents_location = 2131165239;

    public static final int contents_phone = 2131165240;

    public static final int contents_sms = 2131165241;

    public static final int contents_text = 2131165242;

    /**
     * download (113) and download_fail (114) sit in the run from 107 to 119. That run also holds
     * confirm_title, ensure, cancel, content_description_icon, refresh, processing, both
     * cancel_install_ names, redo and both install_ names. download_faield, just below, is the
     * unrelated entry 45.
     */
    public static final int download = 2131165297;
    public static final int download_faield = 2131165229;
    public static final int download_fail = 2131165298;
    public static final int dropbox = 2131165219;

    public static final int ensure = 2131165292;

    public static final int failed_to_start_incentive_page = 2131165228;

    public static final int flickr = 2131165217;

    public static final int refresh = 2131165295;
    public static final int processing = 2131165296;
    public static final int label_first_release = 2131165330;
    public static final int hint_question_description = 2131165326;
    public static final int incentive_title = 2131165227;
    public static final int instagram = 2131165221;
    public static final int install_alipay = 2131165303;
    public static final int install_msp = 2131165302;
    public static final int hint_input_search_city = 2131165325;
    public static final int hint_input_recharge = 2131165324;
    public static final int label_check_version = 2131165344;
    /**
     * The load_ names take entries 94 to 98, but not in the order written: load_unnet 94,
     * load_loading 95, load_loadfail 96, load_success 97, load_nodata 98. label_system_error
     * follows them at 99.
     */
    public static final int load_loading = 2131165279;
    public static final int load_success = 2131165281;
    public static final int load_loadfail = 2131165280;
    public static final int load_unnet = 2131165278;
    public static final int confirm_title = 2131165291;
    public static final int auth_key = 2131165287;
    public static final int auth_key_check_version = 2131165290;
    public static final int url_check_version = 2131165288;
    public static final int load_nodata = 2131165282;
    public static final int url_root = 2131165284;
    public static final int app_id_check_version = 2131165289;
    public static final int app_id = 2131165286;

    public static final int hint_input_ask = 2131165328;

    public static final int hint_input_msgcomment = 2131165329;

    public static final int pinterest = 2131165216;

    public static final int preferences_actions_title = 2131165244;
    public static final int preferences_auto_focus_title = 2131165245;
    public static final int preferences_bulk_mode_summary = 2131165246;
    public static final int preferences_bulk_mode_title = 2131165247;
    public static final int preferences_copy_to_clipboard_title = 2131165248;
    public static final int preferences_custom_product_search_summary = 2131165249;
    public static final int preferences_custom_product_search_title = 2131165250;
    public static final int preferences_decode_1D_title = 2131165251;
    public static final int preferences_decode_Data_Matrix_title = 2131165252;
    public static final int preferences_decode_QR_title = 2131165253;
    public static final int preferences_device_bug_workarounds_title = 2131165254;
    public static final int preferences_disable_continuous_focus_summary = 2131165255;
    public static final int preferences_disable_continuous_focus_title = 2131165256;
    public static final int preferences_disable_exposure_title = 2131165257;
    public static final int preferences_front_light_auto = 2131165258;
    public static final int preferences_front_light_off = 2131165259;
    public static final int preferences_front_light_on = 2131165260;
    public static final int preferences_front_light_summary = 2131165261;
    public static final int preferences_front_light_title = 2131165262;
    public static final int preferences_general_title = 2131165263;
    public static final int preferences_invert_scan_summary = 2131165264;
    public static final int preferences_invert_scan_title = 2131165265;
    public static final int preferences_play_beep_title = 2131165267;
    public static final int preferences_remember_duplicates_summary = 2131165268;
    public static final int preferences_remember_duplicates_title = 2131165269;
    public static final int preferences_result_title = 2131165270;
    public static final int preferences_scanning_title = 2131165271;
    public static final int preferences_search_country = 2131165272;
    public static final int preferences_supplemental_summary = 2131165273;
    public static final int preferences_supplemental_title = 2131165274;
    public static final int preferences_try_bsplus = 2131165275;
    public static final int preferences_try_bsplus_summary = 2131165276;
    public static final int preferences_vibrate_title = 2131165277;

    /**
     * mingdao_share_content is 47, share_to_mingdao is 48 and share_to_qzone_default is 49,
     * between app_downloading (46) and use_login_button (50). Entries 40 to 51 form one block
     * whose names are spread across the whole class.
     */
    public static final int mingdao_share_content = 2131165231;

    public static final int share_to_qzone_default = 2131165233;

    public static final int redo = 2131165301;

    public static final int share_to_mingdao = 2131165232;

    public static final int share_to_qzone = 2131165226;

    /**
     * The module_ ids run from 125 to 131: module_freeask 125, module_nearmedical 126,
     * module_drugguide 127, module_microhospital 128, module_healthytool 129 and
     * module_healthyguard 130. module_healthymsgs, declared much further down, is 131.
     */
    public static final int module_drugguide = 2131165311;
    public static final int module_nearmedical = 2131165310;
    public static final int module_microhospital = 2131165312;
    public static final int module_freeask = 2131165309;
    public static final int module_healthyguard = 2131165314;
    public static final int module_healthytool = 2131165313;
    /**
     * The umeng_common_ names hold entries 251 to 265 and the umeng_fb_ names hold 266 to 279.
     * umeng_fb_powered_by, 2131165463 or 0x7F070117, is the largest value in the class.
     */
    public static final int umeng_common_action_info_exist = 2131165435;
    public static final int umeng_common_info_interrupt = 2131165436;
    public static final int umeng_common_action_cancel = 2131165439;
    public static final int umeng_common_action_continue = 2131165438;
    public static final int umeng_common_action_pause = 2131165437;
    public static final int umeng_common_download_failed = 2131165445;
    public static final int umeng_common_download_finish = 2131165446;
    public static final int umeng_common_download_notification_prefix = 2131165440;
    public static final int umeng_common_icon = 2131165449;
    public static final int umeng_common_network_break_alert = 2131165444;
    public static final int umeng_common_patch_finish = 2131165447;
    public static final int umeng_common_pause_notification_prefix = 2131165441;
    public static final int umeng_common_silent_download_finish = 2131165448;
    public static final int umeng_common_start_download_notification = 2131165442;
    public static final int umeng_common_start_patch_notification = 2131165443;
    public static final int umeng_fb_back = 2131165452;
    public static final int umeng_fb_contact_info = 2131165455;
    public static final int umeng_fb_contact_info_hint = 2131165450;
    public static final int umeng_fb_contact_title = 2131165454;
    public static final int umeng_fb_contact_update_at = 2131165451;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131165462;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131165461;
    public static final int umeng_fb_notification_ticker_text = 2131165460;
    public static final int umeng_fb_powered_by = 2131165463;
    public static final int umeng_fb_reply_content_default = 2131165458;
    public static final int umeng_fb_reply_content_hint = 2131165456;
    public static final int umeng_fb_reply_date_default = 2131165459;
    public static final int umeng_fb_send = 2131165457;
    public static final int umeng_fb_title = 2131165453;
    /**
     * umeng_statistics_key is entry 121, away from the other umeng_ ids, between app_copyright
     * (120) and the key entries 122 and 123.
     */
    public static final int umeng_statistics_key = 2131165305;

    public static final int use_login_button = 2131165234;
    public static final int vkontakte = 2131165220;
    public static final int website = 2131165185;
    /**
     * weibo_oauth_regiseter equals the base 0x7F070000, making it entry 0 and the smallest value
     * here. website is 1 and weibo_upload_content is 2, and the names through yixinmoments (39)
     * fill every entry from 0 to 39.
     */
    public static final int weibo_oauth_regiseter = 2131165184;
    public static final int weibo_upload_content = 2131165186;
    public static final int douban = 2131165209;
    public static final int email = 2131165204;
    public static final int evernote = 2131165211;
    public static final int facebook = 2131165200;
    public static final int foursquare = 2131165214;
    public static final int google_plus_client_inavailable = 2131165188;
    public static final int googleplus = 2131165213;
    public static final int instagram_client_inavailable = 2131165191;
    public static final int kaixin = 2131165203;
    public static final int line_client_inavailable = 2131165193;
    public static final int linkedin = 2131165212;
    public static final int neteasemicroblog = 2131165208;
    public static final int pinterest_client_inavailable = 2131165190;
    public static final int qq = 2131165215;
    public static final int qq_client_inavailable = 2131165189;
    public static final int qzone = 2131165196;
    public static final int renren = 2131165202;
    public static final int shortmessage = 2131165205;
    public static final int sinaweibo = 2131165194;
    public static final int sohumicroblog = 2131165206;
    public static final int sohusuishenkan = 2131165207;
    public static final int tencentweibo = 2131165195;
    public static final int tumblr = 2131165218;
    public static final int wechat = 2131165197;
    public static final int wechat_client_inavailable = 2131165187;
    public static final int wechatfavorite = 2131165199;
    public static final int wechatmoments = 2131165198;
    public static final int yixin = 2131165222;
    public static final int yixin_client_inavailable = 2131165192;
    public static final int yixinmoments = 2131165223;
    public static final int youdao = 2131165210;

    public static final int twitter = 2131165201;
    public static final int module_healthymsgs = 2131165315;
    /**
     * Names starting with label_ occupy entries 146 to 250, from label_first_release (146) to
     * label_click_showmore (250). label_system_error (99) is the one label_ name outside that
     * range, while hint_input_comment (231) sits inside it.
     */
    public static final int label_findpw = 2131165334;
    public static final int label_logout = 2131165333;
    public static final int label_modify_pw = 2131165336;
    public static final int label_confirm_modify = 2131165337;
    public static final int label_online_consult = 2131165429;
    public static final int label_feedback = 2131165342;
    public static final int label_sign_in_tip = 2131165356;
    public static final int label_autologin = 2131165339;
    public static final int label_trade_type = 2131165374;
    public static final int label_i_want2buy = 2131165400;
    public static final int label_usericon = 2131165379;
    /**
     * label_500_yuan is entry 186. The amount labels rise with the amount: 10 at 181, 20 at 182,
     * 50 at 183, 100 at 184, 200 at 185 and 500 at 186, followed by label_yuan at 187.
     */
    public static final int label_500_yuan = 2131165370;
    public static final int label_add_member = 2131165430;
    public static final int label_pay_type = 2131165372;
    public static final int label_nocollected = 2131165389;
    public static final int label_open = 2131165393;
    public static final int label_repost = 2131165398;
    public static final int label_yuan = 2131165371;
    public static final int label_user_info = 2131165378;
    public static final int label_recharge_record = 2131165376;
    public static final int label_recharge_money = 2131165375;
    public static final int label_free_consult = 2131165397;
    public static final int label_gain_points = 2131165377;
    public static final int label_download = 2131165392;
    public static final int label_pennant = 2131165394;
    public static final int label_give_pennant = 2131165395;
    public static final int label_add3points = 2131165396;
    public static final int label_engage = 2131165399;
    public static final int label_i_want2comment = 2131165401;
    public static final int label_pay_affirm = 2131165373;
    public static final int hint_input_comment = 2131165415;
    public static final int label_service = 2131165411;
    public static final int label_default_price_rate_txt = 2131165412;
    public static final int label_locating = 2131165417;
    public static final int label_default_rate_txt = 2131165410;
    public static final int label_hospital_score = 2131165403;
    public static final int label_counseling_records = 2131165404;
    public static final int label_login = 2131165331;

    public static final int label_gps_hospital = 2131165424;
    public static final int label_hospital = 2131165422;
    public static final int label_department_of_hospital = 2131165423;

    /**
     * Most hint_input_ names run from 132 to 145: search 132, phone_num 133, authcode 134,
     * password through password4 at 135 to 138, and username 139. After them come recharge,
     * search_city, question_description, nickname_addmember, ask and msgcomment, up to 145. Only
     * hint_input_comment lies elsewhere.
     */
    public static final int hint_input_authcode = 2131165318;

    public static final int hint_input_password = 2131165319;

    public static final int hint_input_password2 = 2131165320;

    public static final int hint_input_password3 = 2131165321;

    public static final int hint_input_password4 = 2131165322;

    public static final int hint_input_phone_num = 2131165317;

    public static final int hint_input_search = 2131165316;

    public static final int hint_input_username = 2131165323;

    public static final int label_birthday = 2131165382;

    public static final int label_login_tip = 2131165419;
    public static final int label_save = 2131165388;
    public static final int label_healthy_tools = 2131165390;
    public static final int label_install = 2131165391;
    public static final int label_total_score = 2131165402;
    public static final int label_drugshop = 2131165421;
    public static final int label_hospital_intro = 2131165425;
    public static final int label_say_something = 2131165426;
    public static final int label_publication = 2131165428;
    public static final int label_comm = 2131165427;

    /**
     * img_error is entry 124, between the second key entry (123) and module_freeask (125).
     */
    public static final int img_error = 2131165308;

    public static final int label_thither = 2131165431;
    public static final int label_unknown_location = 2131165432;
    public static final int label_regist = 2131165332;
    public static final int label_select_city = 2131165418;
    public static final int label_my_location = 2131165433;
    public static final int label_find_hospital = 2131165416;
    public static final int label_share_experiences = 2131165414;
    public static final int label_place_of_purchase = 2131165413;
    public static final int label_free_regist = 2131165338;
    public static final int label_system_error = 2131165283;
    public static final int label_clicklogin = 2131165340;
    public static final int label_100_yuan = 2131165368;
    public static final int label_10_yuan = 2131165365;
    public static final int label_200_yuan = 2131165369;
    public static final int label_20_yuan = 2131165366;
    public static final int label_50_yuan = 2131165367;
    public static final int label_about = 2131165341;
    public static final int label_advisory = 2131165405;
    public static final int label_age = 2131165384;
    public static final int label_balance = 2131165363;
    public static final int label_cancel = 2131165386;
    public static final int label_clear = 2131165346;
    public static final int label_clear_history = 2131165347;
    public static final int label_click_showmore = 2131165434;
    public static final int label_commit = 2131165385;
    public static final int label_commit_comment = 2131165407;
    public static final int label_contact_info = 2131165343;
    public static final int label_daily_task = 2131165360;
    public static final int label_daily_task_tip = 2131165361;
    public static final int label_efficacy = 2131165409;
    public static final int label_fast_catch = 2131165364;
    public static final int label_forget_pw = 2131165335;
    public static final int label_hospital_txt = 2131165420;
    public static final int label_modify_password = 2131165354;
    public static final int label_mycollect = 2131165353;
    public static final int label_myquestion = 2131165352;
    public static final int label_obtain_authcode = 2131165350;
    public static final int label_ok = 2131165387;
    public static final int label_other_app = 2131165345;
    public static final int label_points_tip = 2131165359;
    public static final int label_points_title = 2131165357;
    public static final int label_points_unit = 2131165358;
    public static final int label_price = 2131165408;
    public static final int label_quit_app = 2131165362;
    public static final int label_scan_tip1 = 2131165348;
    public static final int label_scan_tip2 = 2131165349;
    public static final int label_service_evaluation = 2131165406;
    public static final int label_sex = 2131165383;
    public static final int label_sign_in = 2131165355;
    public static final int label_user_center = 2131165351;
    public static final int label_username = 2131165380;
    /**
     * label_usernick is entry 197, one past label_username (196), so the last field declared is
     * not the largest id.
     */
    public static final int label_usernick = 2131165381;

}
