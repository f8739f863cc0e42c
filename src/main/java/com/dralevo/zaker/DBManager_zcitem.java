/*
 * Wraps the database from DBHelper for the zc_item table, whose rows have twelve columns: id, pid,
 * type, class, title, four options q1 to q4, uans, ans and jiexi. The constructor opens a writable
 * database, and each data method closes it before returning, so an instance serves exactly one
 * call. Rows move in and out as string maps whose keys are the column names with a "d" prefix.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager_zcitem {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager_zcitem(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * add an item record
	 * 
	 * @param mp
	 */
	public void addcach(HashMap<String, String> mp) {
		try {
			db.beginTransaction(); // 开始事务
			// The twelve values bind by position. did and dpid are parsed to int, so a missing or
			// non-numeric value throws; the catch then skips setTransactionSuccessful and no row
			// is inserted. The tenth value, read back as uans, is always stored as an empty
			// string.
			db.execSQL(
					"INSERT INTO zc_item VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { Integer.parseInt(mp.get("did")), Integer.parseInt(mp.get("dpid")),
							mp.get("dtype"), mp.get("dclass"), mp.get("dtitle"), 
							mp.get("dq1"), mp.get("dq2"), mp.get("dq3"), mp.get("dq4"), "",
							mp.get("dans"), mp.get("djiexi") });
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {

		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}

	}

	/**
	 * query item records, return list
	 * 
	 * @return list of item records
	 */
	public ArrayList<HashMap<String, String>> query_list(String sql) {
		ArrayList<HashMap<String, String>> hsls = new ArrayList<HashMap<String, String>>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			HashMap<String, String> mp = new HashMap<String, String>();
			// Integer columns are read as ints and turned back into strings, so an id of 7 becomes
			// "7", the same form addcach parses.
			mp.put("did", "" + c.getInt(c.getColumnIndex("id")));
			mp.put("dpid", "" + c.getInt(c.getColumnIndex("pid")));
			mp.put("dtype", c.getString(c.getColumnIndex("type")));
			mp.put("dclass", c.getString(c.getColumnIndex("class")));
			mp.put("dtitle", c.getString(c.getColumnIndex("title")));
			mp.put("dq1", c.getString(c.getColumnIndex("q1")));
			mp.put("dq2", c.getString(c.getColumnIndex("q2")));
			mp.put("dq3", c.getString(c.getColumnIndex("q3")));
			mp.put("dq4", c.getString(c.getColumnIndex("q4")));
			// The uans column comes back under the key duans; addcach has no matching input key
			// and writes "" into it.
			mp.put("duans", c.getString(c.getColumnIndex("uans")));
			mp.put("dans", c.getString(c.getColumnIndex("ans")));
			mp.put("djiexi", c.getString(c.getColumnIndex("jiexi")));
			hsls.add(mp);

		}
		c.close();
		db.close();
		return hsls;
	}

	/**
	 * Returns the id of the last row the query yields as a string, or "0" when there are no rows.
	 * For rows with ids 3 and then 5, the result is "5".
	 */
	public String queryId(String sql) {
		String id = "0";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			id = "" + c.getInt(c.getColumnIndex("id"));
		}
		c.close();
		db.close();
		return id;
	}

	/**
	 * Runs one non-query statement in a transaction; a failure rolls it back and is not reported.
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
