/*
 * Wraps the database from DBHelper for the zc_list table, whose rows hold an integer id, a code
 * and a title. The constructor opens a writable database, and each data method closes it before
 * returning, so each instance is used for one call. Rows move as string maps under the keys did,
 * dcode and dtitle.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager_zclist {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager_zclist(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * add a list record
	 * 
	 * @param mp
	 */
	public void addcach(HashMap<String, String> mp) {
		db.beginTransaction(); // 开始事务
		try {
			// did must parse as an int. A missing or non-numeric value throws inside the try, the
			// transaction is not marked successful, and nothing is inserted.
			db.execSQL(
					"INSERT INTO zc_list VALUES(?,?,?)",
					new Object[] { Integer.parseInt(mp.get("did")),
							mp.get("dcode"), mp.get("dtitle") });
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {

		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}

	}

	/**
	 * query list records, return list
	 * 
	 * @return list of list records
	 */
	public ArrayList<HashMap<String, String>> query_list(String sql) {
		ArrayList<HashMap<String, String>> hsls = new ArrayList<HashMap<String, String>>();
		// The caller's SQL must return id, code and title. The integer id is turned into a string,
		// so 12 becomes "12". An empty result gives an empty list.
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			HashMap<String, String> mp = new HashMap<String, String>();
			mp.put("did", "" + c.getInt(c.getColumnIndex("id")));
			mp.put("dcode", c.getString(c.getColumnIndex("code")));
			mp.put("dtitle", c.getString(c.getColumnIndex("title")));
			hsls.add(mp);
		}
		c.close();
		db.close();
		return hsls;
	}
	
	

	/**
	 * Runs one non-query statement in a transaction; a failure rolls it back without reaching the
	 * caller.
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
