/*
 * Serializable value holding a server reply's code, area, message and version, plus a catalogue of
 * server action names, most in "module.method" form with a note on what each requests. The action
 * names are non-final static Strings, so any code can reassign one at runtime and every later
 * reader sees the new value. Static fields are not serialized, so the action names never travel
 * with an instance.
 */
package com.renvenix.sharesdk.share;

import java.io.Serializable;

public class InterfaceConfig implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable across builds; changing it makes existing
	 * serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4943596269595205500L;

	/**
	 * Only these four instance fields are serialized; none is checked, and each stays null until
	 * its setter is called.
	 */
	private String code;
	private String area;
	private String msg;
	private String version;

	/**
	 * The part before the dot names the module and the part after it the method, so
	 * "user.set_area" is method set_area of module user.
	 */
	public static String CONFIG_URLS = "config.urls";// 获取配置所有URL URL_FILE
	public static String USER_GET_BASE_INFO = "user.get_base_info";// 根据user_id获取用户基本信息
	public static String USER_SET_BASE = "user.set_base";// 设置修改用户基本信息
	public static String USER_SET_AREA = "user.set_area";// 修改用户地区信息
	public static String USER_UNBIND_TEL = "user.unbind_tel";// 解绑手机号码
	public static String USER_GET_CONTACT = "user.get_contact";// 获取用户联系方式
	public static String USER_SET_EXT = "user.set_ext";// 修改用户附加信息
	public static String USER_GET_PRICONF = "user.get_priconf";// 获取用户私有配置内容
	public static String USER_SET_CONF = "user.set_conf";// 设置修改用户私有配置内容
	public static String USER_GET_COMMON = "user.get_common";// 获取自定义常用内容
	public static String USER_GET_RAND_HOBBY = "user.get_rand_hobby";// 获取随机标签
	public static String USER_GET_HOBBY = "user.get_hobby";// 获取已使用的标签
	public static String VERIFY_REQ_SEND_CODE = "verify.req_send_code";// 请求发送验证码
	public static String VERIFY_VERIFY_CODE = "verify.verify_code";// 验证码校验
	public static String VERIFY_RESET_PASS = "verify.reset_pass";// 重置手机号码的密码
	public static String AREA_GET_COUNTRY_LIST = "area.get_country_list";// 获取国家和国家编号列表
	public static String AREA_GET_COUNTRY = "area.get_country";// 根据国家编号获取国家名称或根据国家名称获取国家编号
	public static String AREA_GET_PROVINCE = "area.get_province";// 根据省份编号获取省份名称或根据省份名称获取省份编号
	public static String AREA_GET_CITY = "area.get_city";// 根据城市编号获取城市名称或根据城市名称获取城市编号

	public static String LBS_GET_NEARBY = "lbs.get_nearby";// 附近搜索周围用户
	public static String LBS_CLEAR_LOCATION = "lbs.clear_location";// 清除LBS数据
	public static String LBS_UPDATE_LOCATION = "lbs.update_location";// 更新LBS地址数据
	public static String LBS_GET_NEARBY_REPAIRSHOP = "lbs.get_nearby_repairshop";// 按经纬度搜索附近维修店

	/**
	 * LOGIN and REGISTER carry no module prefix, unlike most names here.
	 */
	public static String LOGIN = "login";// 登录接口
	public static String REGISTER = "register"; // 注册接口
	public static String USER_SEARCH = "user.search";// 查找用户信息
	public static String USER_GET_FACE = "user.get_face";// 获取用户头像
	public static String USER_SET_FACE = "user.set_face";// 设置修改用户头像
	public static String FRIEND_ADD = "friend.add";// 申请添加
	public static String FRIEND_ENSURE_ADD = "friend.ensure_add";// 确定添加
	/**
	 * VERSION_LAST and VERSION_LATEST are distinct strings even though their notes match; a caller
	 * reaches whichever method it names.
	 */
	public static String VERSION_LAST = "version.last";// 获取最新版本
	public static String VERSION_LATEST = "version.latest"; // 获取最新版本
	public static String PUBLIC_USERS = "public.users";// 获取用户信息
	public static String FILE_UPLOAD = "file.upload";// 文件上传

	// ========= 群组接口 ========//
	public static String GROUP_QUIT = "group.quit";// 退出群
	public static String GROUP_LIST = "group.list";// 获取群列表
	public static String GROUP_CREATE = "group.create";// 创建群
	public static String GROUP_INVITE = "group.invite";// 群邀请
	public static String GROUP_MEMBER = "group.member";// 获取群成员
	public static String GROUP_MEMBER_DETAIL = "group.member_detail";// 获取群成员详细信息
	public static String GROUP_RELIEVE = "group.relieve";// 解除群
	public static String GROUP_KICKED = "group.kicked";// 批量踢除人

	// ========= 黑名单接口 ========//
	public static String BLACKLIST_ADD = "blacklist.add";// 添加黑名单
	public static String BLACKLIST_LIST = "blacklist.list";// 获取黑名单
	public static String BLACKLIST_DELETE = "blacklist.delete";// 删除黑名单
	public static String BLACKLIST_IS_BLACKLIST = "blacklist.is_blacklist";// 判断指定好友或公众号是否存在黑名单

	// ========= 好友接口 ========//
	public static String FRIEND_LIST = "friend.list";// 获取好友列表
	public static String FRIEND_DETAIL = "friend.detail";// 获取好友详细信息
	public static String FRIEND_WAGGLE = "friend.waggle";// 晃一晃
	public static String FRIEND_DELETE = "friend.delete";// 删除好友
	public static String FRIEND_RENAME = "friend.rename";// 好友改名
	public static String FRIEND_MOBILEBOOK = "friend.mobilebook";// 获取手机用户

	// ========= 公众号接口 ========//
	public static String PUBACCOUNT_USER_ATTENTION_PUB = "pubaccount.user_attention_pub";// 添加关注公众号
	public static String PUBACCOUNT_USER_REMOVE_PUB = "pubaccount.user_remove_pub";// 移除关注公众号
	public static String PUBACCOUNT_LIST_PUB = "pubaccount.list_pub";// 获取关注公众号列表
	public static String PUBACCOUNT_PUB_DETAIL = "pubaccount.pub_detail";// 获取公众号详细信息
	public static String PUBACCOUNT_SEARCH_LIKE = "pubaccount.search_like";// 搜索公众号

	public static String USER_GETPRODUCTS = "user.getproducts";// 获取用户所有产品
	public static String WARNING_GET_ITEMS = "warning.get_items";// 获取维保的项目
	public static String WARNING_SETWARNING = "warning.setwarning";// 设置项目
	public static String WARNING_SET_PARAM = "warning_set_param";// 维保参数设置
	public static String DATASTREAM_GETFAULTCODES = "datastream.getfaultcodes";// 获取通信协议
	public static String DATASTREAM_GETSYSDATASTREAM = "datastream.getsysdatastream";// 获取系统数据流
	public static String DATASTREAM_GETOBDDATALIST = "datastream.getobddatalist";// 获取OBD协议对应的车列表
	public static String DATASTREAM_GETDFDATALISTT = "datastream.getdfdatalistt";// 获取道夫（dapa）协议反回的车列表
	public static String VEHICLE_FIND = "vehicle.find";// 查询车辆违章信息
	public static String VEHICLE_ADD = "vehicle.add";// 增加车辆违章信息
	public static String VEHICLE_SET = "vehicle.set";// 修改已有汽车违章信息
	public static String VEHICLE_DEL = "vehicle.del";// 删除汽车违章信息
	public static String PECCANCY_FIND = "peccancy.find"; // 点击全国搜索按钮执行的接口

	public static String ACCOUNT_GET_DATA = "account.get_data";// 获取账户信息
	public static String ACCOUNT_ADD_AMOUNT = "account.add_amount";// 增加账户通讯币或信息币
	public static String ACCOUNT_MULIT_ADD = "account.mulit_add";// 批量增加账户通讯币和信息币
	public static String VEHICLE_EXAMINATION = "vehicle.examination";// 获取车辆年审信息

	public static String CONFIGURE_GET_CARS = "configure.get_cars";// 从服务器获取车型配置信息
	public static String CONFIGURE_CONFIG_CARS = "configure.config_cars";// 上传车型配置信息至服务器。

	public static String PRODUCT_REGIST_PRODUCT = "product.regist_product";// 用户产品绑定

	public static String ONE_KEY_DIAG_GET_CAR_BRAND_LIST_FOR_DBSCAR_PRO = "one_key_diag.get_car_brand_list_for_dbscar_pro";// 获取汽车品牌列表接口
	public static String ONE_KEY_DIAG_BEGIN_ONE_KEY_DIAG_CALC = "one_key_diag.begin_one_key_diag_calc";// 开始一键诊断计算
	public static String ONE_KEY_DIAG_ONE_KEY_DIAG_CALC = "one_key_diag.one_key_diag_calc";// 根据之前计算得到的信息获取指定车辆类型的诊断软件

	public static String ONE_KEY_DIAG_GET_SOFT_INFO_FOR_DBSCAR_PRO = "one_key_diag.get_soft_info_for_dbscar_pro";// 根据条件查询诊断软件的安装信息
	public static String ONE_KEY_DIAG_GET_CONFIGED_ALL_INFO = "one_key_diag.get_configed_all_info";// 查询诊断软件说的所有的配置信息
	public static String ONE_KEY_DIAG_GET_CONFIGED_INI_FILE_INFO = "one_key_diag.get_configed_ini_file_info";// 查询诊断软件示得ini配置信息
	public static String ONE_KEY_DIAG_GET_DIAG_SOFT_MAX_VERSION_BY_SERIAL_NO = "one_key_diag.get_diag_soft_max_version_by_serial_no"; // 查询诊断软件最新UA版本信息

	// 车友圈接口
	public static String POST_PUBLISH = "post.publish";// 发表帖子／求助
	public static String POST_TRANSPOND = "post.transpond";// 转发帖子
	public static String POST_DELETE = "post.delete";// 删除#发表的帖子
	public static String POST_COMMENT_ADD = "post.comment_add";// 添加评论
	public static String POST_COMMENT_DELETE = "post.comment_delete";// 删除评论
	public static String POST_ATTITUDE_ADD = "post.attitude_add";// 赞帖子
	public static String POST_ATTITUDE_DELETE = "post.attitude_delete";// 取消赞帖子
	public static String POST_SELF = "post.self";// 出我发表的帖子
	public static String POST_FRIENDS = "post.friends";// 获取好友的帖子
	public static String POST_GET = "post.get";// 获取单个贴子

	public static String POST_MESSAGE = "post.message";// 获取贴子的评论
	public static String POST_FILE = "post.file";// 获取帖子的回复
	public static String POST_OWNER = "post.owner";// 获取自己的帖子
	public static String POST_TECHNICIAN = "post.technician";// 获取自己的回复列表

	public static String POST_SET_CONFIG = "post.set_config";// 设置公开类型等用户配置信息
	public static String POST_GET_CONFIG = "post.get_config";// 获取用户的配置信息
	public static String POST_SET_BLACKLIST = "post.set_blacklist";// 将指定用户加入到黑名单
	public static String POST_GET_BLACKLIST = "post.get_blacklist";// 获取用户的黑名单
	public static String POST_SET_NOSEE = "post.set_nosee";// 将某人设置为不看他（她）
	public static String POST_GET_NOSEE = "post.get_nosee";// 获取用户的不看列表

	// 高精度地图之车辆自主纠偏接口
	public static String MAP_MAP_POINT_RECTIFY = "map.map_point_rectify";

	public static String MINE_CAR_SAVE_MINE_CAR_INFO = "mine_car.save_mine_car_info";
	public static String MINE_CAR_QUERY_MINE_CAR_INFO = "mine_car.query_mine_car_info";
	public static String MINE_CAR_UPDATE_MINE_CAR = "mine_car.update_mine_car";
	public static String MINE_CAR_REMOVE_MINE_CAR = "mine_car.remove_mine_car";
	public static String MINE_CAR_QUERY_X431_CAR_SERIES = "mine_car.query_x431_car_series";

	public static String GPS_INFO_GET_HISITORY_POSITION_RECORD = "gps_info.get_hisitory_position_record";
	public static String GPS_INFO_GET_MILEAGE = "gps_info.get_mileage";
	public static String LBS_MILEAGE_SERVICE_GET_NEARBY = "lbs_mileage_service.get_nearby";
	public static String GPS_INFO_GET_DATA = "gps_info.get_data";
	public static String REPORT_UPLOAD = "report.upload";
	public static String REPORT_QUERY = "report.query";
	//  获取临时实时的违章信息
	public static String PECCANCY_TEMP_FIND = "peccancy.temp_find";
	
	/**
	 * Plain accessors for the instance fields, with no copy or check.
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
}
