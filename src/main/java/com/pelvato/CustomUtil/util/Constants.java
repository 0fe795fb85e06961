/*
 * Holds one mutable debug flag and many int and String constants that the rest of the program
 * reads instead of repeating literals. DEBUG_LOG is read at crash time by CrashExceptionHandler,
 * which shows its restart toast only while the flag is true. The String values are grouped under
 * headers for a cache store, messages, locations, uploads, units, goods categories, online and
 * snapshot goods, orders, news and gifts, and read as table and column keys. The int values pair
 * device-type codes with display names and supply distinct message codes.
 */
package com.pelvato.CustomUtil.util;

/**
 * Every member is static, so the class is used only through its name and instances carry nothing.
 */
public class Constants {
	/**
	 * This flag is not final, so code can change it at runtime and every reader sees the new
	 * value; CrashExceptionHandler checks it on each crash. The final constants below are
	 * compile-time constants, so Java copies their values into each class that uses them, and a
	 * change here takes effect there only after those classes are recompiled.
	 */
	public static boolean DEBUG_LOG = true;
	// app id
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * SUNMI_NAME is the display label and SUNMI the uppercase token; SUNMI_FLAG below is a
	 * separate int with no link to either inside this class.
	 */
	public static final String SUNMI_NAME = "商米";
	public static final String SUNMI = "SUNMI";
	// 请求支付的状态
	public static final int CAP_SUCCESS = 100;
	/**
	 * A bare relative directory name with no separator, so whoever uses it decides which parent
	 * folder it goes under.
	 */
	public static final String DIR_LOG = "log";

	public static final int SUNMI_FLAG = 9;

	/** 数据库名字 */
	public static final String DATABASE_NAME = "database_name_cache";

	/** 操作数据表名字 */
	public static final String TABLE_CACHE = "table_cache";// cache
	/** 操作数据表名字 */
	public static final String TABLE_MESSAGE = "table_message";

	/** ID */
	public static final String ID = "_id";

	/** name */
	public static final String NAME = "name";
	/** 缓存数据时间 */
	public static final String TIME = "time";
	/** 内容 */
	public static final String VALUE = "value";
	/** KEY */
	public static final String KEY = "key";
	/** MESSAGE TYPE */
	public static final String MESSAGE_TYPE = "msg_type";
	/** MESSAGE TITLE */
	public static final String MESSAGE_TITLE = "msg_title";
	/** MESSAGE BODY */
	public static final String MESSAGE_CONTENT = "msg_content";
	/** MESSAGE DATA */
	public static final String MESSAGE_DATA = "msg_data";
	/** MESSAGE TIME */
	public static final String MESSAGE_TIME = "msg_time";
	/** MESSAGE ID */
	public static final String MSG_ID = "msg_id";
	/** MESSAGE IS READ */
	public static final String MESSAGE_IS_READ = "msg_is_read";

	/* 用户登录次数 */
	public static final String VISIT_COUNT = "visit_count";

	/* 当前操作数据表 */
	public static final String TABLE_HISTORY_LOCATION = "table_history_location";
	/* 当前操作数据表 */
	public static final String TABLE_BUSINESS_CIRCLE = "table_business";
	/* 历史定位ID */
	public static final String HISTORY_LOCATION_ID = "history_location_id";
	/* 历史定位位置 */
	public static final String HISTORY_LOCATION = "history_location";
	/* 历史定位地理位置坐标点，经度 */
	public static final String GEOGRAPHICAL_LONGITUDE = "geographical_longitude";
	/* 历史定位地理位置坐标点，纬度 */
	public static final String GEOGRAPHICAL_LATITUDE = "geographical_latitude";
	/* 历史定位时间 */
	public static final String HISTORY_TIME = "history_time";

	/* 历史搜索数据表 */
	public static final String HISTORY_SUPPORT = "history_support";

	public static final String REMARK = "remark";
	
	/* 操作者ID */
	public static final String LOCAL_OPERATOR_ID = "local_operator_id";
	/* 商家ID */
	public static final String LOCAL_STORE_ID = "local_seller_id";

	public static final String IS_UP_LOAD = "is_up_load";
	/* 关联ID */
	public static final String OFFLINE_SYNC_ID = "offline_sync_id";

	/* 网络请求类型 */
	public static final String AUTH_METHOD = "auth_method";

