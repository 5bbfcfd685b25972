/*
 * Collects string keys as public static fields whose values mostly take a dotted prefix-and-method
 * shape such as "user.set_base", with a few ending in ".action" and a few bare words such as
 * "login". The same class also serves as a plain Serializable holder for five instance fields:
 * code, msg, version, area and urlList. These are read and written through getters and setters and
 * printed by toString. The static keys and the instance fields share no state. The keys belong to
 * the class and are not part of the serialized form, while each instance carries only its own five
 * fields.
 */
package com.mibevik.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The class declares no constructor, so the compiler supplies the no-argument one and every
 * instance field starts as null; the static keys can be read as InterfaceConfig.LOGIN and so on
 * without creating an instance at all.
 */
public class InterfaceConfig implements Serializable {
	/**
	 * Fixed serial version keeps the serialized form stable: changing this number makes instances
	 * written earlier fail with InvalidClassException when read back, while with the number kept,
	 * added fields read back as null and dropped ones are ignored.
	 */
	private static final long serialVersionUID = -4943596269595205500L;
	/******************************** 配置接口名 **********************************/
	
	
	public static String CONFIG_URLS = "config.urls";
	
	/******************************** end  **********************************/
	
	
	
	
	/******************************** 用户设置 **********************************/
	
	
	public static String USER_GET_BASE_INFO	= "user.get_base_info";
	
	/**
	 * Every key in this class is static but not final, so it is not a compile-time constant: other
	 * classes read the current field value at run time instead of a copy inlined into their own
	 * bytecode, and any assignment to it is seen by all readers in the same class loader.
	 */
	public static String USER_SET_BASE	= "user.set_base";
	
	/**
	 * The prefix is written into each value rather than derived from the section heading, so
	 * moving a field to another section leaves its text unchanged; search by value, not by
	 * heading, to find every key of one prefix.
	 */
	public static String USER_SET_AREA	= "user.set_area";
	
	public static String USER_UNBIND_TEL	= "user.unbind_tel";
	
	public static String USER_UNBIND_EMAIL	= "user.unbind_email";
	
	public static String USER_GET_CONTACT	= "user.get_contact";
	
	public static String USER_SET_EXT	= "user.set_ext";
	
	public static String USER_GET_PRICONF	= "user.get_priconf";
	
	public static String USER_SET_CONF	= "user.set_conf";
	
	public static String USER_GET_COMMON = "user.get_common";
	
	public static String USER_GET_RAND_HOBBY = "user.get_rand_hobby";
	
	public static String USER_GET_HOBBY = "user.get_hobby";
	
	/******************************** end ***********************************/
	
	
	
	/******************************** 账户验证 **********************************/
	
	public static String VERIFY_REQ_SEND_CODE = "verify.req_send_code";
	
	/**
	 * The doubled word is prefix plus method: "verify." followed by "verify_code".
	 */
	public static String VERIFY_VERIFY_CODE = "verify.verify_code";
	
	public static String VERIFY_RESET_PASS = "verify.reset_pass";
	
	/******************************** end **********************************/
	
	
	
	/******************************** 区域 **********************************/
	
	public static String AREA_GET_COUNTRY_LIST = "area.get_country_list";
	
	public static String AREA_GET_COUNTRY = "area.get_country";
	
	public static String AREA_GET_PROVINCE = "area.get_province";
	
	public static String AREA_GET_CITY = "area.get_city";
	
	/******************************** end *************************************/
	
	
	
	/******************************** lbs 地理位置服务 ***************************/
	
	public static String LBS_GET_NEARBY = "lbs.get_nearby";
	
	public static String LBS_CLEAR_LOCATION = "lbs.clear_location";
	
	public static String LBS_UPDATE_LOCATION = "lbs.update_location";
	
	/**
	 * Shares the "lbs." prefix with LBS_GET_NEARBY yet is its own key;
	 * LBS_MILEAGE_SERVICE_GET_NEARBY further down uses "lbs_mileage_service." instead, so the
	 * three nearby keys hold three different strings.
	 */
	public static String LBS_GET_NEARBY_REPAIRSHOP = "lbs.get_nearby_repairshop";
	
