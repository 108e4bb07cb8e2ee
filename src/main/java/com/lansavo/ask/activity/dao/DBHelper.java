/*
 * Stores search keywords, per-member reminder flags and a province/city list in one SQLite
 * database. Callers reach it through the instance returned by getInstance, and every data method
 * opens the database through that static instance, so getInstance must have run before any of
 * them. The methods share the db, cursor and list fields, and each call overwrites them. History
 * methods pick one of three keyword tables by name. The city methods rebuild the citys table from
 * a ProvinceList and then answer name and id lookups against it.
 */
package com.lansavo.ask.activity.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.vo.City;
import com.lansavo.ask.vo.Province;
import com.lansavo.ask.vo.ProvinceList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据库操作类
 * 
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";
	/**
	 * Created by the first getInstance call; insert, query and delete methods all call
	 * getWritableDatabase or getReadableDatabase on this field, not on this.
	 */
	private static DBHelper dbHelper;
	/**
	 * Both fields hold only the handle of the most recent call, because every method reassigns
	 * them.
	 */
	SQLiteDatabase db;
	Cursor cursor;
	
	
	/**
	 * getHistory, getProvice and getCitysByProvice each assign a fresh ArrayList here and return
	 * it, so a later call does not change a list already handed out.
	 */
	List<String> list;

	/**
	 * Only the first call uses its context; later calls return the same object and ignore their
	 * argument.
	 */
	public static DBHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}

	public DBHelper(Context context) {
		// Raising the version number from 4 makes the framework call onUpgrade on existing
		// installs.
		super(context, "ask_db", null, 4);
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The three keyword tables share one shape: an increasing id, which getHistory sorts on,
		// and the key text.
		db.execSQL("create table IF NOT EXISTS ask_db("
				+ "id integer primary key autoincrement,"
				+ "key varchar(50)"
				+ ");");
		db.execSQL("create table IF NOT EXISTS find_db("
				+ "id integer primary key autoincrement,"
				+ "key varchar(50)"
				+ ");");
		db.execSQL("create table IF NOT EXISTS tel_db("
				+ "id integer primary key autoincrement,"
				+ "key varchar(50)"
				+ ");");
		// One row per member, holding two flag columns stored as 1 or 0; insertNewState and
		// selectNewState name the column through their key argument.
		db.execSQL("CREATE TABLE "
				+ " IF NOT EXISTS "
				+ "state_remind"
				+ " ( "
				+ " _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , "
				+ "member_id TEXT NOT NULL , "
				+ "isNewReply INTEGER , "
				+ "isNewBanners INTEGER "
				+ ")");
		
		// Provinces and cities share this table: provinces have TYPE 0 and PARENT_ID -1, and
		// cities have TYPE 1 with PARENT_ID set to their province's AREA_ID.
		db.execSQL("CREATE TABLE IF NOT EXISTS citys" 
				+" (  _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,  AREA_ID TEXT,PARENT_ID INTEGER NOT NULL , " 
				+"AREA_NAME TEXT ,TYPE INTEGER)");
	}
	private Context context ;
	
	
	/**
	 * 插入检索记录
	 * @param key 检索关键字
	 * @param tb_name 对应的数据库表的名称
	 */
	public void insertHistory(String key, String tb_name) {
		/** 名称相同的不再插入重复值 */
		if (!selectName(key, tb_name)) {
			/** 获取数据库 */
			try {
				// Reached only for a new keyword, so searching "a" twice keeps its first id, and
				// getHistory does not move it back to the top.
				db = dbHelper.getWritableDatabase();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			/** 键值对 */
			ContentValues values = new ContentValues();
			/** 插入key键的值为name */
			values.put("key", key);
			/** 插入到数据表 */
			db.insert(tb_name, null, values);

			dbHelper.close();
			db.close();
		}
	}

	/**
	 * Updates the member's row when one exists and inserts one otherwise; key must be a
	 * state_remind column, and true is stored as 1, false as 0.
	 */
	public void insertNewState(String memberid,String key,boolean value){
		LogUtil.d(TAG, "memberid = "+memberid+"key = "+key+"value="+value);
		if (selectMember(memberid)) {
			LogUtil.d(TAG, "selectMember(memberid)");
			try {
				db = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, "数据库打开失败");
			}
			/** 键值对 */
			ContentValues values = new ContentValues();
			if (value == true) {
				values.put(key, 1);
			}else {
				values.put(key, 0);
			}
			
			
			// Only the named flag column changes; the member's other flag keeps its value.
			db.update("state_remind", values, "member_id" + "=? " ,new String[]{memberid});
		}else {
			LogUtil.d(TAG, "selectMember(memberid)=false");
			try {
				db = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, "数据库打开失败");
			}
			/** 键值对 */
			ContentValues values = new ContentValues();
			values.put("member_id", memberid);
			if (value == true) {
				values.put(key, 1);
			}else {
				values.put(key, 0);
			}
			
			// In a new row the flag column that key does not name stays NULL.
			db.insert("state_remind", null, values);
		}
		dbHelper.close();
		db.close();
	}
	
	/**
	 * 用于获取数据库中的数据
	 * @param tb_name 对应的数据库表的名称
	 * @return 获取到的数据集合，以list返回，按照时间顺序获取
	 */
	public List<String> getHistory(String tb_name) {

		// Only IllegalArgumentException is caught; when one is thrown, list is still returned with
		// whatever was added before it.
		try {
			/** 获取数据库 */
			db = dbHelper.getWritableDatabase();
			
			list = new ArrayList<String>();
			/** 按照时间先后顺序遍历 */
			cursor = db.query(tb_name, null, null, null, null, null, "id DESC");
			cursor.moveToFirst();
			// Column 1 is key because the query selects every column (id, key). The loop ends at
			// the first null key or after the 20th entry, since the size check runs after each
			// add.
			while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
				/** 加入集合 */
				list.add(cursor.getString(cursor.getColumnIndex("key")));
				/** 只取最近的20条数据 */
				if (list.size() > 19) {
					break;
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return list;
	}

	
	/**
	 * 查找是否存在记录
	 * @param name 查找的检索值
	 * @param tb_name 对应的数据库表的名称
	 * @return false-该记录不存在，true-该记录存在
	 */
	public boolean selectName(String name, String tb_name) {
		/** 默认未找到 */
		boolean isName = false;
		/** 设置为只读 */
		db = dbHelper.getReadableDatabase();
		// The table name is joined into the SQL text, while the keyword is bound as a parameter.
		cursor = db.rawQuery("select key from " + tb_name + " where key = ?",
				new String[]{String.valueOf(name)});
		cursor.moveToFirst();
		// An empty keyword always yields false, so insertHistory("", t) adds another "" row on
		// every call.
		if (!cursor.isAfterLast() && cursor.getString(0) != null
				&& !cursor.getString(0).equals("")) {
			/** 找到相同记录 */
			isName = true;
		}
		cursor.close();
		return isName;
	}
	
	public boolean selectMember(String member) {
		/** 默认未找到 */
		boolean isMember = false;
		/** 设置为只读 */
		db = dbHelper.getReadableDatabase();
		cursor = db.rawQuery("select * from " + "state_remind" + " where" +" member_id = ?" ,new String[]{member});
		cursor.moveToFirst();
		// Column 0 is _id, which autoincrement always fills, so any row for the member counts as
		// found.
		if (!cursor.isAfterLast() && cursor.getString(0) != null
				&& !cursor.getString(0).equals("")) {
			/** 找到相同记录 */
			isMember = true;
		}
		cursor.close();
		return isMember;
	}
	/**
	 * Returns true only when the stored flag is exactly 1; with no row for the member, state stays
	 * 0 and the result is false.
	 */
	public boolean selectNewState(String memberid,String key) {
		/** 默认未找到 */
		LogUtil.d(TAG, "memberid = "+memberid+"key = "+key);
		int state = 0;
		/** 设置为只读 */
		try {
			db = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "数据库打开失败");
		}
		cursor = db.query("state_remind", new String[]{"_id",key}, "member_id"+ "= ? ", new String[]{memberid}, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			/** 找到相同记录 */
			state = cursor.getInt(cursor.getColumnIndex(key));
		}
		cursor.close();
		dbHelper.close();
		return state    == 1 ;
	}
	/**
	 * 删除所有数据
	 * @param tb_name 表名
	 * @return false-本次操作没删除任何数据，true-本次操作删除了数据
	 */
	public boolean deleteAll(String tb_name) {

		db = dbHelper.getWritableDatabase();
		// With no where clause, delete removes every row and returns the count, which becomes the
		// boolean.
		int delete = db.delete(tb_name, null, null);

		dbHelper.close();
		db.close();
		return delete > 0;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because every CREATE uses IF NOT EXISTS, an upgrade only adds tables that are missing;
		// existing tables and rows are kept as they are.
		onCreate(db);
	}
	/**
	 * 插入省市数据
	 * @param provinceList 包含省市数据信息实体列表
	 * @param tb_name 表名
	 */
	public void insertCityData(ProvinceList provinceList, String tb_name) {
		final String TYPE = "TYPE";
		final String PARENT_ID ="PARENT_ID";
		final String AREA_NAME ="AREA_NAME";
		final String AREA_ID = "AREA_ID";
		final int DATA_TYPE_PROVINCE = 0;
		final int DATA_TYPE_CITY = 1;
		List<Province> provinces = provinceList.getProvinceList();
		/** 获取数据库 */
		try {
			db = dbHelper.getWritableDatabase();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		long starttime = System.currentTimeMillis();
		// Clearing the table and the inserts run in one transaction, so the new list replaces the
		// old one as a whole.
		db.beginTransaction();
		db.delete(tb_name, null, null);
		/** 键值对 */
		ContentValues values = new ContentValues();
		int i =0;
		for (Province province : provinces) {
			// One ContentValues is reused, and each row sets all four columns, so nothing carries
			// over. A province with two cities writes three rows: the province, then each city.
			values.put(AREA_ID, province.getProvinceId());
			values.put(PARENT_ID, -1);
			values.put(AREA_NAME, province.getProvinceName());
			values.put(TYPE, DATA_TYPE_PROVINCE);
			i++;
			db.insert(tb_name, null, values);
			List<City> cityList = province.getCityList();
			for (City city : cityList) {
				values.put(AREA_ID, city.getCityId());
				values.put(PARENT_ID, province.getProvinceId());
				// The stored city names drop "自治州", so getCityId and getCitysByProvice results use
				// the shortened names.
				values.put(AREA_NAME, city.getCityname().replace("自治州", ""));
				values.put(TYPE, DATA_TYPE_CITY);
				db.insert(tb_name, null, values);
				i++;
			}
			
			
			 
		}
		// endTransaction commits only because this flag was set; without it the delete and inserts
		// would roll back.
		db.setTransactionSuccessful();//设置事务成功 
		db.endTransaction();
		long endtime = System.currentTimeMillis();
		// Integer division logs whole seconds, so a 900 ms load logs 0.
		LogUtil.i("sqlTime", (endtime-starttime)/1000+"");
		dbHelper.close();
		db.close();
	}
	/**
	 * 获取所有省份名称
	 * @param tb_name 表名
	 * @return List<String> list 省份名称列表
	 */
	public List<String> getProvice(String tb_name) {
		int TYPE = 0;
		try {
			/** 获取数据库 */
			db = dbHelper.getReadableDatabase();
			list = new ArrayList<String>();
			// TYPE = 0 keeps only province rows; column 1, AREA_ID, ends the loop at its first
			// null.
			cursor = db.rawQuery("select * from " + tb_name +" where TYPE ="+TYPE + " ", null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
				/** 加入集合 */
				list.add(cursor.getString(cursor.getColumnIndex("AREA_NAME")));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 根据省份名称获取对应城市名称列表
	 * @param provinceName 省级行政区名称
	 * @return List<String> list 城级行政区名称列表
	 */
	public List<String> getCitysByProvice(String provinceName) {
		try {
			/** 获取数据库 */
			db = dbHelper.getReadableDatabase();
			list = new ArrayList<String>();
			// SQLite table names ignore case, so CITYS is citys. The subquery turns the province
			// name into its AREA_ID, and only cities carry that value as PARENT_ID, because
			// provinces use -1.
			String sql = "SELECT * FROM CITYS WHERE PARENT_ID IN (select AREA_ID from citys where AREA_NAME=?)";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(provinceName)});
			cursor.moveToFirst();
			while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
				/** 加入集合 */
				list.add(cursor.getString(cursor.getColumnIndex("AREA_NAME")));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		db.close();
		return list;
	}
	/**
	 * 判断是否存在省市数据
	 * @return boolean 是否存在数据
	 */
	public boolean isCityDataExist() {
		boolean flag = false;
		try {
			/** 获取数据库 */
			db = dbHelper.getReadableDatabase();
			// Any single row makes the result true.
			cursor = db.rawQuery("select * from citys", null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				flag = true;
			}
			cursor.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		db.close();
		return flag;
	}

	/**
	 * 获取省级行政区Id
	 * @param provinceName 省级行政区名称
	 * @return String provinceId
	 */
	public String getProvinceId(String provinceName) {
		LogUtil.d(TAG, "provinceName = "+provinceName);
		String provinceId = null;
		try {
			/** 设置为只读 */
			db = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "数据库打开失败");
		}
		// TYPE is not filtered, so a city name returns that city's id; the result is null when no
		// row matches.
		cursor = db.rawQuery("select * from citys where AREA_NAME=?", new String[]{String.valueOf(provinceName)});
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			/** 找到相同记录 */
			provinceId = cursor.getString(cursor.getColumnIndex("AREA_ID"))+"";
		}
		cursor.close();
		dbHelper.close();
		return provinceId;
	}
	/**
	 * 获取城级行政区Id
	 * @param cityName 城级行政区名称
	 * @return String cityId
	 */
	public String getCityId(String cityName) {
		LogUtil.d(TAG, "cityNameName = "+cityName);
		String cityId = null;
		try {
			/** 设置为只读 */
			db = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "数据库打开失败");
		}
		// Same query as getProvinceId, so a province name here returns the province's id.
		cursor = db.rawQuery("select * from citys where AREA_NAME=?", new String[]{String.valueOf(cityName)});
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			/** 找到相同记录 */
			cityId = cursor.getString(cursor.getColumnIndex("AREA_ID"))+"";
		}
		cursor.close();
		dbHelper.close();
		db.close();
		return cityId;
	}
	
	/**
	 * 根据城级行政区Id获取省级行政区名称和城级行政区名称
	 * @param cityId 城级行政区Id
	 * @return LinkedList<String> citys,找到时先是城级名称,后是省级名称
	 */
	public LinkedList<String> getCityNames(String cityId) {
		LinkedList<String> citys = new LinkedList<String>();
		String cityName = null;
		String privinceName = null;
		int proviceId = 0;
		LogUtil.d(TAG, "cityId = "+cityId);
		try {
			/** 设置为只读 */
			db = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "数据库打开失败");
		}
		// When no city matches, proviceId stays 0 and the second query looks for AREA_ID '0'.
		cursor = db.rawQuery("select AREA_NAME,PARENT_ID from citys where AREA_ID=? AND TYPE=1 ", new String[]{String.valueOf(cityId)});
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			/** 找到相同记录 */
			cityName = cursor.getString(cursor.getColumnIndex("AREA_NAME"))+"";
			proviceId = cursor.getInt(cursor.getColumnIndex("PARENT_ID"));
			citys.add(cityName);
		}
		cursor.close();
		// Example: a city row with PARENT_ID 5 leads to AREA_ID '5' and TYPE 0. The list holds 0,
		// 1 or 2 names, with the city name always first when present.
		cursor = db.rawQuery("select AREA_NAME from citys where AREA_ID='"+proviceId+"' AND TYPE=0 ", null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			/** 找到相同记录 */
			privinceName = cursor.getString(cursor.getColumnIndex("AREA_NAME"))+"";
			citys.add(privinceName);
		}
		cursor.close();
		dbHelper.close();
		db.close();
		return citys;
	}
}
