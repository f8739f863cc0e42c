/*
 * Creates and upgrades the app's SQLite database dralevo_ms, version 9, with eight tables. When an
 * installed database has an older version, onUpgrade drops every table except mi_soucang and runs
 * onCreate again, so their rows are lost while mi_soucang keeps its rows.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes installed copies run onUpgrade on next open, clearing all tables
	 * but mi_soucang.
	 */
	private static final int DATABASE_VERSION = 9;
	public DBHelper(Context context) {  
		super(context, "dralevo_ms", null,DATABASE_VERSION);
	}
	@Override  
	public void onCreate(SQLiteDatabase db) { 
		String sql ="";
		//data type:text,integer,real,numeric,numeric,varchar,clob,blob
		sql = "Create table mi_leixing(code varchar, leixing varchar,title varchar);";
		db.execSQL(sql); 
		sql = "Create table mi_list(id integer  primary key ,code varchar, leixing varchar,title varchar,tags varchar,img varchar,dat varchar);";
		db.execSQL(sql);
		// IF NOT EXISTS is needed because onUpgrade keeps mi_soucang; without it the onCreate call
		// from onUpgrade would fail on the existing table.
		sql = "Create table IF NOT EXISTS mi_soucang(id integer  primary key ,code varchar, leixing varchar,title varchar,tags varchar,img varchar,dat varchar);";		
		db.execSQL(sql);
		sql = "Create table mi_login(uid varchar primary key,name varchar,icon varchar);";
		db.execSQL(sql);
		sql = "Create table mi_his(id integer primary key ,val varchar);";
		db.execSQL(sql);
		sql = "Create table zc_list(id integer primary key ,code varchar,title varchar);";
		db.execSQL(sql);
		sql = "Create table zc_list2(id integer primary key ,pid integer,title varchar);";
		db.execSQL(sql);
		sql = "Create table zc_item(id integer primary key ,pid integer,type varchar,class varchar,title varchar,q1 varchar,q2 varchar,q3 varchar,q4 varchar,uans varchar,ans varchar,jiexi vaechar);";
		db.execSQL(sql);
	}  
	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		String sql = "";
		sql = " DROP TABLE IF EXISTS mi_leixing"; 
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS mi_list"; 
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS mi_login";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS mi_his";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS zc_list";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS zc_list2";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS zc_item";
		db.execSQL(sql);		
		// Rebuilds the dropped tables empty; mi_soucang is left as is by its IF NOT EXISTS.
		onCreate(db);
	}
}
