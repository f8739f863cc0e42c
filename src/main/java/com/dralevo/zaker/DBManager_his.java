/*
 * Adds and reads rows of mi_his, where each distinct string gets the next integer id. The
 * constructor opens the database once; addcach (except on empty input), query_list and exesql
 * close it before returning, so an instance serves one call.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager_his {  
	
	private DBHelper helper;   
	private SQLiteDatabase db;   
	public DBManager_his(Context context){   
		helper = new DBHelper(context);   
		db = helper.getWritableDatabase();
	}
	public void addcach(String msg){
		// Null or empty input returns without writing and leaves the database open.
		if("".equals(msg) || msg==null){
			return;
		}
		int cnt = 0;  
		Cursor c; 
		String sql="select count(*) as cnt from mi_his where val=?";
		c = db.rawQuery(sql, new String[]{msg});
		while(c.moveToNext()){
			// Any existing row with this value stops the insert, so values stay unique.
			cnt = Integer.parseInt(c.getString(c.getColumnIndex("cnt")));
		}
		c.close();
		if(cnt>0){
			db.close();
			return;
		}
		
		// max(id) is NULL on an empty table and getInt reads that as 0, so ids start at 1; with
		// ids 1 to 5 the next is 6.
		sql="select max(id) as cnt from mi_his ";
		c = db.rawQuery(sql, null);
		while(c.moveToNext()){
			cnt = c.getInt(c.getColumnIndex("cnt"));
		}
		c.close();
		cnt++;
		
		db.beginTransaction();
		try{
			// A failed insert is swallowed and rolled back because setTransactionSuccessful is
			// skipped.
			db.execSQL("INSERT INTO mi_his VALUES(?,?)", new Object[]{cnt,msg});
			db.setTransactionSuccessful();
		}catch(Exception e){

		}finally{
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * The query must select a column named val; each value is returned under the key dtitle.
	 */
	public ArrayList<HashMap<String, String>> query_list(String sql){
		ArrayList<HashMap<String, String>> hsls = new ArrayList<HashMap<String, String>>();    
		Cursor c;
		c = db.rawQuery(sql, null);    
		while (c.moveToNext()) {  
			HashMap<String,String> mp = new HashMap<String,String>();
			mp.put("dtitle",c.getString(c.getColumnIndex("val")));
			hsls.add(mp);
		}    
		c.close();   
		db.close();
		return hsls;
	}
	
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