	/* 请求时间 */
	public static final String OFFLINE_TIME = "offline_time";
	/* 请求返回数据 */
	public static final String OFFLINE_DATA = "offline_data";

	public static final String VERSION = "version";
	
	/* 网络数据上传日志表 */
	public static final String UPLOAD_LOG_TABLE = "upload_log_table";

	/**
	 * Differs from UPLOAD_LOG_TABLE only by the offline_ prefix, while the time, failure and
	 * success keys that follow carry no such prefix, so the two table names are easy to swap.
	 */
	public static final String OFFLINE_UPLOAD_LOG_TABLE = "offline_upload_log_table";
	
	/* 上传时间 */
	public static final String UPLOAD_LOG_TIME = "upload_log_time";
	
	/* 上传失败 */
	public static final String UPLOAD_LOG_FAILURE = "upload_log_failure";
	
	/* 上传成功 */
	public static final String UPLOAD_LOG_SUCCESS = "upload_log_success";

	/**
	 * The unit id and name keys here are different strings from ONLINE_GOODS_UNIT_ID and
	 * ONLINE_GOODS_UNIT_NAME, so these columns are named differently from the goods table's unit
	 * fields.
	 */
	public static final String TABLE_GOODS_UNITS = "table_goods_units";
	public static final String UNIT_SERVER_ID = "unit_server_id";
	public static final String UNIT_NAME = "unit_name";

	// 商品分类表
	public static final String GOODS_CATEGORY_TABLE = "goods_category_table";
	public static final String GOODS_CATEGORY_STORE_ID = "goods_category_store_id";
	public static final String GOODS_CATEGORY_CODE = "goods_category_code";
	/**
	 * The Java name ends in 1 but the stored value does not, so code that builds the key by hand
	 * must use goods_category_name.
	 */
	public static final String GOODS_CATEGORY_NAME1 = "goods_category_name";
	public static final String GOODS_CATEGORY_IMAGEURL = "goods_category_imageurl";
	public static final String GOODS_CATEGORY_PATH = "goods_category_path";
	public static final String GOODS_CATEGORY_PARENTID = "goods_category_parentid";
	public static final String GOODS_CATEGORY_CHILDCOUNT = "goods_category_childcount";
	public static final String GOODS_CATEGORY_ORDERNUM = "goods_category_ordernum";
	public static final String GOODS_CATEGORY_ENABLED = "goods_category_enabled";
	public static final String GOODS_CATEGORY_SELLERID = "goods_category_sellerid";

	// 在线商品表
	public static final String ONLINE_GOODS_TABLE = "online_goods_table";
	public static final String ONLINE_GOODS_NAME = "online_goods_name";
	/**
	 * The value is online_goods_pinyin, without the name part that the Java name suggests.
	 */
	public static final String ONLINE_GOODS_NAME_PINYIN = "online_goods_pinyin";
	public static final String ONLINE_GOODS_IMAGE = "online_goods_image";
	public static final String ONLINE_GOODS_DESCRIPTION = "online_goods_description";
	public static final String ONLINE_GOODS_PRICE = "online_goods_price";
	public static final String ONLINE_GOODS_VIP_PRICE = "online_goods_vip_price";
	public static final String ONLINE_GOODS_COST_PRICE = "online_goods_cost_price";
	public static final String ONLINE_GOODS_CATEGORYID = "online_goods_categoryid";
	public static final String ONLINE_GOODS_SKU_NUMBER = "online_goods_sku_number";
	public static final String ONLINE_GOODS_UNIT_ID = "online_goods_unit_id";
	public static final String ONLINE_GOODS_UNIT_NAME = "online_goods_unit_name";
	public static final String ONLINE_GOODS_BARCODE = "online_goods_barcode";
	public static final String ONLINE_GOODS_STOCK_NUMBER = "online_goods_stock_number";
	public static final String ONLINE_GOODS_STORAGE_STATUS = "online_goods_storage_status";
	public static final String ONLINE_GOODS_DELETE = "online_goods_delete";
	public static final String ONLINE_GOODS_DISCOUNT = "online_goods_discount";
	public static final String ONLINE_GOODS_SHOW_LEVEL = "online_goods_show_level";
	public static final String ONLINE_GOODS_CREDITS = "online_goods_credits";
	// 快照商品表
	public static final String SNAPSHOT_GOODS_TABLE = "snapshot_goods_table";
	public static final String ORDER_ID = "order_id";
	public static final String GOODS_ID = "goods_id";
	/**
	 * These keys for server id, seller id, times and sales follow the snapshot header yet carry
	 * the online_goods_ prefix.
	 */
	public static final String ONLINE_GOODS_SERVER_ID = "online_goods_server_id";
	public static final String ONLINE_GOODS_SELLER_ID = "online_goods_seller_id";
	public static final String ONLINE_GOODS_CREATE_TIME = "online_goods_create_time";
	public static final String ONLINE_GOODS_UPDATA_TIME = "online_goods_updata_time";
	/**
	 * The value ends in sale_level, not sale_volume, so a lookup must use the string exactly as
	 * written.
	 */
	public static final String ONLINE_GOODS_SALE_VOLUME = "online_goods_sale_level";

