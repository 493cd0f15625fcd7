/*
 * Holds app-wide string keys, API error codes, paging values and some mutable static state shared
 * by the album and cloud screens. Most members are constants. The selection mode numbers, the
 * image and copy lists, the upload stop flag, the running total and the dialog flag are plain
 * static fields that any class can change. All code in the process therefore sees one shared copy
 * of each.
 */
package com.solvonex.albummanagement.cloud.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.solvonex.albummanagement.cloud.bean.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {


public static final String QN_ADDRESS = "http://cdn-test.example/";//七牛测试地址
public static final String APIMAP_CONFIG_FILE = "LAN_DEV.json";//配置文件
public static final String WELCOME = "";//欢迎
//sp存储名称
public static final String SP_NAME = "client_sp";
//呼吸灯能量
public static final String ENERGY = "10";
//地址选择
public static final int CREAT_EVENT_ADDRESS = 25;
public static final String UID = "uid";
public static final String TOKEN = "token";
public static final String UUID = "uuid";
public static final String PRIVATE_KEY = "private_key";
public static final String DEVICE_SN = "device_sn";
public static final String WIFI_NAME = "wifi_name";
public static final String IS_FIRST = "is_first";
public static final String ACCOUNTNAME = "account_name";
public static final String GLASS_NAME = "glass_name";
public static final String GRANT_TOEKN = "grant_token";
public static final String IS_STOP = "is_stop";
public static final String GRANT_CODE = "grant_code";
public static final String AUTH_TOKEN = "auth_token";
public static final String MOBILE = "mobile";
//    是否是第一次使用
public static final String IS_FIRST_USED_BOOST = "IS_FIRST_USED_BOOST";
//sp 加速上次完成的状态时间
public static final String GARBAGE_TIME = "garbageTime";
//sp 加速上次完成的状态时间
public static final String JUNK_Time = "junkTime";
//sp 加速上次垃圾总数
public static final String JUNK_COUNT = "junkCount";
//sp 加速上次完成的状态
public static final String TOTAL_COUNT = "totalCount";
public static final String PWD = "Pwd";//输入密码
public static final String PWD_TYPE = "Pwd_Type";//输入密码
public static final String QUESTION_POSSION = "Question_possion";//选择密保问题位置
public static final String QUESTION_ANSWER = "Question_answer";//输入密保问题答案
public static final String DB_NAME = "aiglass_manager";
//用户是否第一次使用加速功能
public static final String SP_BOOST_FINAL_STATUS_TIME = "isUsedBoostTime";
public static final String SP_BOOST_IS_OVER = "sp_is_used_boost_time";
public static final String TYPE_UP = "up";
public static final String TYPE_ELE = "ele";
public static final String IS_SHOW_NOTI = "isSHowNoti";
public static final String IS_SHOW_LOCK_NOTI = "isSHowLockNoti";
public static final String IS_SHOW_USB = "isSHowUsb";
public static final String IS_SHOW_MEMORY_NOTI = "isSHowMemoryNoti";
public static final String IS_SHOW_TEMP_NOTI = "isSHowTempNoti";
public static final String IS_SHOW_UNINSTALL_NOTI = "isSHowUninstallNoti";
public static final String RXBUS_MINE = "rxbus_mine";

public static final String RXBUS_ORG_TAB = "rxbus_org_tab";
public static final String RXBUS_ORG_LIST = "rxbus_org_list";

//rxbus 消息
//actionbar
public static final String RXBUS_ACTIONBAR_RIGHT = "rxbus_actionbar_right";
public static final String RXBUS_DOWNLOAD = "rxbus_download";
public static final String RXBUS_NIGHT_MODE = "rxbus_night_mode";//夜间模式切换


//api返回错误码-------------------------------------------
public static final int NO_DATA = 10006;
public static final int WRONG_TOKEN = 10109;
public static final int WRONG_TOKEN_INFO = 10110;
public static final int EXPIRED_TOKEN = 10111;
public static final int NO_TOKEN = 10112;
//--------------------------------------------------------


//api 请求参数
//UUID,SecretKey,Offset,PageName,Models
//起始条目
public static final int OFFSET = 0;
//每页条目数
public static final String PAGESIZE = "10";


//默认map
public static Map<String, String> getOwnMap() {
  // Each call builds a new HashMap, so a caller can add entries without affecting other callers.
  Map<String, String> ownMap = new HashMap<>();
  ownMap.put("AlbumManager_key", "AlbumManager_value");
  return ownMap;
}

//默认mapDefault
public static Map<String, String> getOwnDefaultMap() {
  // Like getOwnMap, a fresh map on each call holding one fixed default pair.
  Map<String, String> ownDefaultMap = new HashMap<>();
  ownDefaultMap.put("AlbumManager_default_key", "AlbumManager_default_value");
  return ownDefaultMap;
}

//多长时间才隐藏一次toast
public static final int TOAST_TIME = 600;
//----------------------------------------------------------


//相册选择图片路径
public static int SELECT_IMG = 0;
/**
 * These mode numbers are not final, so any code can reassign them at runtime.
 */
public static int SHOW_SELECT_IMG = 1;
public static int SELECT_VIDEO = 2;
public static int SHOW_SELECT_VIDEO = 3;
public static boolean DIALOG_IS_SHOWING = false;
/**
 * Shared ArrayLists with no synchronization; every class that reads images or copyfiles sees the
 * same contents and changes.
 */
public static List<Image> images = new ArrayList<>();
public static ArrayList<String> copyfiles = new ArrayList<>();
/**
 * The stop flag and running total are plain static fields, read and written by whichever class
 * uses them.
 */
public static boolean isStopUpload = false;
public static long currentTotal;
//禁止输入空格
public static InputFilter filter = new InputFilter() {

  @Override
  public CharSequence filter(CharSequence source, int start, int end,
                             Spanned dest, int dstart, int dend) {

    // Only an input chunk exactly equal to one space is dropped, by returning ""; returning null
    // keeps the input as typed. Pasted text such as "a b" is not equal to " ", so it passes
    // through with its space.
    if (source.equals(" ")) return "";
    return null;

  }

};


/**
 * The Drive REST root every Drive client is built with: the system property
 * albummanager.drive_root_url, else Google's own.
 */
public static String driveRootUrl() {
  // System.getProperty falls back to the Drive default only when the property is unset; a property
  // set to an empty value is returned as is.
  return System.getProperty("albummanager.drive_root_url", com.google.api.services.drive.Drive.DEFAULT_ROOT_URL);
}

}
