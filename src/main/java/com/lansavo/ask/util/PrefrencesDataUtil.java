/*
 * Wraps one private preferences file, askAppData, with typed getters and setters. Each put writes
 * through a single shared editor and commits synchronously, returning whether the commit
 * succeeded. Getters return the supplied default when the key is absent.
 */
package com.lansavo.ask.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansavo.ask.view.wheel.StrUtil;

/**  
 * @ClassName: PrefrencesDataUtil.java
 * @Description: 从储存全局数据的工具类
 */
public class PrefrencesDataUtil {
	
	private SharedPreferences preferences;
	/**
	 * One editor is created up front and reused by every put method.
	 */
	private SharedPreferences.Editor editor;

	public PrefrencesDataUtil (Context context){
		//建立全局数据文件名字
		preferences = context.getSharedPreferences("askAppData", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public boolean putStrValue(String key,String value){
		boolean isSucc=false;
		// A key that StrUtil.isEmpty rejects is skipped without writing, and the method returns
		// false.
		if(!StrUtil.isEmpty(key)){
			editor.putString(key, value);
			isSucc=editor.commit();
		}
		return isSucc;
	}
	
	public boolean putBoolValue(String key,boolean bool){
		boolean isSucc=false;
		if(!StrUtil.isEmpty(key)){
			editor.putBoolean(key, bool);
			isSucc=editor.commit();
		}
		return isSucc;
	}
	
	public boolean putIntValue(String key,int value){
		boolean isSucc=false;
		if(!StrUtil.isEmpty(key)){
			editor.putInt(key, value);
			isSucc=editor.commit();
		}
		return isSucc;
	}
	
	public boolean putFloatValue(String key,double value){
		boolean isSucc=false;
		if(!StrUtil.isEmpty(key)){
			// The double is narrowed to float before storing, so precision beyond float is lost;
			// read it back with getFloatValue.
			editor.putFloat(key, (float)value);
			isSucc=editor.commit();
		}
		return isSucc;
	}
	
	public String getStrValue(String key,String defaultStr){
		return preferences.getString(key, defaultStr);
	}
	
	public boolean getBoolValue(String key,boolean bool){
		return preferences.getBoolean(key, bool);
	}
	
	public int getIntValue(String key,int defaultInt){
		return preferences.getInt(key, defaultInt);
	}
	
	public float getFloatValue(String key,float defaultFloat){
		return preferences.getFloat(key, defaultFloat);
	}
	
}
