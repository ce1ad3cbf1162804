/*
 * Wraps a single SQLite database holding one table, news_Home, of channel rows. SQLiteOpenHelper
 * calls onCreate on the first open to build the table. It calls onUpgrade when a higher version is
 * passed in, and onUpgrade drops the table and builds it again, so stored rows do not survive an
 * upgrade. Each generic helper first reopens the writable database into the shared db field, so
 * the helpers can be called in any order. delete closes that handle when it finishes, and the next
 * helper call opens it again.
 */
package com.solnovel.mumsayv2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "DiChanShuo.db";
	private SQLiteDatabase db;

	/**
	 * Uses the default name and version and passes no Context to SQLiteOpenHelper.
	 */
	public DBHelper() {
		super(null, DB_NAME, null, DB_VERSION);
	}

	public DBHelper(Context context) {
		this(context, DB_NAME);
	}

	public DBHelper(Context context, String name) {
		this(context, name, DB_VERSION);
	}

	public DBHelper(Context context, int version) {
		this(context, DB_NAME, version);
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	/**
	 * Every other constructor chains down to this one, supplying DB_NAME, DB_VERSION and a null
	 * cursor factory for any argument it leaves out.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		// Every column except news_EnglishName is NOT NULL, so an insert must supply all the
		// others; SQLite assigns _id itself.
		db.execSQL("create table news_Home (_id integer primary key autoincrement, "
				+ "news_ID text not null, "
				+ "news_TypeName text not null, "
				+ "news_EnglishName text ,"
				+ "news_AppIcon text not null , "
				+ " news_IsOrdered text not null, "
				+ "news_Version text not  null" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS news_Home");// 只有一张表，直接重建
		onCreate(db);
	}
	/**
	 * 插入数据
	 * @param tableName 表名
	 * @param values ContentValues
	 * @return 返回值
	 */
	public long insert(String tableName,ContentValues values) {
        db=getWritableDatabase();
		// Returns the new row id, or -1 if SQLite rejected the row, as SQLiteDatabase.insert does.
		return db.insert(tableName, null, values);
	}
	/**
	 * 更新数据---Name为字段key，value为字段值
	 * @param tableName 表名
	 * @param id 要更新的数据ID
	 * @param values ContentValues
	 */
	public void update(String tableName,int id,ContentValues values){
		db=getWritableDatabase();
		db.update(tableName, values, "_id=?" , new String[]{String.valueOf(id)});
	}
	/**
	 * 查询所有
	 * @param tableName 表名
	 * @return Cursor
	 */
	public Cursor queryAll(String tableName){
		db=getWritableDatabase();
		// Returns every column and row with no filter or ordering; the caller owns the Cursor and
		// must close it.
		Cursor c=db.query(tableName, null, null, null, null, null, null);
		return c;
	}
	public Cursor queryName(String tableName,String colums){
		db=getWritableDatabase();
		// colums names the single column to project.
		Cursor cursor=db.query(tableName, new String[]{colums}, null, null, null, null, null);
		return cursor;
	}
	/**
	 * 删除数据
	 * @param tableName 表名
	 * @param id 要删除的数据ID
	 */
	public void delete(String tableName,int id){
		db=getWritableDatabase();
		db.delete(tableName, "_id=?", new String[]{String.valueOf(id)});
		// Once the handle is closed, the next helper call reopens it through getWritableDatabase.
		db.close();
		}
}