	/******************************** end ************************************/
	
	
	
	/******************************** 注册登录 *********************************/
	
	public static String LOGIN = "login";
	
	/**
	 * LOGIN and REGISTER hold single words with no dot and no prefix, so they belong to no prefix
	 * group even though the sections around them are organised by one.
	 */
	public static String REGISTER = "register";
	
	/******************************** end *************************************/
	
	
	
	
	/******************************** 搜索 *************************************/
	
	public static String USER_SEARCH	= "user.search";
	
	/******************************** end *************************************/
	
	
	
	
	/******************************** 好友   *************************************/
	
	public static String USER_GET_FACE	= "user.get_face";
	
	/**
	 * USER_GET_FACE and USER_SET_FACE keep the "user." prefix though listed under the friend
	 * heading, and VERSION_LAST, VERSION_LATEST, PUBLIC_USERS and FILE_UPLOAD below carry prefixes
	 * of their own; the heading groups fields, not values.
	 */
	public static String USER_SET_FACE	= "user.set_face";
	
	public static String FRIEND_ADD	= "friend.add";
	
	public static String FRIEND_ENSURE_ADD	= "friend.ensure_add";
	
	/**
	 * VERSION_LAST and VERSION_LATEST hold different text, "version.last" and "version.latest", so
	 * they are two keys, not two names for one; pick by the exact value needed.
	 */
	public static String VERSION_LAST ="version.last";
	
	public static String VERSION_LATEST ="version.latest";
	
	public static String PUBLIC_USERS ="public.users";
	
	public static String FILE_UPLOAD = "file.upload";
	/******************************** end *************************************/
	
	
	
	
	/******************************** 群组设置 **********************************/
	
	public static String GROUP_QUIT = "group.quit";
	
	public static String GROUP_LIST = "group.list";
	
	public static String GROUP_CREATE = "group.create";
	
	public static String GROUP_INVITE = "group.invite";
	
	public static String GROUP_MEMBER = "group.member";
	
	public static String GROUP_MEMBER_DETAIL = "group.member_detail";
	
	public static String GROUP_RELIEVE = "group.relieve";
	
	public static String GROUP_KICKED = "group.kicked";
	
	/******************************** end *************************************/
	
	
	
	/******************************** 黑名单 **********************************/
	
	public static String BLACKLIST_ADD = "blacklist.add";
	
	public static String BLACKLIST_LIST = "blacklist.list";
	
	public static String BLACKLIST_DELETE = "blacklist.delete";
	
	public static String BLACKLIST_IS_BLACKLIST = "blacklist.is_blacklist";
	
	/******************************** end *************************************/
	
	
	
	
	/******************************** 好友设置 **********************************/
	
	public static String FRIEND_LIST = "friend.list";
	
	public static String FRIEND_DETAIL = "friend.detail";
	
	public static String FRIEND_WAGGLE = "friend.waggle";
	
	public static String FRIEND_DELETE = "friend.delete";
	
	public static String FRIEND_RENAME = "friend.rename";
	
	
	public static String FRIEND_MOBILEBOOK = "friend.mobilebook";
	/******************************** end *************************************/
	
	
	
	
	/******************************** 公众服务 pubaccount_service **********************************/
	
	public static String PUBACCOUNT_USER_ATTENTION_PUB = "pubaccount.user_attention_pub";
	
	/**
	 * PUBACCOUNT_USER_ATTENTION_PUB above holds "pubaccount.user_attention_pub", while
	 * MY_FOCUSCLIENT_LIST near the end holds "pubaccount_service.user_attention_pub"; the method
	 * part matches but the prefixes differ, so they are distinct keys.
	 */
	public static String PUBACCOUNT_USER_REMOVE_PUB = "pubaccount.user_remove_pub";
	
