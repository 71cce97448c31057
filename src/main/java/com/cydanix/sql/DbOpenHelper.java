/*
 * Manages the local SQLite database: first open creates the app_list table, and an upgrade drops
 * and recreates it, then adds columns to group_chat. getHelper hands out one shared helper per
 * process, and its query and exec methods run raw SQL on a database the caller passes in, each
 * call locked on the helper.
 */
package com.cydanix.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	public static final boolean Debug = false;
	public static final String MESSAGES1 = "messages";
	public static final String OID = "oid";
	public static final String P_OID = "p_oid";
	public static final String POINT_ID = "point_id";
	public static final String CID = "cid";
	public static final String TYPE = "type";
	public static final String TABLE_NAME = "object_message";
	public static final String TABLE_NAME2 = "main_chat";
	// 版本
	private static final int DB_VERSION = 6;
	// 数据库名
	private static final String DB_NAME = "winet";
	private static DbOpenHelper instance;

	public DbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Lazily builds the single shared helper; the first caller's context is kept for all later
	 * calls.
	 */
	public static synchronized DbOpenHelper getHelper(Context context) {
		if (instance == null)
			instance = new DbOpenHelper(context);
		return instance;
	}

	/**
	 * Closes the shared helper, so getHelper must have been called first or instance is still
	 * null.
	 */
	public synchronized void closeDatabase() {
		instance.close();
	}

	// 用于存放建表语句
	private static final String CREATE_TABLE = "create table if not exists app_list ( "
			+ "id integer primary key autoincrement,"
			+ " title VARCHAR,"
			+ " package VARCHAR,"
			+ " payment INTEGER DEFAULT 0,"
			+ " enabled INTEGER DEFAULT 0);";

	// 初始建表
	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);

	}

	public synchronized Cursor query(SQLiteDatabase db, String sql) {
		return db.rawQuery(sql, null);
	}

	public synchronized void exec(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Upgrading discards every app_list row, since onCreate rebuilds the table empty.
		db.execSQL("DROP TABLE IF EXISTS app_list");
		onCreate(db);
	

		String sql;
		// Here oldVersion is always below DB_VERSION 6, so both column blocks run on each upgrade;
		// any exception is printed and skipped.
		if (425 > oldVersion) {
			try {
				sql = "ALTER TABLE group_chat ADD COLUMN chat_img_remote VARCHAR;";
				db.execSQL(sql);

				sql = "ALTER TABLE group_chat ADD COLUMN chat_img2_remote VARCHAR;";
				db.execSQL(sql);
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}

		if (426 > oldVersion) {
			try {
				sql = "ALTER TABLE group_chat ADD COLUMN date2 DATETIME;";
				db.execSQL(sql);
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}

	}
}
