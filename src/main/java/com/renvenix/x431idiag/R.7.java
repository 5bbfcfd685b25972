package com.renvenix.x431idiag;

public final class R {

	public static final class style {
		public static final int AppTheme = 2131558400;
		public static final int PopupAnimation = 2131558401;
		public static final int notitle = 2131558402;
		public static final int myDialogTheme = 2131558403;
		// 加载框
		public static final int LoadingDialog = 2131558406;
		public static final int MyDialogStyleBottom = 2131558407;
		public static final int MyDialogStyle = 2131558408;
		public static final int AnimBottom = 2131558409;

		public static final int Theme_dialog = 2131558410;
		public static final int Download_ProgressBar = 2131558411;
		public static final int headerStyle = 2131558412;
		public static final int popuStyle = 2131558413;
		public static final int dialogFullscreen = 2131558414;
		public static final int mine_text_style = 2131558415;
		public static final int custom_txt_style = 2131558416;
		public static final int custom_txt_wrap_style = 2131558417;
		public static final int custom_txt_fill_style = 2131558418;
		public static final int custom_edt_style = 2131558419;
		public static final int custom_btn_style = 2131558420;
		public static final int custom_btn_wrap_style = 2131558421;
		public static final int red_txt_style = 2131558422;
		public static final int red_button_style_long = 2131558423;
		public static final int loading_middle_style = 2131558424;
		public static final int loading_small_style = 2131558425;
		public static final int blue_button_style_long = 2131558426;
		public static final int top_bg_style = 2131558427;

		public static final int text_large_base = 2131558431;
		public static final int text_large_red_base = 2131558432;
		public static final int text_large_black_base = 2131558433;
		public static final int button_dialog_red_style = 2131558434;

		public static final int text_small_black_base = 2131558435;
		public static final int add_dialog = 2131558436;
		public static final int add_dialog_style = 2131558437;

		public static final int golomaster_white_txt_style = 2131558439;
		public static final int golomaster_black_txt_style = 2131558440;
		public static final int web_help_txt_style = 2131558438;
		public static final int EditText = 2131558405;

		public static final int FullScreenDialog = 2131558445;
		public static final int DialogStyle_Button_red = 2131558446;
		public static final int AppBaseTheme = 2131558449;
		public static final int Dialog = 2131558428;
		public static final int DialogText = 2131558429;
		public static final int DialogText_Title = 2131558430;
		public static final int ProgressBar_Blue = 2131558404;
		public static final int BaseDialogStyle_Title_Text = 2131558447;
		public static final int ProgressBar_RedStyle = 2131558442;

		public static final int ProgressBar_Mini = 2131558444;

		public static final int DialogStyle = 2131558443;
		public static final int BaseDialogTheme = 2131558448;

		public static final int btn_view_style = 2131558441;
	}

	public static final class styleable {

		public static final int[] SlidingDrawer = { 2130771981, 2130771982,
				2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
				2130771988 };

		public static final int SlidingDrawer_allowSingleTap = 5;

		public static final int SlidingDrawer_animateOnClick = 6;

		public static final int SlidingDrawer_bottomOffset = 3;

		public static final int SlidingDrawer_content = 1;

		public static final int SlidingDrawer_editTextStyle = 7;

		public static final int SlidingDrawer_handle = 2;

		public static final int SlidingDrawer_orientation = 0;

		public static final int SlidingDrawer_topOffset = 4;

		public static final int[] SlidingMenu = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980 };

		public static final int SlidingMenu_behindFadeDegree = 10;

		public static final int SlidingMenu_behindFadeEnabled = 9;

		public static final int SlidingMenu_behindOffset = 3;

		public static final int SlidingMenu_behindScrollScale = 5;

		public static final int SlidingMenu_behindWidth = 4;

		public static final int SlidingMenu_mode = 0;

		public static final int SlidingMenu_selectorDrawable = 12;

		public static final int SlidingMenu_selectorEnabled = 11;

		public static final int SlidingMenu_shadowDrawable = 7;

		public static final int SlidingMenu_shadowWidth = 8;

		public static final int SlidingMenu_touchModeAbove = 6;

		public static final int SlidingMenu_viewAbove = 1;

