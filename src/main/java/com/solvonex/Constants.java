package com.solvonex;

import android.os.Environment;

import java.io.File;

/**
 * Holds shared codes and paths as public statics. The path strings are built once, when the class
 * loads, from the external storage directory. The dot-prefixed folder name marks the base
 * directory hidden. For example, the temp image folder resolves to
 * <external>/.com.solvonex.albummanagement/PhotoFilms/Temp/Img.
 */
public class Constants {


    /**
     * This is a mutable flag, not a constant, and any class can change it.
     */
    public static boolean isStopUpload = false;
    /**
     * 视频分辨率
     */
    public static final int VIDEO_WIDTH = 720;
    /**
     * 720 by 1280 is portrait at a 9:16 ratio, with the width smaller than the height.
     */
    public static final int VIDEO_HEIGHT = 1280;
    /**
     * 反馈邮件
     */
    public static final String FEEDBACK_EMAIL = "feedback@mail.example";

    /**
     * 类目
     */
    public static final int Document_Photo = 2;// 证件
    /**
     * Category codes run from 1 to 12. Document_Photo is 2, even though it is listed first.
     */
    public static final int Animal = 1;// 动物
    public static final int Food = 3;// 美食
    public static final int Landscape = 4;// 风景照
    public static final int MultiPersonphoto = 5;// 多人照
    public static final int SelfiePersonal = 6;//自拍
    public static final int PhoneScreenshot = 7;//手机截图
    public static final int Building = 8;//建筑
    public static final int Flowers = 9; //花卉
    public static final int Fruit = 10; //水果
    public static final int Starrysky = 11;//星空
    public static final int Transportation = 12;//交通工具

    /**
     * Media-type codes start at 22. That leaves 13 to 21 unused, so they cannot collide with the
     * category codes.
     */
    public static final int Image = 22; //图片
    public static final int Gif = 23;   //动图
    public static final int Video = 24; //视频
    public static final int Im_recent_del = 25;//最近删除
    public static final int COLLECTION = 26;//收藏

    /**
     * 锁屏相关Handler码
     */
    public static final int LOCK_QUESTION = 43537;

    /**
     * 权限请求码
     */
    public static final int PERMISSION_CODE = 43538;

    public static final String ROBOTO_LIGHT_FONT_PATH = "fonts/ROBOTO-LIGHT.ttf";
    public static final String KEY_UNLOCK = "key_unlock";
    public static final String PAGE_TYPE = "from_which_page";
    public static final String HIDE_SCREEN_VIEWPAGER = "hide_screen_viewpager";

    /**
     * 时间大小
     */
    public static float DEFAULT_CLOCK_TIME_SIZE = 180.0f;

    /**
     * 数字时间颜色。
     */
    public static int DEFAULT_CLOCK_TIME_COLOR = 0xff303030;

    /**
     * 本地私有相册的基础目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_BASE = Environment
            .getExternalStorageDirectory()
            + File.separator
            + ".com.solvonex.albummanagement" + File.separator + "PhotoFilms";
    /**
     * 成品目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_PRODUCT = LOCAL_PHOTO_FILM_PATH_BASE
            + File.separator + "FinishProduct";
    /**
     * 临时目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_TEMP = LOCAL_PHOTO_FILM_PATH_BASE
            + File.separator + "Temp";
    /**
     * 临时照片目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_TEMP_IMG = LOCAL_PHOTO_FILM_PATH_TEMP
            + File.separator + "Img";
    /**
     * 简单合成电影的临时存储目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_TEMP_SIMPLE = LOCAL_PHOTO_FILM_PATH_TEMP
            + File.separator + "SimpleVideo";
    /**
     * 编辑后合成电影的临时存储目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_TEMP_EDITOR = LOCAL_PHOTO_FILM_PATH_TEMP
            + File.separator + "EditorVideo";
    /**
     * 效果处理的临时图片存放目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_TEMP_FILTER = LOCAL_PHOTO_FILM_PATH_TEMP
            + File.separator + "Filter";
    /**
     * 裁剪处理的临时图片存放目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_TEMP_CROP = LOCAL_PHOTO_FILM_PATH_TEMP
            + File.separator + "Crop";
    /**
     * 音频的临时存放目录
     */
    public static String LOCAL_PHOTO_FILM_PATH_TEMP_AUDIO = LOCAL_PHOTO_FILM_PATH_TEMP
            + File.separator + "Audio";
    /**
     * 照片编辑裁剪临时文件
     */
    public static String LOCAL_IMAGEEDIT_PATH_TEMP_CROP = LOCAL_PHOTO_FILM_PATH_TEMP
            + File.separator + "Image_Crop";

    /**
     * These two are mutable state, not constants. FloderName starts empty until something assigns
     * it.
     */
    public static boolean isNeedCreatFloderShowDialog = false;
    public static String FloderName = "";


}