	public static String PUBACCOUNT_USER_BIND_PUB = "pubaccount.user_bind_pub";
	
	public static String PUBACCOUNT_USER_UNBIND_PUB = "pubaccount.user_unbind_pub";
	
	/**
	 * PRODUCT_PUB_APPLY_BIND_PUB and PRODUCT_PUB_UNBIND_PUB use the "product_pub." prefix though
	 * listed among "pubaccount." keys; MY_VIP_LIST and MY_VIP_USER_INFO near the end share that
	 * same prefix.
	 */
	public static String PRODUCT_PUB_APPLY_BIND_PUB="product_pub.apply_bind_pub";
	
	public static String PRODUCT_PUB_UNBIND_PUB="product_pub.unbind_pub";
	
	public static String PUBACCOUNT_LIST_PUB = "pubaccount.list_pub";
	
	public static String PUBACCOUNT_PUB_DETAIL = "pubaccount.pub_detail";
	
	public static String PUBACCOUNT_SEARCH_LIKE = "pubaccount.search_like";
	
	/**
	 * MY_TECH_ID further down holds the identical text "pubaccount.pid_byt", so either field
	 * yields the same key, and reassigning one does not change the other.
	 */
	public static String PUBACCOUNT_PID_BYT = "pubaccount.pid_byt";
	
	public static String PUBACCOUNT_LIST_TECH_BYP = "pubaccount.list_tech_byp";
	/******************************** end *************************************/
	
	
	
	/******************************** 预警接口 **********************************/
	
	public static String WARNING_GET_ITEMS="warning.get_items";

	public static String WARNING_SETWARNING="warning.setwarning";
	
	public static String WARNING_SET_PARAM="warning_set_param";
	
	/******************************** 预警接口 **********************************/
	
	
	
	/******************************** 车系（车型类）列表 **********************************/
	public static String USER_GETPRODUCTS = "user.getproducts";
	/******************************** end *************************************/
	
	
	
	/******************************** 数据流 **********************************/
	
	
	public static String DATASTREAM_GETFAULTCODES = "datastream.getfaultcodes";
	
	public static String DATASTREAM_GETSYSDATASTREAM = "datastream.getsysdatastream";
	
	public static String DATASTREAM_GETOBDDATALIST = "datastream.getobddatalist";
	
	public static String DATASTREAM_GETDFDATALISTT = "datastream.getdfdatalistt";
	
	
	/******************************** end *************************************/
	
	
	
	/******************************** 车辆接口 ***********************************/
	
	public static String VEHICLE_FIND	= "vehicle.find";
	
	public static String VEHICLE_ADD	= "vehicle.add";
	
	public static String VEHICLE_SET	= "vehicle.set";
	
	/**
	 * VEHICLE_EXAMINATION, listed under the account heading, also uses the "vehicle." prefix, so
	 * the four keys here are not the only ones with it.
	 */
	public static String VEHICLE_DEL	= "vehicle.del";
	
	/******************************** end ***********************************/
	
	
	
	/******************************** 违章接口 ***********************************/
	
	public static String PECCANCY_FIND	= "peccancy.find";
	
	/******************************** end ***********************************/
	
	
	
	/******************************** gb_account_service 计费接口 ***********************************/
	
	public static String ACCOUNT_GET_DATA	= "account.get_data";
	
	public static String ACCOUNT_ADD_AMOUNT	= "account.add_amount";
	
	public static String ACCOUNT_MULIT_ADD	= "account.mulit_add";
	
	public static String VEHICLE_EXAMINATION = "vehicle.examination";
	
	/******************************** end ***********************************/
	
	
	
	
	/******************************** gb_config_service 服务接口 ***********************************/
	 /**********************搜索车系名称**************************
	  */
	public static String CONFIGURE_GET_CARS	= "configure.get_cars";
	/**********************搜索专家信息**************************
	  */
	public static String EXPERT_GET_CARS = "public_expert.get_cars";
	
