/*
 * Static helpers for reading and writing single values in SharedPreferences. The UserDefault
 * methods and the overloads without a file name use the file "sysconfig"; the overloads taking a
 * name use that file instead. Each write opens an editor, puts or removes one key and calls apply,
 * which updates the in-memory copy at once and writes to disk in the background. Mode 0 is
 * Context.MODE_PRIVATE.
 */
package com.solvonex.albummanagement.hidden;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
  public static final String SYS_CONFIG_PREFS_NAME = "sysconfig";

  public static SharedPreferences getSysSharedPreferences(Context context){
    // Mode 0 equals Context.MODE_PRIVATE, so only this app can read the file.
    return context.getSharedPreferences(SYS_CONFIG_PREFS_NAME, 0);
  }

  public static String getUserDefaultString(Context context, String key, String defaultValue) {
    return getSysSharedPreferences(context).getString(key, defaultValue);
  }

  public static void setUserDefaultString(Context context, String key, String value) {
    SharedPreferences.Editor editor = getSysSharedPreferences(context).edit();
    editor.putString(key,value);
    // apply returns before the disk write finishes; later reads in this process already see the
    // new value.
    editor.apply();
  }

  public static boolean getUserDefaultBool(Context context, String key, boolean defaultValue) {
    return getSysSharedPreferences(context).getBoolean(key, defaultValue);
  }

  public static void setUserDefaultBool(Context context, String key, boolean value) {
    SharedPreferences.Editor editor = getSysSharedPreferences(context).edit();
    editor.putBoolean(key,value);
    editor.apply();
  }

  public static int getUserDefaultInteger(Context context, String key, int defaultValue) {
    // As with every typed getter here, SharedPreferences throws ClassCastException if the key
    // holds a value of another type.
    return getSysSharedPreferences(context).getInt(key, defaultValue);
  }

  public static void setUserDefaultInteger(Context context, String key, int value) {
    SharedPreferences.Editor editor = getSysSharedPreferences(context).edit();
    editor.putInt(key,value);
    editor.apply();
  }

  public static long getUserDefaultLong(Context context, String key, long defaultValue) {
    return getSysSharedPreferences(context).getLong(key, defaultValue);
  }

  public static void setUserDefaultLong(Context context, String key, long value) {
    SharedPreferences.Editor editor = getSysSharedPreferences(context).edit();
    editor.putLong(key,value);
    editor.apply();
  }


  /**
   * Defaults to false when the key is absent.
   */
  public static boolean getBoolean(Context context, String name, String key) {
    SharedPreferences settings = context.getSharedPreferences(name, 0);
    return settings.getBoolean(key,false);
  }

  public static boolean getBoolean(Context context, String name, String key,boolean nv) {
    SharedPreferences settings = context.getSharedPreferences(name, 0);
    return settings.getBoolean(key,nv);
  }

  public static void saveBoolean(Context context, String name, String key, boolean value) {
    SharedPreferences settings = context.getSharedPreferences(name, 0);
    SharedPreferences.Editor edit = settings.edit();
    edit.putBoolean(key, value);
    edit.apply();
  }

  /**
   * With a boolean third argument, calls resolve to this overload and not to the one taking a file
   * name and key.
   */
  public static boolean getBoolean(Context context, String key, boolean sDefaultBooleanValue) {
    return getBoolean(context, SYS_CONFIG_PREFS_NAME, key,sDefaultBooleanValue);
  }

  public static void saveBoolean(Context context, String key, boolean sDefaultBooleanValue) {
    saveBoolean(context, SYS_CONFIG_PREFS_NAME, key,sDefaultBooleanValue);
  }

  public static void save(Context context,String name, String key, String value) {
    SharedPreferences settings = context.getSharedPreferences(name, 0);
    SharedPreferences.Editor edit = settings.edit();
    edit.putString(key, value);
    edit.apply();
  }

  public static String get(Context context,String name, String key) {
    SharedPreferences settings = context.getSharedPreferences(name, 0);
    // Returns null when the key is absent.
    return settings.getString(key, null);
  }

  /**
   * Removing a key that is not present leaves the file unchanged.
   */
  public static void remove(Context context,String name, String key) {
    SharedPreferences settings = context.getSharedPreferences(name, 0);
    SharedPreferences.Editor edit = settings.edit();
    edit.remove(key);
    edit.apply();
  }

  public static void removeUserDefaulPreferences(Context context,String key) {
    remove(context, SYS_CONFIG_PREFS_NAME, key);
  }
}
