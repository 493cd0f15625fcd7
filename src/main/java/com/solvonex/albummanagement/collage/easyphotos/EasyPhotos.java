package com.solvonex.albummanagement.collage.easyphotos;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solvonex.albummanagement.cloud.util.ActionUtils;
import com.solvonex.albummanagement.collage.easyphotos.utils.bitmap.SaveBitmapCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Entry points of the collage module: saving a finished bitmap. Writing happens on a background
 * thread; the callback runs on the main thread of the given activity.
 */
public class EasyPhotos {

    /**
     * Saves as PNG in dirPath (created if missing) under namePrefix plus a timestamp, e.g.
     * "IMG_20240131_120501123.png". notifyMedia adds the file to the media store.
     */
    public static void saveBitmapToDir(Activity act, String dirPath, String namePrefix, Bitmap bitmap,
                                       boolean notifyMedia, SaveBitmapCallBack callBack) {
        String name = namePrefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".png";
        save(act, new File(dirPath, name), bitmap, Bitmap.CompressFormat.PNG, notifyMedia, callBack);
    }

    /**
     * Saves to filePath (its folder is created if missing), as PNG or WEBP for those extensions and
     * as JPEG otherwise, replacing any file there.
     */
    public static void saveBitmapToFile(Activity act, String filePath, Bitmap bitmap, boolean notifyMedia,
                                        SaveBitmapCallBack callBack) {
        String lower = filePath.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        save(act, new File(filePath), bitmap, format, notifyMedia, callBack);
    }

    private static void save(final Activity act, final File file, final Bitmap bitmap, final Bitmap.CompressFormat format,
                             final boolean notifyMedia, final SaveBitmapCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = file.getParentFile();
                if (!dir.exists() && !dir.mkdirs()) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCreateDirFailed();
                        }
                    });
                    return;
                }
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (!bitmap.compress(format, 100, out)) {
                            throw new IOException("Bitmap could not be written to " + file);
                        }
                    } finally {
                        out.close();
                    }
                } catch (final IOException e) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onIOFailed(e);
                        }
                    });
                    return;
                }
                if (notifyMedia) {
                    ActionUtils.dealwithMediaScanIntentData(act.getApplicationContext(), file);
                }
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(file);
                    }
                });
            }
        }).start();
    }
}