	/**
	 * The "public_expert." prefix is used here by the EXPERT_ keys and later by
	 * POST_GET_PUBLIC_EVALUATION and PUBLIC_EXPERT_GET_TECH_DETAIL, so field names do not show
	 * every key sharing it.
	 */
	public static String EXPERT_GET_TECH_INFO = "public_expert.get_tech_info";
	
	public static String EXPERT_MODIFY_TECH_INFO = "public_expert.modify_tech_info";
	
	public static String EXPERT_SET_EXPERT_INFO = "public_expert.set_expert_info";
	
	public static String EXPERT_GET_CAR_CLASSIFICATION = "public_expert.get_car_classification";
	
	/************************configure.config_cars************************/
	public static String CONFIGURE_CONFIG_CARS = "configure.config_cars";
	
	
	/************************注册远程驾瞻管家协议************************/
	public static String PRODUCT_REGIST_PRODUCT = "product.regist_product";
	
	public static String ONE_KEY_DIAG_GET_CAR_BRAND_LIST_FOR_DBSCAR_PRO = "one_key_diag.get_car_brand_list_for_dbscar_pro";
	
	/**********************发送诊断流程**************************/
	public static String ONE_KEY_DIAG_BEGIN_ONE_KEY_DIAG_CALC = "one_key_diag.begin_one_key_diag_calc";
	
	/**
	 * ONE_KEY_DIAG_BEGIN_ONE_KEY_DIAG_CALC and this field are distinct keys whose values differ
	 * only by the "begin_" part after the "one_key_diag." prefix.
	 */
	public static String ONE_KEY_DIAG_ONE_KEY_DIAG_CALC = "one_key_diag.one_key_diag_calc";
	/**************************获得最新版本号及各个版本类型*******************************************/
	
	public static String ONE_KEY_DIAG_GET_SOFT_INFO_FOR_DBSCAR_PRO = "one_key_diag.get_soft_info_for_dbscar_pro";
	
	public static String ONE_KEY_DIAG_GET_CONFIGED_ALL_INFO = "one_key_diag.get_configed_all_info";
	
	public static String ONE_KEY_DIAG_GET_CONFIGED_INI_FILE_INFO = "one_key_diag.get_configed_ini_file_info";
	/******************************** end ***********************************/
	
	public static String ONE_KEY_DIAG_GET_DIAG_SOFT_MAX_VERSION_BY_SERIAL_NO = "one_key_diag.get_diag_soft_max_version_by_serial_no";
	
	
	/******************************** gb_config_service 服务接口 ***********************************/
	/***********************发表文章************************/
	public static String POST_PUBLISH	= "post.publish";
	/***********************转发文章************************/
	public static String POST_TRANSPOND	= "post.transpond";
	/***********************删除文章************************/
	public static String POST_DELETE	= "post.delete";
	/***********************评论文章************************/
	public static String POST_COMMENT_ADD	= "post.comment_add";
	/***********************删除评论************************/
	public static String POST_COMMENT_DELETE	= "post.comment_delete";
	/***********************点赞************************/
	public static String POST_ATTITUDE_ADD	= "post.attitude_add";
	/***********************取消点赞************************/
	public static String POST_ATTITUDE_DELETE	= "post.attitude_delete";
	/***********************个人信息流************************/
	public static String POST_SELF	= "post.self";
	/***********************好友信息流************************/
	public static String POST_FRIENDS	= "post.friends";
	/***********************文章读取************************/
	public static String POST_GET	= "post.get";
	/***********************好友发布消息************************/
	public static String POST_MESSAGE	= "post.message";
	/***********************发布的文本资料************************/
	public static String POST_FILE	= "post.file";
	/***********************车主、专家信息流************************/
	public static String POST_OWNER	= "post.owner";
	
	/***********************状态信息流************************/
	public static String POST_CONDITION = "post.condition";
	
