/*
 * Defines the app's local SQLite schema of fourteen tables: a key/value cache, messages, goods
 * units, goods and categories, upload statistics, orders with their snapshot goods, gifts and
 * logs, business-circle posts, read-news counters and location history. SQLiteOpenHelper calls
 * onCreate when the database file is first created, and it creates every table. When the stored
 * schema version is below DATABASE_VERSION, SQLiteOpenHelper calls onUpgrade instead. onUpgrade
 * clears some preferences, drops all fourteen tables and rebuilds them through onCreate, so no
 * rows survive an upgrade. Adding a table therefore means adding it to both the create list and
 * the drop list.
 */
package com.pelvato.CustomUtil.util.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvato.CustomUtil.AppFrame.BaseApplication;
import com.pelvato.CustomUtil.util.PreferenceUtil;

/**
 * 数据库操作
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * DATABASE VERSION
	 */
	private static final int DATABASE_VERSION = 59;

	/**
	 * 缓存表
	 */
	private static String CREATE_TABLE = "CREATE TABLE table_cache (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE ,key TEXT NOT NULL, value BLOB NOT NULL, time INTEGER NOT NULL);";

	/**
	 * 消息表
	 */
	private static String CREATE_MESSGE_TABLE = "CREATE TABLE table_message (msg_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE ,msg_content TEXT NOT NULL, msg_time INTEGER NOT NULL, msg_data INTEGER NOT NULL, msg_type INTEGER NOT NULL, msg_title TEXT, msg_is_read INTEGER NOT NULL);";

	/**
	 * 商品单位表
	 */
	private static String CREATE_GOODS_UNIT_TABLE = "CREATE TABLE table_goods_units (_id INTEGER NOT NULL PRIMARY KEY UNIQUE ," +
			"unit_name TEXT, local_seller_id INTEGER, local_operator_id INTEGER, unit_server_id INTEGER" +
			");";
	/**
	 * 商品表
	 */
	private static String CREATE_ONLINE_GOODS = "CREATE TABLE online_goods_table (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
			"online_goods_server_id INTEGER NOT NULL UNIQUE, online_goods_seller_id INTEGER, online_goods_name TEXT, " +
			"online_goods_description TEXT, online_goods_categoryid INTEGER DEFAULT NULL, " +
			"online_goods_unit_name TEXT, online_goods_unit_id LONG, online_goods_create_time INTEGER, " +
			"online_goods_sku_number TEXT, online_goods_cost_price DOUBLE, online_goods_barcode TEXT, " +
			"online_goods_image TEXT, online_goods_price DOUBLE, online_goods_vip_price DOUBLE, " +
			"online_goods_storage_status INTEGER DEFAULT 1, online_goods_updata_time INTEGER, online_goods_discount DOUBLE, " +
			"online_goods_credits INTEGER, version INTEGER DEFAULT 1, local_seller_id INTEGER, local_operator_id INTEGER, online_goods_pinyin TEXT, " +
			"online_goods_delete INTEGER DEFAULT 0, online_goods_sale_level INTEGER DEFAULT 0,online_goods_show_level INTEGER DEFAULT 0,online_goods_stock_number INTEGER);";



	/**
	 * 店铺商品分类表
	 */
	private static String CREATE_GOODS_CATEGORY_TABLE = "CREATE TABLE goods_category_table (_id INTEGER NOT NULL PRIMARY KEY UNIQUE, " +
			"goods_category_sellerid INTEGER, goods_category_store_id INTEGER, goods_category_code TEXT, " +
			"goods_category_name TEXT, goods_category_parentid INTEGER, goods_category_path TEXT, " +
			"goods_category_imageurl TEXT, goods_category_ordernum INTEGER, goods_category_enabled INTEGER, " +
			"local_seller_id INTEGER, local_operator_id INTEGER, goods_category_childcount INTEGER" +
			");";

	/**
	 * 上传数据统计表
	 */
	private static String CREATE_UPLOAD_LOG_TABLE = "CREATE TABLE upload_log_table (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"upload_count INTEGER, upload_log_success INTEGER, upload_log_failure INTEGER, local_seller_id INTEGER, " +
			"local_operator_id INTEGER, upload_log_time INTEGER" +
			");";

	/**
	 * 上传离线日志统计表
	 */
	private static String CREATE_OFFLINE_UPLOAD_TABLE = "CREATE TABLE offline_upload_log_table (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"upload_count INTEGER, upload_log_success INTEGER, local_seller_id INTEGER, " +
			"local_operator_id INTEGER, upload_log_failure INTEGER, upload_log_time INTEGER" +
			");";


	/**
	 * 全部订单
	 */
	private static String CREATE_ALL_ORDER_TABLE = "CREATE TABLE order_table (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"order_id INTEGER DEFAULT -1, seller_id INTEGER, store_id INTEGER, store_name TEXT, " +
			"custom_id INTEGER, customer_phonenumber TEXT, customer_id_number TEXT, prepaid_card_id INTEGER, " +
			"serial_number TEXT, description TEXT, create_time INTEGER, discount DOUBLE, " +
			"discount_info_id INTEGER, total_amount DOUBLE, receivalbe_amount DOUBLE, goods_discount_total_amount DOUBLE, " +
			"other_receivable_amount DOUBLE, actually_amount DOUBLE, discount_amount DOUBLE, preference_total_amount DOUBLE, " +
			"consumer_number INTEGER, gift_token_total_amount DOUBLE, expense_amount DOUBLE, " +
			"gift_token_count INTEGER, goods_total_amount DOUBLE, goods_count INTEGER, " +
			"merge_card_payment_amount DOUBLE, erase_amount DOUBLE, change_amount DOUBLE, payment_amount DOUBLE, " +
			"payment_type INTEGER, payment_provider TEXT, payment_message TEXT, " +
			"version INTEGER, payment_time INTEGER, auth_method INTEGER, outtrade_id TEXT, " +
			"operator_id INTEGER, operator_name TEXT, invoice_no TEXT, postscript TEXT, " +
			"status INTEGER, finished_time INTEGER, revoke_operator_id INTEGER, " +
			"local_seller_id INTEGER, local_operator_id INTEGER, revoke_operator_name TEXT, " +
			"revoke_remark TEXT, revoke_time INTEGER, is_up_load INTEGER, is_off_line INTEGER, " +
			"expense_card_name TEXT, payment_name TEXT" +
			");";
	/**
	 * 快照商品
	 */
	private static String CREATE_SNAPSHOT_GOODS_TABLE = "CREATE TABLE snapshot_goods_table (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"online_goods_seller_id INTEGER, online_goods_name TEXT, " +
			"online_goods_description TEXT, online_goods_categoryid INTEGER, " +
			"online_goods_sku_number TEXT, online_goods_image TEXT, local_seller_id INTEGER, " +
			"local_operator_id INTEGER, online_goods_price DOUBLE, online_goods_vip_price DOUBLE, " +
			"online_goods_discount DOUBLE, goods_count INTEGER, goods_id INTEGER, " +
			"order_id INTEGER, online_goods_barcode TEXT" +
			");";

	/**
	 * 赠送营销
	 */
	private static String CREATE_ORDER_GIFT = "CREATE TABLE order_gift_table (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"order_id INTEGER, gift_token_id INTEGER, value_amount DOUBLE, " +
			"name TEXT, local_seller_id INTEGER, local_operator_id INTEGER, " +
			"description TEXT, goods_id INTEGER, image_url TEXT, number TEXT" +
			");";


	/**
	 * 订单日志
	 */
	private static String CREATE_ORDER_LOG = "CREATE TABLE order_log_table (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"create_time INTEGER, remark TEXT, order_id INTEGER, " +
			"order_status TEXT, local_seller_id INTEGER, local_operator_id INTEGER, " +
			"changed_status TEXT, operator TEXT" +
			");";

	/**
	 * 商圈表
	 */
	private static String CREATE_BUSINESS_CIRCLE = "CREATE TABLE table_business (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"business_id INTEGER DEFAULT -1, business_fail_count INTEGER DEFAULT -1, " +
			"seller_id INTEGER, store_id INTEGER, introduction TEXT, " +
			"image_url_list_collection TEXT, link_url TEXT, link_title TEXT, " +
			"link_image_url TEXT, create_time INTEGER, create_name TEXT, " +
			"store_name TEXT, logo_image_url TEXT, visit_count INTEGER, " +
			"praise_count INTEGER, geographical TEXT, geographical_longitude TEXT, geographical_latitude TEXT, " +
			"equipment_name TEXT, local_seller_id INTEGER, send_error INTEGER DEFAULT 0" +");";

	/**
	 * 已读消息
	 */
	private static String CREATE_READ_NEWS = "CREATE TABLE read_news_table (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"read_news_tag TEXT, read_news_count INTEGER, incoming_time INTEGER, " +
			"news_group INTEGER DEFAULT 10" +");";

	/**
	 * 历史位置记录表
	 * */
	private static String CREATE_HISTORY_LOCATION ="CREATE TABLE table_history_location (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, " +
			"history_location TEXT, history_location_id INTEGER, history_time INTEGER, history_support INTEGER" +");";


	/**
	 * Kept only so onUpgrade can reach the application context and its PreferenceUtil instance.
	 */
	private Context mContext = null;
	public DatabaseHelper(Context context) {
		// Uses the file name database_name_cache with the default cursor factory; SQLiteOpenHelper
		// opens the file only on the first getReadableDatabase or getWritableDatabase call, not
		// here.
		super(context, "database_name_cache", null, DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * 创建数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No statement references another table, so their order is free; plain CREATE TABLE
		// without IF NOT EXISTS works because onCreate only runs on an empty database, either a
		// new file or the one onUpgrade has just emptied.
		db.execSQL(CREATE_TABLE);
		db.execSQL(CREATE_MESSGE_TABLE);
		// This _id is an INTEGER PRIMARY KEY without AUTOINCREMENT, as in goods_category_table, so
		// callers may store their own id; an omitted id gets the next rowid, which can reuse a
		// deleted maximum.
		db.execSQL(CREATE_GOODS_UNIT_TABLE);
		// online_goods_server_id is NOT NULL UNIQUE, so a second plain insert with the same server
		// id fails with a constraint error unless a conflict strategy is used.
		db.execSQL(CREATE_ONLINE_GOODS);
		db.execSQL(CREATE_GOODS_CATEGORY_TABLE);
		db.execSQL(CREATE_UPLOAD_LOG_TABLE);
		db.execSQL(CREATE_OFFLINE_UPLOAD_TABLE);
		// order_id defaults to -1 when an insert leaves it out.
		db.execSQL(CREATE_ALL_ORDER_TABLE);
		db.execSQL(CREATE_SNAPSHOT_GOODS_TABLE);
		db.execSQL(CREATE_ORDER_GIFT);
		db.execSQL(CREATE_ORDER_LOG);
		// business_id and business_fail_count default to -1 and send_error to 0 when omitted.
		db.execSQL(CREATE_BUSINESS_CIRCLE);
		// news_group defaults to 10, the same value SelectGroup.FindGroup returns for tags it does
		// not recognise.
		db.execSQL(CREATE_READ_NEWS);
		db.execSQL(CREATE_HISTORY_LOCATION);
	}

	/**
	 * 更新数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


		// Only an upgrade that starts from version 55 also wipes every stored preference; from
		// other versions, preferences are kept apart from the single entry removed below.
		if (oldVersion == 55){
			PreferenceUtil.getInstance(mContext.getApplicationContext()).deleteAll();
		}
		// Reads the saved store_id, or -1 when it is absent; a real id causes the preference keyed
		// by that id as text to be deleted, e.g. store_id 1024 removes the entry "1024".
		Long storeId = PreferenceUtil.getInstance(mContext.getApplicationContext()).getLong("store_id", -1l);
		if (storeId != null && storeId != -1L){
			PreferenceUtil.getInstance(mContext.getApplicationContext()).delete("" + storeId);
		}

		// Re-runs the application's onCreate while the upgrade is still in progress, before any
		// table is dropped.
		BaseApplication.getInstance().onCreate();

		// Each DROP uses IF EXISTS, so the sequence still succeeds when an older schema lacked
		// some of these tables; this list must stay in step with onCreate.
		db.execSQL("DROP TABLE IF EXISTS table_cache;");
		db.execSQL("DROP TABLE IF EXISTS table_message;");
		db.execSQL("DROP TABLE IF EXISTS table_goods_units;");
		db.execSQL("DROP TABLE IF EXISTS online_goods_table;");
		db.execSQL("DROP TABLE IF EXISTS goods_category_table;");
		db.execSQL("DROP TABLE IF EXISTS upload_log_table;");
		db.execSQL("DROP TABLE IF EXISTS offline_upload_log_table;");
		db.execSQL("DROP TABLE IF EXISTS order_table;");
		db.execSQL("DROP TABLE IF EXISTS snapshot_goods_table;");
		db.execSQL("DROP TABLE IF EXISTS order_gift_table;");
		db.execSQL("DROP TABLE IF EXISTS order_log_table;");
		db.execSQL("DROP TABLE IF EXISTS table_business;");
		db.execSQL("DROP TABLE IF EXISTS read_news_table;");
		db.execSQL("DROP TABLE IF EXISTS table_history_location;");
		// Recreates the empty schema at the new version; every cached, order and message row from
		// before the upgrade is gone.
		onCreate(db);
	}

}
