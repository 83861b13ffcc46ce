/*
 * Opens the SQLite database football.db at version 31 through SQLHelper, passing it five model
 * classes. getInstance lazily builds one shared instance, onUpgrade defers to the parent only
 * below version 31, and deleteDatabase removes the file through the given Context.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Hibernate.clientdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;
import com.zenvavex.AiQiuMi.sqlmanager.Hibernate.sql.SQLHelper;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;

/**
 * 数据库管理者
 */
public class DBHelper extends SQLHelper {
	
	private Context context;
	
	public static final String DBNAME="football.db";
	
	/**
	 * Raising this past 31 alone runs no parent upgrade: going from 31 to 32 gives oldVersion 31,
	 * which fails the check in onUpgrade.
	 */
	private static final int DBVERSION = 31;
	
	static DBHelper mInstance = null;

	public static final Class<?>[] clazz = {
		AddressBookBean.class
		,LastMessageInfo.class
		,UserInfo.class
		,TeamInfo.class
		,PlayerInfo.class
	};
	

	
	
	public DBHelper(Context c) {
		super(c, DBNAME, null, DBVERSION,clazz);
		this.context = c;
	}
	

	/**
	 * Synchronized, so concurrent first calls create just one instance; later calls ignore c.
	 */
	public synchronized static DBHelper getInstance(Context c) {
		if (mInstance == null) {
			mInstance = new DBHelper(c);    
		}
		
		return mInstance;
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The tables of databases older than version 31 are dropped and made anew rather than
		// migrated, so all stored rows are lost.
		if (oldVersion < 31) {
			super.onUpgrade(database, oldVersion, newVersion);
		}
	}
	
	public boolean deleteDatabase(Context context){
		return context.deleteDatabase(DBNAME);
	}
}
