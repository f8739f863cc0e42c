/*
 * Inserts and reads mi_leixing rows, mapping keys dcode, dleixing and dtitle to columns code,
 * leixing and title. The constructor opens the database once and addcach, query_list and exesql
 * each close it, so an instance serves one call.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager_leixing {  
	
	private DBHelper helper;   
	private SQLiteDatabase db;   
	public DBManager_leixing(Context context){   
		helper = new DBHelper(context);   
		db = helper.getWritableDatabase();
	}
	public void addcach(HashMap<String, String> mp){
		db.beginTransaction();
		try{
			// Missing map keys insert NULL; any error is swallowed and the insert rolled back.
			db.execSQL("INSERT INTO mi_leixing VALUES(?,?,?)", new Object[]{mp.get("dcode"),mp.get("dleixing"),mp.get("dtitle")});
			db.setTransactionSuccessful();
		}catch(Exception e){

		}finally{
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * The query must return code, leixing and title columns, since each is read by name.
	 */
	public ArrayList<HashMap<String, String>> query_list(String sql){
		ArrayList<HashMap<String, String>> hsls = new ArrayList<HashMap<String, String>>();    
		Cursor c;
		c = db.rawQuery(sql, null);    
		while (c.moveToNext()) {  
			HashMap<String,String> mp = new HashMap<String,String>();
			mp.put("dcode", c.getString(c.getColumnIndex("code")));
			mp.put("dleixing", c.getString(c.getColumnIndex("leixing")));
			mp.put("dtitle", c.getString(c.getColumnIndex("title")));
			hsls.add(mp);
		}    
		c.close();   
		db.close();
		return hsls;
	}
	
	/**
	 * Runs any single statement; errors are discarded and the transaction is rolled back.
	 */
	public void exesql(String sql){
		db.beginTransaction();
		try{
			db.execSQL(sql);
			db.setTransactionSuccessful();
		}catch(Exception e){

		}finally{
			db.endTransaction();
			db.close();
		}
	}
	public void closeDB(){   
		db.close();   
	} 
  
}
