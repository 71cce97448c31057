/*
 * Checks DbOpenHelper under Robolectric. It covers writing and reading rows through the helper,
 * upgrading a hand-built version 5 database named winet to version 6, and closing the shared
 * helper's database.
 */
package com.cydanix.sql;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbOpenHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void execWritesRowsThatQueryReturnsWithDefaults() {
		DbOpenHelper helper = new DbOpenHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		helper.exec(db, "insert into app_list (title, package) values ('A', 'a')");
		try (Cursor c = helper.query(db, "select id, title, payment, enabled from app_list")) {
			assertEquals(1, c.getCount());
			assertTrue(c.moveToFirst());
			// Only title and package were inserted into an empty table, so id 1 and the zero
			// payment and enabled values come from the schema's defaults.
			assertEquals(1, c.getInt(0));
			assertEquals("A", c.getString(1));
			assertEquals(0, c.getInt(2));
			assertEquals(0, c.getInt(3));
		}
	}

	private SQLiteDatabase upgrade(boolean groupChat) {
		// Uses the same name the helper reports, so the helper next opens this hand-built file.
		SQLiteDatabase old = context.openOrCreateDatabase("winet", 0, null);
		old.execSQL("create table app_list (id integer primary key, title VARCHAR)");
		old.execSQL("insert into app_list (title) values ('old')");
		if (groupChat)
			old.execSQL("create table group_chat (id integer primary key)");
		// Version 5 makes the helper take its upgrade path instead of creating tables.
		old.setVersion(5);
		old.close();
		SQLiteDatabase db = new DbOpenHelper(context).getWritableDatabase();
		assertEquals(6, db.getVersion());
		try (Cursor c = db.rawQuery("select count(*), sum(enabled) from app_list", null)) {
			assertTrue(c.moveToFirst());
			// The old row is gone, so the upgrade rebuilds app_list. The query's sum(enabled) only
			// compiles if the new column exists.
			assertEquals(0, c.getInt(0));
		}
		return db;
	}

	@Test
	public void upgradeRebuildsAppListAndAddsGroupChatColumns() {
		SQLiteDatabase db = upgrade(true);
		try (Cursor c = db.rawQuery("select chat_img_remote, chat_img2_remote, date2 from group_chat", null)) {
			assertEquals(3, c.getColumnCount());
		}
	}

	@Test
	public void upgradeCompletesWithoutGroupChat() {
		upgrade(false);
	}

	@Test
	public void closeDatabaseClosesTheSharedHelpersDatabase() {
		DbOpenHelper helper = DbOpenHelper.getHelper(context);
		assertSame(helper, DbOpenHelper.getHelper(context));
		assertEquals("winet", helper.getDatabaseName());
		SQLiteDatabase db = helper.getWritableDatabase();
		assertTrue(db.isOpen());
		helper.closeDatabase();
		// closeDatabase closed the very connection getWritableDatabase returned.
		assertFalse(db.isOpen());
	}
}