	/***********************技师信息流************************/
	public static String POST_TECHNICIAN = "post.technician";
	/***********************朋友圈设置可见权限************************/
	public static String POST_SET_CONFIG = "post.set_config";
	/***********************朋友圈获取可见权限************************/
	public static String POST_GET_CONFIG = "post.get_config";
	/***********************设置黑名单************************/
	public static String POST_SET_BLACKLIST = "post.set_blacklist";
	/***********************获取黑名单************************/
	public static String POST_GET_BLACKLIST = "post.get_blacklist";
	/***********************不看他************************/
	public static String POST_SET_NOSEE = "post.set_nosee";
	/***********************不看他获取列表************************/
	public static String POST_GET_NOSEE = "post.get_nosee";
	
	/******************************** end ***********************************/
	
	
	/******************************** gb_help_service 服务接口 ***********************************/
	public static String HELP_FEEDBACK = "feedback.post";
	//************************* gb_map_service 服务接口 ***********************************/
	
	public static String MAP_MAP_POINT_RECTIFY = "map.map_point_rectify";
	
	//************************* end ***********************************/
	
	
	
	//************************* gb_user_mine_car_service 服务接口 ***********************************/
	public static String MINE_CAR_SAVE_MINE_CAR_INFO = "mine_car.save_mine_car_info";
	
	public static String MINE_CAR_QUERY_MINE_CAR_INFO = "mine_car.query_mine_car_info";
	
	public static String MINE_CAR_UPDATE_MINE_CAR = "mine_car.update_mine_car";
	
	public static String MINE_CAR_REMOVE_MINE_CAR = "mine_car.remove_mine_car";
	
	/**
	 * MINE_CAR_QUERY_CAR_TYPE near the end also uses the "mine_car." prefix, outside this section.
	 */
	public static String MINE_CAR_QUERY_X431_CAR_SERIES = "mine_car.query_x431_car_series";
	
	//************************* end ***********************************/
	
	
	
	
	//************************* gb_gps_info_service 服务接口 ***********************************/
	public static String GPS_INFO_GET_HISITORY_POSITION_RECORD = "gps_info.get_hisitory_position_record";
	
	public static String GPS_INFO_GET_MILEAGE = "gps_info.get_mileage";
	//************************* end ***********************************/
	
	
	//************************* gb_lbs_mileage_service 服务接口 ***********************************/
	public static String LBS_MILEAGE_SERVICE_GET_NEARBY = "lbs_mileage_service.get_nearby";
	
	/**
	 * Despite sitting under the lbs mileage heading, this value uses the "gps_info." prefix shared
	 * with the two GPS_INFO_ keys above.
	 */
	public static String GPS_INFO_GET_DATA = "gps_info.get_data";
	//************************* 常规检测接口 ***********************************/
	public static String REPORT_UPLOAD = "report.upload";
	//*************************诊断报告 ***********************************/
	public static String REPORT_QUERY = "report.query";
	//*************************违章查询 ***********************************/
	public static String PECCANCY_TEMP_FIND = "peccancy.temp_find";
  //*************************定时拉取信息 ***********************************/
	public static String PECCANCY_QUERY = "peccancy.query";
	//************************* end ***********************************/
	
	//************************* 上传离线诊断报告 ***********************************/
	public static String REPORT_UPLOAD_DIAGNOSTIC = "report.upload_diagnostic";
	//************************* 拉取离线诊断报告列表 ***********************************/
	public static String REPORT_QUERY_DIAGNOSTIC = "report.query_diagnostic";
	//************************* 动态获取车型类书列表 ***********************************/
	public static String MINE_CAR_QUERY_CAR_TYPE = "mine_car.query_car_type";
	//************************* vip列表 ***********************************/
	public static String  MY_VIP_LIST="product_pub.golo_list_base_info";
	//************************* 关注专家列表 ***********************************/
	public static String  MY_FOCUSCLIENT_LIST="pubaccount_service.user_attention_pub";
	//************************* 技师id ***********************************/
	public static String  MY_TECH_ID="pubaccount.pid_byt";
	/**
	 * The field name begins with POST_ but its value begins with "public_expert.", so it is not
	 * one of the "post." keys listed earlier.
	 */
	public static String  POST_GET_PUBLIC_EVALUATION="public_expert.get_customer_review_for_tech";
	//************************* 技师详情 ***********************************/
	public static String  PUBLIC_EXPERT_GET_TECH_DETAIL="public_expert.get_tech_detail";
	//************************* vip详情 ***********************************/
	public static String  MY_VIP_USER_INFO="product_pub.golo_detail_info";
	