	// 订单
	public static final String ORDER_TABLE = "order_table";
	public static final String ACTUALLY_AMOUNT = "actually_amount";
	public static final String CONSUMER_NUMBER = "consumer_number";
	public static final String INCOMING_TIME = "incoming_time";
	public static final String LINK_URL = "link_url";
	public static final String DESCRIPTION = "description";
	public static final String INTRODUCTION = "introduction";
	/**
	 * The value keeps the spelling receivalbe, so a correctly spelled key string would not match
	 * it.
	 */
	public static final String RECEIVALBE_AMOUNT = "receivalbe_amount";
	public static final String INVOICE_NO = "invoice_no";
	public static final String FINISHED_TIME = "finished_time";
	public static final String IS_OFF_LINE = "is_off_line";
	public static final String OPERATOR = "operator";
	public static final String STORE_NAME = "store_name";
	public static final String STORE_ID = "store_id";
	public static final String SELLER_ID = "seller_id";
	public static final String NUMBER = "number";
	/**
	 * The value is camelCase isPassword, unlike the snake_case keys around it.
	 */
	public static final String IS_PASSWORD = "isPassword";
	public static final String MERGE_CARD_PAYMENT_AMOUNT = "merge_card_payment_amount";

	public static final String DISCOUNT = "discount";
	public static final String ERASE_AMOUNT = "erase_amount";
	public static final String CUSTOMER_ID_NUMBER = "customer_id_number";
	public static final String CUSTOMER_PHONENUMBER = "customer_phonenumber";
	public static final String PAYMENT_TYPE = "payment_type";

	// 已读新闻表
	public static final String UNREAD_COUNT = "read_news_count";
	/**
	 * UNREAD_COUNT above holds read_news_count despite its Java name, so it shares the read_news_
	 * prefix with this tag and the table name.
	 */
	public static final String READ_NEWS_TAG = "read_news_tag";
	public static final String READ_NEWS_TABLE = "read_news_table";

	// 订单取消 订单修改日志表
	public static final String ORDER_LOG_TABLE = "order_log_table";
	public static final String CREATE_TIME = "create_time";
	public static final String ORDER_STATUS = "order_status";
	public static final String REVOKE_REMARK = "revoke_remark";
	public static final String REVOKE_OPERATOR_ID = "revoke_operator_id";
	public static final String CREATE_NAME = "create_name";
	public static final String CHANGED_STATUS = "changed_status";
	public static final String BUSINESS_ID = "business_id";
	public static final String REVOKE_OPERATOR_NAME = "revoke_operator_name";
	public static final String REVOKE_TIME = "revoke_time";
	public static final String STATUS = "status";
	public static final String EXPENSE_CARD_NAME = "expense_card_name";

	// 赠品表
	public static final String ORDER_GIFT_TABLE = "order_gift_table";
	public static final String GIFT_TOKEN_ID = "gift_token_id";
	public static final String GIFT_TOKEN_COUNT = "gift_token_count";
	public static final String GIFT_TOKEN_TOTAL_AMOUNT = "gift_token_total_amount";

