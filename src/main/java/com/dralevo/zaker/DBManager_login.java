/*
 * Wraps the database from DBHelper for the mi_login table, which holds the stored login as uid,
 * name and icon. The constructor opens a writable database, and each data method closes it before
 * returning. An instance therefore serves one call, and callers create a new one for each
 * operation.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager_login {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager_login(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * replace the stored login record with the given one
	 * 
	 * @param mp
	 */
	public void addcach(HashMap<String, String> mp) {
		// The delete and the insert share one transaction, so the table ends with only the new
		// row. If any step throws, setTransactionSuccessful is skipped and endTransaction rolls
		// back, leaving the old row in place.
		db.beginTransaction(); // 开始事务
		try {
			String sql = "delete from mi_login";
			db.execSQL(sql);
			// The values bind by position to the table's column order and come from the same duid,
			// dname and dicon keys that query_list produces.
			db.execSQL(
					"INSERT INTO mi_login VALUES(?,?,?)",
					new Object[] { mp.get("duid"), mp.get("dname"),
							mp.get("dicon") });
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {

		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}

	}

	/**
	 * query login records, return list
	 * 
	 * @return list of login records
	 */
	public ArrayList<HashMap<String, String>> query_list(String sql) {
		ArrayList<HashMap<String, String>> hsls = new ArrayList<HashMap<String, String>>();
		// The caller's SQL must return columns named uid, name and icon; each row becomes a map
		// under the keys duid, dname and dicon. No rows gives an empty list.
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			HashMap<String, String> mp = new HashMap<String, String>();
			mp.put("duid", c.getString(c.getColumnIndex("uid")));
			mp.put("dname", c.getString(c.getColumnIndex("name")));
			mp.put("dicon", c.getString(c.getColumnIndex("icon")));
			hsls.add(mp);
		}
		c.close();
		db.close();
		return hsls;
	}

	/**
	 * Runs any one non-query statement inside a transaction; if it throws, the change is rolled
	 * back and nothing reaches the caller.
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