	//************************* 预警系统 ***********************************/
	public static String WARNING_INFO="client.get_history";
	
	/**
	 * WARNING_INFO and WARNING_STATE carry the "client." prefix, not "warning.", so they are
	 * separate from WARNING_GET_ITEMS and WARNING_SETWARNING despite the shared name.
	 */
	public static String WARNING_STATE="client.read";
	
	//************************* 远程诊断服务器地址 ***********************************/
	public static String REMOTEDIAG_ADDRESS ="remote_diagnostics_service.get_address";
	//************************* 硬件检测升级 ***********************************/
	  
	public static String DIAGSOFT_DOWNLOAD ="diagsoft.download";
	
	/**
	 * The keys from here to ALIPAY_NOTIFY_RECEIVER take a different form: a single name ending in
	 * ".action" rather than a lowercase prefix and method joined by a dot.
	 */
	public static String PUBLICSOFT_DOWNLOAD ="downloadpublicsoftws.action";
	
	public static String PUBLICSOFT_DOWNLOAD_DOCUMENT ="downloadDocumentWs.action";
	
	public static String PUBLICSOFT_DOWNLOAD_PHONE_SOFT ="downloadPhoneSoftWs.action";
	
	public static String PUBLICSOFT_DOWNLOAD_DIAG_SOFT ="downloadDiagSoftWs.action";
	
	public static String DISCOUNT_SHOW_DISCOUNT_INFO ="showSysDiscountInfo.action";
	
	
	//************************* PAYPAL支付 ***********************************/
	  
	public static String PAYPAL_MOBILE_PAYPAL ="enterMobilePaypal.action";
	
	public static String ALIPAY_MOBILE_ALIPAY = "enterMobileAlipay.action";
	
	public static String ALIPAY_NOTIFY_RECEIVER = "alipayRSANotifyReceiver.action";
	/******************************** 基础URL *************************************/
	
	public static String BASIC_URL = "api.x431";
	
	
	/**
	 * Held as a String, unlike the int code in NormalBillInfoResult, so checks against it need
	 * equals and a null test rather than ==.
	 */
	private String code;
	
	private String msg;
	
	private String version;
	
	private String area;
	
	/**
	 * Elements are InterfaceUrl objects; the list is stored and returned by reference, as the
	 * accessors below show, so a caller that changes the list it passed in also changes this
	 * object's contents.
	 */
	private List<InterfaceUrl> urlList;
	
	/**
	 * Returns null until setCode has run, since the field has no initial value.
	 */
	public String getCode() {
		return code;
	}
	
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * May return null when setUrlList was never called; callers iterating it should check first.
	 */
	public List<InterfaceUrl> getUrlList() {
		return urlList;
	}

	/**
	 * Keeps the given list itself, not a copy, and accepts null, which toString then prints as
	 * urlList=null.
	 */
	public void setUrlList(List<InterfaceUrl> urlList) {
		this.urlList = urlList;
	}

	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Builds the text with string concatenation, so each null field appears as "null" and urlList
	 * is rendered through the list's own toString, which in turn calls toString on each
	 * InterfaceUrl.
	 */
	@Override
	public String toString() {
		// For example, with only code set to "0" the result is "InterfaceConfig [code=0, msg=null,
		// version=null, area=null, urlList=null]".
		return "InterfaceConfig [code=" + code + ", msg=" + msg + ", version="
				+ version + ", area=" + area + ", urlList=" + urlList + "]";
	}
	
}