	public static final String UPLOAD_COUNT = "upload_count";
	public static final String CHANGE_AMOUNT = "change_amount";
	public static final String BUSINESS_FAIL_COUNT = "business_fail_count";
	/**
	 * These two hold dotted, package-style strings rather than the snake_case keys around them.
	 */
	public static final String CUSTOMER_NAME = "com.pelvato.Customer";
	public static final String SELLER_NAME = "com.pelvato.Seller";
	public static final String PREPAID_CARD_ID = "prepaid_card_id";
	public static final String VALUE_AMOUNT = "value_amount";
	public static final String OTHER_RECEIVABLE_AMOUNT = "other_receivable_amount";
	public static final String PAYMENT_AMOUNT = "payment_amount";
	public static final String TOTAL_AMOUNT = "total_amount";
	public static final String EXPENSE_AMOUNT = "expense_amount";
	public static final String DISCOUNT_AMOUNT = "discount_amount";
	public static final String PAYMENT_MESSAGE = "payment_message";
	public static final String PAYMENT_NAME = "payment_name";
	public static final String PAYMENT_PROVIDER = "payment_provider";
	public static final String PAYMENT_TIME = "payment_time";
	public static final String OPERATOR_NAME = "operator_name";
	public static final String SERIAL_NUMBER = "serial_number";
	public static final String DISCOUNT_INFO_ID = "discount_info_id";
	public static final String OPERATOR_ID = "operator_id";

	public static final String OUTTRADE_ID = "outtrade_id";

	public static final String GOODS_TOTAL_AMOUNT = "goods_total_amount";
	public static final String PREFERENCE_TOTAL_AMOUNT = "preference_total_amount";

	public static final String GOODS_COUNT = "goods_count";
	public static final String GOODS_DISCOUNT_TOTAL_AMOUNT = "goods_discount_total_amount";
	/**
	 * Each int code is followed by its display name. The codes run 1, 6, 2 and 3, so they are
	 * neither contiguous nor in declaration order, and a lookup by code has to compare each value
	 * rather than index into an array.
	 */
	public static final int ANDROID_PHONE = 1;
	public static final String ANDROID_PHONE_NAME = "android手机商户端";
	public static final int ANDROID_PHONE_CUSTOM = 6;
	public static final String ANDROID_PHONE_CUSTOM_NAME = "android手机用户端";
	public static final int ANDROID_LAKALA_POS = 2;
	public static final String ANDROID_LAKALA_POS_NAME = "POSPOS";
	public static final int ANDROID_UNION_POST = 3;
	public static final String ANDROID_UNION_POST_NAME = "UNION_PAY_POS";

	/**
	 * REQUEST_CAP 101, MSG_TIMER 102, MSG_DELAY 103, MSG_GET_DATA 104 and MSG_FIRST_STEP 0x69,
	 * which is 105, follow CAP_SUCCESS at 100 without overlap, and CLOSE_CAPTURE at 3161 lies far
	 * outside that run. A new code that shares a handler with these must avoid all six values.
	 */
	public static final int MSG_TIMER = 102;
	public static final int REQUEST_CAP = 101;
	public static final int MSG_DELAY = 103;
	public static final int MSG_GET_DATA = 104;
	public static final int MSG_FIRST_STEP = 0x69;
	public static final int CLOSE_CAPTURE = 3161;

	public static final String ENTRANCE_ACTION = "entrance_action";
	public static final String SEND_ERROR = "send_error";
	/**
	 * Both dialog types are negative, -10 and -11, so they cannot equal any of the positive
	 * message or device codes above.
	 */
	public static final int DIALOG_TYPE_ORDER_ONE = -10;
	public static final int DIALOG_TYPE_ORDER_TWO = -11;

	/**
	 * The value is custom_id, not customer_id, so it does not share the customer_ prefix of
	 * CUSTOMER_ID_NUMBER.
	 */
	public static final String CUSTOMER_ID = "custom_id";
	public static final String EQUIPMENT_NAME = "equipment_name";

	public static final String NEWS_GROUP = "news_group";
	
	/**
	 * The value spells collection normally, though the Java name ends in COLLECTIONE.
	 */
	public static final String IMAGE_URL_LIST_COLLECTIONE = "image_url_list_collection";
	
	public static final String PRAISE_COUNT = "praise_count";
	
	public static final String LINK_TITLE = "link_title";
	
	public static final String LINK_IMAGE_URL = "link_image_url";
	
	public static final String IMAGE_URL = "image_url";
	
	public static final String LOGO_IMAGE_URL = "logo_image_url";
	
	public static final String POSTSCRIPT = "postscript";
	
	public static final String GEOGRAPHICAL = "geographical";
	
	/**
	 * A dotted package-style string, unlike the column-style keys above.
	 */
	public static final String LAKALA_APPLICATION_SHOP = "com.centerm.lklapplicationshop";
}