		public static final int SlidingMenu_viewBehind = 2;
	}

	public static final class string {
		public static final int saab_zh = 2131427967;
		public static final int saibao = 2131427860;
		public static final int saibao_zh = 2131427859;
		public static final int saic_mg = 2131427862;
		public static final int saic_mg_zh = 2131427861;
		public static final int saierweiya = 2131428496;
		public static final int sale_info = 2131428510;
		public static final int save_report = 2131428475;
		public static final int save_toast_fail = 2131428760;
		public static final int save_toast_success = 2131428759;
		public static final int savelocal = 2131428758;
		public static final int scan_to_join = 2131428674;
		public static final int scanning = 2131427368;
		public static final int sd_not_exist = 2131428214;
		public static final int sd_not_use = 2131427570;
		public static final int sdcard = 2131427527;
		public static final int sdcard_storage_insufficient = 2131428474;
		public static final int search = 2131428549;
		public static final int searchRider = 2131428548;
		public static final int searchRiderNullTips = 2131428551;
		public static final int search_label = 2131428869;
		public static final int search_result = 2131427431;
		public static final int seat = 2131427970;
		public static final int seat_zh = 2131427969;
		public static final int see_img = 2131428516;
		public static final int see_report = 2131429061;
		public static final int see_software_detail = 2131429079;
		public static final int see_text = 2131428515;
		public static final int selCountry = 2131428870;
		public static final int selectCar = 2131428206;
		public static final int selectCarVersions = 2131427388;
		public static final int selectLocalPhotos = 2131428613;
		public static final int selectSNKeybeforeSoft = 2131428761;
		public static final int select_area = 2131428671;
		public static final int select_device = 2131427369;
		public static final int select_one_plat_at_least = 2131428792;
		public static final int select_to_push = 2131428523;
		public static final int select_version = 2131429147;
		public static final int send = 2131427361;
		public static final int sendBtn = 2131427430;
		public static final int sendFail = 2131428573;
		public static final int sendFile = 2131428575;
		public static final int sendMessage = 2131428554;
		public static final int sendMsgCannotNull = 2131428574;
		public static final int send_message = 2131428636;
		public static final int send_message_email = 2131427503;
		public static final int send_message_send = 2131427504;
		public static final int send_message_text = 2131427502;
		public static final int send_thanks = 2131429065;
		public static final int sendemail = 2131428701;
		public static final int sending = 2131428275;
		public static final int sending_now = 2131428775;
		public static final int sendreport = 2131428771;
		public static final int sendreport_fail = 2131428770;
		public static final int sendreport_success = 2131428769;
		public static final int seriNum_not_match = 2131428861;
		public static final int serialNo_not_concern = 2131428379;
		public static final int serialNo_not_exist = 2131428243;
		public static final int serialNo_same = 2131428401;
		public static final int serial_num = 2131428375;
		public static final int serial_number = 2131428232;
		public static final int serial_numbers = 2131428336;
		public static final int serialnumber_matching = 2131429162;
		public static final int servicecenter = 2131428648;
		public static final int set_city = 2131428873;
		public static final int set_code_tips = 2131428946;
		public static final int set_email_hint = 2131428935;
		public static final int set_phone_hint = 2131428934;
		public static final int set_profess_series = 2131428949;
		public static final int set_profess_system = 2131428950;
		public static final int set_profess_tips = 2131428951;
		public static final int set_profess_wait = 2131428952;
		public static final int set_province = 2131428872;
		public static final int set_series_exist = 2131428953;
		public static final int set_verify_email_tips = 2131428938;
		public static final int set_verify_failure = 2131428945;
		public static final int set_verify_get = 2131428939;
		public static final int set_verify_hint = 2131428940;
		public static final int set_verify_notnull = 2131428943;
		public static final int set_verify_resend = 2131428942;
		public static final int set_verify_send = 2131428941;
		public static final int set_verify_success = 2131428944;
		public static final int set_verify_tips = 2131428937;
		public static final int set_verify_title = 2131428936;
		public static final int setting = 2131428558;
		public static final int setting_bill = 2131428270;
		public static final int sex = 2131428580;
		public static final int sex_text = 2131427423;
		public static final int sh_gm = 2131427864;
		public static final int sh_gm_zh = 2131427863;
		public static final int sh_vw = 2131427866;
		public static final int sh_vw_zh = 2131427865;
		public static final int share = 2131428673;
		public static final int share_Installation = 2131429158;
		public static final int share_canceled = 2131428791;
		public static final int share_completed = 2131428790;
		public static final int share_content = 2131428795;
		public static final int share_content_short = 2131428796;
		public static final int share_easydiag = 2131429157;
		public static final int share_failed = 2131428794;
		public static final int share_no_text = 2131428839;
		public static final int share_no_url = 2131428838;
		public static final int share_platform = 2131428840;
		public static final int share_platformcontent = 2131428841;
		public static final int share_to = 2131428787;
		public static final int sharesetup = 2131428653;
		public static final int sharetofriends = 2131428887;
		public static final int sharing = 2131428786;
		public static final int shock = 2131428560;
		public static final int shopping_name = 2131427675;
		public static final int shopping_now = 2131427653;
		public static final int shopping_null = 2131427652;
		public static final int shopping_please = 2131427654;
		public static final int shopping_price = 2131427676;
		public static final int shopping_wait = 2131427655;
		public static final int shortmessage = 2131428817;
		public static final int shtext = 2131427511;
		public static final int shuanghuan = 2131427868;
		public static final int shuanghuan_zh = 2131427867;
		public static final int shuguang = 2131427916;
		public static final int shuguang_cn = 2131427915;
		public static final int signature = 2131428562;
		public static final int siliao = 2131427428;
		public static final int sinaweibo = 2131428805;
		public static final int sinaweibo_file = 2131428843;
		public static final int skillsclass = 2131428884;
		public static final int skin_peeler = 2131428231;
		public static final int skip = 2131428632;
		public static final int skoda = 2131427972;
		public static final int skoda_zh = 2131427971;
		public static final int smart = 2131427974;
		public static final int smart_zh = 2131427973;
		public static final int soVersions = 2131427390;
		public static final int so_error = 2131428286;
		public static final int soft_add_faild = 2131427634;
		public static final int soft_add_shopping = 2131427686;
		public static final int soft_add_success = 2131427633;
		public static final int soft_all = 2131427649;
		public static final int soft_buy_now = 2131427632;
		public static final int soft_buytime = 2131428985;
		public static final int soft_check = 2131427651;
		public static final int soft_checked_infor = 2131427682;
		public static final int soft_checked_lanuage = 2131427681;
		public static final int soft_checked_size = 2131427680;
		public static final int soft_checked_softJies = 2131427683;
		public static final int soft_checked_softZhuyi = 2131427684;
		public static final int soft_checked_uptdate = 2131427679;
		public static final int soft_checked_version1 = 2131427678;
		public static final int soft_doc_null = 2131427636;
		public static final int soft_mess = 2131427677;
		public static final int soft_order_right = 2131427650;
		public static final int soft_pack_null = 2131427647;
		public static final int soft_price_null = 2131427635;
		public static final int soft_show = 2131427685;
		public static final int softselect = 2131427513;
		public static final int softwareSer = 2131427512;
		public static final int software_amount = 2131428851;
		public static final int software_amount_over = 2131429083;
		public static final int software_exist = 2131429145;
		public static final int software_in_the_package = 2131428310;
		public static final int software_information = 2131428922;
		public static final int software_name = 2131428909;
		public static final int software_name_cart = 2131428915;
		public static final int software_package_cheaper = 2131428847;
		public static final int software_pay = 2131428924;
		public static final int software_price = 2131428910;
		public static final int software_price_cart = 2131428917;
		public static final int software_purchase = 2131428844;
		public static final int software_update = 2131428507;
		public static final int software_version = 2131428916;
		public static final int softwarepackage = 2131428124;
		public static final int softwarepackage_zh = 2131428123;
		public static final int sohumicroblog = 2131428818;
		public static final int sohusuishenkan = 2131428819;
		public static final int sound = 2131428663;
		public static final int spark = 2131427918;
		public static final int spark_cn = 2131427917;
		public static final int specification = 2131428295;
		public static final int specification_is_no = 2131428458;
		public static final int specifications = 2131428454;
		public static final int sprinter = 2131427976;
		public static final int sprinter_zh = 2131427975;
		public static final int ssangyong = 2131428070;
		public static final int ssangyong_zh = 2131428069;
		public static final int startRemoteing = 2131428736;
		public static final int start_RemoteDiag_fail = 2131429024;
		public static final int start_recorder = 2131428459;
		public static final int statement = 2131427500;
		public static final int still_can_select = 2131429089;
		public static final int stop = 2131428498;
		public static final int stopRCUbyOtherside = 2131428735;
		public static final int stopRCUbySelfside = 2131428734;
		public static final int stopforself = 2131428776;
		public static final int strRemoteDiagMsg = 2131428753;
		public static final int stream_select = 2131429142;
		public static final int subaru = 2131428072;
		public static final int subaru_zh = 2131428071;
		public static final int succeedIdentity = 2131428729;
		public static final int succeedSendSerialNum = 2131428731;
		public static final int succeedServerConnect = 2131428732;
		public static final int supplement_country = 2131429165;
		public static final int sure = 2131427514;
		public static final int sureandquick = 2131428740;
		public static final int suspend = 2131428460;
		public static final int suzuki = 2131428074;
		public static final int suzuki_zh = 2131428073;
		public static final int switch_off = 2131428687;
		public static final int switch_on = 2131428686;
		public static final int tata = 2131428076;
		public static final int tata_zh = 2131428075;
		public static final int telphone = 2131428265;
		public static final int tencentweibo = 2131428806;
		public static final int text_length10 = 2131428875;
		public static final int text_length30 = 2131428876;
		public static final int text_login = 2131427460;
		public static final int text_nonull = 2131428689;
		public static final int text_regiser = 2131427467;
		public static final int text_tishi_1 = 2131427468;
		public static final int text_tishi_2 = 2131427469;
		public static final int text_toomuch = 2131428691;
		public static final int the_method_title = 2131429042;
		public static final int the_method_to_getintegrals = 2131429043;
		public static final int the_serialNo = 2131428926;
		public static final int the_serialnumber = 2131428918;
		public static final int the_service_side_abnormal = 2131427693;
		public static final int the_total_price = 2131429022;
		public static final int thetechnicianring = 2131428812;
		public static final int threeText = 2131427434;
		public static final int tianma = 2131427870;
		public static final int tianma_zh = 2131427869;
		public static final int tianye = 2131427872;
		public static final int tianye_zh = 2131427871;
		public static final int timeWasShort = 2131428619;
		public static final int time_error = 2131429115;
		public static final int timeout = 2131428207;
		public static final int title = 2131428453;
		public static final int titleName = 2131428871;
		public static final int title_connected_to = 2131427365;
		public static final int title_connecting = 2131427364;
		public static final int title_is_no = 2131428457;
		public static final int title_not_connected = 2131427367;
		public static final int title_other_devices = 2131427373;
		public static final int title_paired_devices = 2131427372;
		public static final int tlisuzu = 2131428032;
		public static final int tlisuzu_zh = 2131428031;
		public static final int tmaruti = 2131428104;
		public static final int tmaruti_zh = 2131428103;
		public static final int to_pay = 2131428344;
		public static final int to_see_orders = 2131428519;
		public static final int to_see_report = 2131428518;
		public static final int toastAddFriendSuccess = 2131428199;
		public static final int toast_loading = 2131428302;
		public static final int toast_select_image = 2131428198;
		public static final int tongbao = 2131427874;
		public static final int tongbao_zh = 2131427873;
		public static final int top_search_bg = 2131427350;
		public static final int total_price = 2131428853;
		public static final int toyota = 2131428078;
		public static final int toyota_zh = 2131428077;
		public static final int treated = 2131428398;
		public static final int tuerqi = 2131428484;
		public static final int tumblr = 2131428830;
		public static final int tv_link_browser_facebook = 2131429153;
		public static final int tv_link_browser_twitter = 2131429154;
		public static final int tv_share_facebook = 2131429155;
		public static final int tv_share_twitter = 2131429156;
		public static final int tv_system_language_settings = 2131429120;
		public static final int twitter = 2131428814;
		public static final int twitterupdates = 2131428666;
		public static final int twoText = 2131427433;
		public static final int txt_no_connector = 2131429169;
		public static final int type_is_null = 2131428508;
		public static final int unSupportSendFileOffline = 2131428593;
		public static final int unSupportSendPicOffline = 2131428594;
		public static final int unSupportSendVoiceOffline = 2131428592;
		public static final int unbind_suc = 2131428948;
		public static final int unbund = 2131428906;
		public static final int unconfigured = 2131428385;
		public static final int unfollow = 2131428684;
		public static final int unit = 2131428250;
		public static final int unknow_type = 2131429106;
		public static final int unlogin_btn = 2131427466;
		public static final int untreated = 2131428397;
		public static final int unzip_fail = 2131427575;
		public static final int unzip_success = 2131427574;
		public static final int unziping = 2131427573;
		public static final int upChannel = 2131427382;
		public static final int update = 2131428788;
		public static final int updateApk_now = 2131427329;
		public static final int update_all = 2131429058;
		public static final int update_client = 2131428332;
		public static final int update_expire = 2131429121;
		public static final int update_version = 2131429084;
		public static final int updated_at = 2131429113;
		public static final int updated_just_now = 2131429114;
		public static final int updatesoft_right = 2131427330;
		public static final int updatetime = 2131428986;
		public static final int upgrade = 2131428409;
		public static final int uploadHeadFail = 2131428623;
		public static final int uploadHeadSuccess = 2131428622;
		public static final int usa_ford = 2131428030;
		public static final int usa_ford_zh = 2131428029;
		public static final int use = 2131429017;
		public static final int use_english_notice = 2131429160;
		public static final int user_diagnose = 2131427515;
		public static final int user_findPwd = 2131427518;
		public static final int user_guide = 2131428294;
		public static final int user_isnull = 2131428626;
		public static final int user_modi_pwd = 2131427516;
		public static final int user_modi_que = 2131427517;
		public static final int user_not_concerned_product = 2131428473;
		public static final int user_not_login = 2131428913;
		public static final int user_not_set_email = 2131428226;
		public static final int user_not_set_encrypted_problem = 2131428227;
		public static final int user_null = 2131427579;
		public static final int user_show = 2131427519;
		public static final int vauxhall = 2131427930;
		public static final int vauxhall_zh = 2131427929;
		public static final int vaz = 2131427978;
		public static final int vaz_zh = 2131427977;
		public static final int vehicle_diagnose = 2131428925;
		public static final int verification_code = 2131428330;
		public static final int version_imformation = 2131428899;
		public static final int vibration = 2131428664;
		public static final int voice = 2131428690;
		public static final int voiceMessage = 2131428572;
		public static final int volvo = 2131427980;
		public static final int volvo_zh = 2131427979;
		public static final int vw = 2131427982;
		public static final int vw_zh = 2131427981;
		public static final int waitforServerConnect = 2131428723;
		public static final int waitforServerResponse = 2131428722;
		public static final int waitforStartLibs = 2131428724;
		public static final int waitfordownload = 2131428742;
		public static final int wanfeng = 2131427876;
		public static final int wanfeng_zh = 2131427875;
		public static final int wantong = 2131427878;
		public static final int wantong_zh = 2131427877;
		public static final int website = 2131428798;
		public static final int wechat = 2131428808;
		public static final int wechat_client_inavailable = 2131428800;
		public static final int wechatmoments = 2131428809;
		public static final int weibo = 2131428634;
		public static final int weibo_oauth_regiseter = 2131428797;
		public static final int weibo_upload_content = 2131428799;
		public static final int weixin = 2131428888;
		public static final int workunit = 2131428885;
		public static final int wrongformat = 2131428681;
		public static final int xghc = 2131427880;
		public static final int xghc_zh = 2131427879;
		public static final int xiali = 2131427920;
		public static final int xiali_cn = 2131427919;
		public static final int xibanya = 2131428482;
		public static final int xila = 2131428486;
		public static final int xindadi = 2131427882;
		public static final int xindadi_zh = 2131427881;
		public static final int xinkai = 2131427884;
		public static final int xinkai_zh = 2131427883;
		public static final int xintiandi = 2131427886;
		public static final int xintiandi_zh = 2131427885;
		public static final int xiongyali = 2131428487;
		public static final int yangzi = 2131427888;
		public static final int yangzi_zh = 2131427887;
		public static final int year = 2131428441;
		public static final int yes = 2131428338;
		public static final int yidali = 2131428497;
		public static final int yizhong = 2131427890;
		public static final int yizhong_zh = 2131427889;
		public static final int youdao = 2131428822;
		public static final int yqjc = 2131427924;
		public static final int yqjc_cn = 2131427923;
		public static final int yuejin = 2131427892;
		public static final int yuejin_zh = 2131427891;
		public static final int z = 2131427710;
		public static final int zhongxing = 2131427896;
		public static final int zhongxing_zh = 2131427895;
		public static final int zhuanjia = 2131428886;
		public static final int zotye = 2131427898;
		public static final int zotye_zh = 2131427897;
		public static final int zz_nissan = 2131427900;
		public static final int zz_nissan_zh = 2131427899;
	}

	public static final class xml {
		public static final int setting = 2131034112;
	}

}
