package com.solvonex.albummanagement.hidden.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.solvonex.albummanagement.cloud.util.ActionUtils;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.loader.AlbumCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for screen metrics, view visibility, colours, media queries and cloud lookups.
 */
public class TCommonUtils {

    /**
     * Converts full-width characters (and the ideographic space) to their half-width forms.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static void dealwithMediaScanIntentData(Context context, String path) {
        ActionUtils.dealwithMediaScanIntentData(context, path);
    }

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the display area apps can use, from the window manager's default display.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Height in pixels from the resources' display metrics.
     */
    public static int getScreenheidth(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the navigation bar: the real display height minus the usable height, 0 when there
     * is none.
     */
    public static int getBottomStatusHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /**
     * Accepts colours with or without the leading '#', e.g. "ff0000" or "#80ff0000".
     */
    public static int parseColor(String color) {
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        return Color.parseColor(color);
    }

    /**
     * type 2 shows the view, any other value (the callers pass 0) hides it with GONE.
     */
    public static void setViewViOrGone(View view, int type) {
        view.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public static boolean isHaveCloud(PhotoUpImageItem item, List<CloudeFileBean> cloudFiles) {
        return isHaveCloudByPath(item.getImagePath(), cloudFiles);
    }

    /**
     * True when a cloud file record has exactly this local path.
     */
    public static boolean isHaveCloudByPath(String path, List<CloudeFileBean> cloudFiles) {
        if (path == null || cloudFiles == null) {
            return false;
        }
        for (CloudeFileBean bean : cloudFiles) {
            if (path.equals(bean.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * All images in the media store whose file still exists, newest first. Blocking; call off the
     * main thread.
     */
    public static List<AlbumBean> getAllImages(Context context) {
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.SIZE};
        return queryMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.ImageColumns.DATE_TAKEN, AlbumCollection.LOADER_IMAGE_ID);
    }

    /**
     * All videos in the media store whose file still exists, newest first. Blocking; call off the
     * main thread.
     */
    public static List<AlbumBean> getAllVideos(Context context) {
        String[] projection = {
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION};
        return queryMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.VideoColumns.DATE_TAKEN, AlbumCollection.LOADER_VIDEO_ID);
    }

    private static List<AlbumBean> queryMedia(Context context, android.net.Uri uri, String[] projection,
                                              String dateColumn, int flag) {
        List<AlbumBean> result = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, dateColumn + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                AlbumBean bean = new AlbumBean();
                bean.setFlag(flag);
                bean.setPath(path);
                bean.setDisplayName(cursor.getString(1));
                bean.setType(cursor.getString(2));
                String date = cursor.getString(3);
                bean.setAddDate(date == null ? String.valueOf(new File(path).lastModified()) : date);
                bean.setSize(cursor.getString(4));
                if (projection.length > 5) {
                    bean.setDuration(cursor.getString(5));
                }
                result.add(bean);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
