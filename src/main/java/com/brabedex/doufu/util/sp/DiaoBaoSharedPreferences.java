/*
 * Stores single values and string lists in SharedPreferences, using the tag both as the
 * preferences file name and as the key inside it, so each value lives in its own file. Lists are
 * saved as a JSON string made by Gson through the string setter and read back with getDataList.
 * Writes differ in timing: strings commit synchronously, booleans apply in the background, and
 * int, long and float go through DiaoBaoBaseSharedPreferences.commitSharedPreferences.
 */
package com.brabedex.doufu.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DiaoBaoSharedPreferences {
	
	/**
	 * A null list leaves any stored value untouched. For example, the list a, b is stored as the
	 * text ["a","b"].
	 */
	public static void setDataList(Context context,String tag, List<String> datalist) {  
			if (null == datalist || datalist.size() < 0) {  
				return;  
			}  
			Gson gson = new Gson();  
			//转换成json数据，再保存  
			String strJson = gson.toJson(datalist);  
			setSharedPreferencesValueToString(tag,strJson,context);
		}  
		@SuppressWarnings("unchecked")
		public static List<String> getDataList(Context context,String tag) {

			// Returned as is when nothing is stored under tag, so callers get an empty list rather
			// than null.
			List<String> datalist = new ArrayList<String>();
			String strJson =  getSharedPreferencesValueToString(tag, context, null);
			if (null == strJson) {  
				return datalist;  
			}  
			Gson gson = new Gson();  
			// Gson builds a new list from the stored JSON on each call.
			datalist = gson.fromJson(strJson, new TypeToken<List<String>>() {  
			}.getType());  
			return datalist;  
		}  


	public static void setSharedPreferencesValueToString( String tag, String string,  Context context){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_SF = SF.edit();
		editor_SF.putString(tag, string);
		// commit blocks the caller until the value is on disk, unlike the other setters.
		editor_SF.commit();
	}

	public static void setSharedPreferencesValueToInt( String tag, int string,  Context context){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_SF = SF.edit();
		editor_SF.putInt(tag, string);
		DiaoBaoBaseSharedPreferences.commitSharedPreferences(editor_SF);
	}

	public static void setSharedPreferencesValueToLong( String tag, long string,  Context context){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_SF = SF.edit();
		editor_SF.putLong(tag, string);
		DiaoBaoBaseSharedPreferences.commitSharedPreferences(editor_SF);
	}

	public static void setSharedPreferencesValueToFloat( String tag, float string,  Context context){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_SF = SF.edit();
		editor_SF.putFloat(tag, string);
		DiaoBaoBaseSharedPreferences.commitSharedPreferences(editor_SF);
	}

	public static void setSharedPreferencesValueToBoolean( String tag, boolean test,  Context context){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_SF = SF.edit();
		editor_SF.putBoolean(tag, test);
		// apply queues the write, so a read made right after sees the new value in memory while
		// the disk write may still be pending.
		editor_SF.apply();
	}

	public static String getSharedPreferencesValueToString(String tag, Context context,String def){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		// Returns def when the file has no entry for tag. A value stored under tag with a
		// different type makes SharedPreferences throw ClassCastException, and the same holds for
		// the getters below.
		String d = SF.getString(tag, def);
		return d;
	}

	public static int getSharedPreferencesValueToInt(String tag, Context context,int def){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		int d = SF.getInt(tag, def);
		return d;
	}

	public static long getSharedPreferencesValueToLong(String tag, Context context,long def){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		long d = SF.getLong(tag, def);
		return d;
	}

	public static float getSharedPreferencesValueToFloat(String tag, Context context,float def){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		float d = SF.getFloat(tag, def);
		return d;
	}

	public static boolean getSharedPreferencesValueToBoolean(String tag, Context context,boolean def){
		SharedPreferences SF = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		boolean d = SF.getBoolean(tag, def);
		return d;
	}
	
	public static void clear(String key, Context context) {
		// Because the file is named after the key, this removes every entry in that file; for
		// values written by this class, that is just the one stored under key.
		SharedPreferences SF = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= SF.edit();
		editor.clear();
		DiaoBaoBaseSharedPreferences.commitSharedPreferences(editor);
	}
	


}
