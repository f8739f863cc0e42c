/*
 * Wraps the database from DBHelper for the zc_list2 table, whose rows hold an integer id, an
 * integer pid and a title. The constructor opens a writable database, and each data method closes
 * it before returning, so an instance is good for a single call. Rows move as string maps under
 * the keys did, dpid and dtitle.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager_zclist2 {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager_zclist2(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * add a sub-list record
	 * 
	 * @param mp
	 */
	public void addcach(HashMap<String, String> mp) {
		db.beginTransaction(); // 开始事务
		try {
			// Both did and dpid must parse as ints. If either is missing or non-numeric, the
			// exception is caught, the transaction rolls back and no row is written.
			db.execSQL(
					"INSERT INTO zc_list2 VALUES(?,?,?)",
					new Object[] { Integer.parseInt(mp.get("did")),
							Integer.parseInt(mp.get("dpid")), mp.get("dtitle") });
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {

		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}

	}

	/**
	 * query sub-list records, return list
	 * 
	 * @return list of sub-list records
	 */
	public ArrayList<HashMap<String, String>> query_list(String sql) {
		ArrayList<HashMap<String, String>> hsls = new ArrayList<HashMap<String, String>>();
		// The caller's SQL must return id, pid and title. Both ints come back as strings, for
		// example a pid of 4 becomes "4", the same form addcach parses.
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			HashMap<String, String> mp = new HashMap<String, String>();
			mp.put("did", "" + c.getInt(c.getColumnIndex("id")));
			mp.put("dpid", "" + c.getInt(c.getColumnIndex("pid")));
			mp.put("dtitle", c.getString(c.getColumnIndex("title")));
			hsls.add(mp);
		}
		c.close();
		db.close();
		return hsls;
	}

	/**
	 * Runs one non-query statement in a transaction; if it throws, the change is rolled back and
	 * the caller is not told.
	 */
	public void exesql(String sql) {
		db.beginTransaction(); // 开始事务
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {

		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
	}

	/**
	 * close database
	 */
	public void closeDB() {
		// 释放数据库资源
		db.close();
	}
}
