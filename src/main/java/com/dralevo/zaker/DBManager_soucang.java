/*
 * Inserts and reads mi_soucang rows, whose columns match mi_list, as string maps keyed did, dcode,
 * dleixing, dtitle, dtags, dimg and ddat. The constructor opens the database once and addcach,
 * query_list and exesql each close it, so an instance serves one call; the table's rows outlive
 * database upgrades.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager_soucang {  
	
	private DBHelper helper;   
	private SQLiteDatabase db;   
	public DBManager_soucang(Context context){   
		helper = new DBHelper(context);   
		db = helper.getWritableDatabase();
	}
	public void addcach(HashMap<String, String> mp){
		
		
		db.beginTransaction();
		try{
			// A missing or non-numeric did, or an id already stored, throws inside the try, is
			// printed, and nothing is inserted.
			db.execSQL("INSERT INTO mi_soucang VALUES(?,?,?,?,?,?,?)", new Object[]{Integer.parseInt(mp.get("did")), mp.get("dcode"),mp.get("dleixing"),mp.get("dtitle"),mp.get("dtags"),mp.get("dimg"),mp.get("ddat")});
			db.setTransactionSuccessful();
		}catch(Exception e){
			System.out.print(e);
		}finally{
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * The query must select all seven columns, since each is read by name.
	 */
	public ArrayList<HashMap<String, String>> query_list(String sql){
		ArrayList<HashMap<String, String>> hsls = new ArrayList<HashMap<String, String>>();    
		Cursor c;
		c = db.rawQuery(sql, null);    
		while (c.moveToNext()) {  
			HashMap<String,String> mp = new HashMap<String,String>();
			mp.put("did", ""+c.getInt(c.getColumnIndex("id")));
			mp.put("dcode", c.getString(c.getColumnIndex("code")));
			mp.put("dleixing", c.getString(c.getColumnIndex("leixing")));
			mp.put("dtitle", c.getString(c.getColumnIndex("title")));
			mp.put("dtags", c.getString(c.getColumnIndex("tags")));
			mp.put("dimg", c.getString(c.getColumnIndex("img")));
			mp.put("ddat", c.getString(c.getColumnIndex("dat")));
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
