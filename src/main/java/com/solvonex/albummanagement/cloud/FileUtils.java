package com.solvonex.albummanagement.cloud;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.solvonex.albummanagement.cloud.util.ActionUtils;
import com.solvonex.albummanagement.cloud.util.FileSizeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for local files: copy, create, rename, delete, share, and keeping the MediaStore
 * in step with those changes.
 */
public class FileUtils {

    private static final String[] PIC_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * 复制文件，目标文件已存在时被覆盖; a file copied onto itself is left as it is
     */
    public static void copyFile(File src, File dest) throws IOException {
        if (src.getCanonicalFile().equals(dest.getCanonicalFile())) {
            return;
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 创建文件夹(含父目录)，并通知媒体库
     */
    public static void creatFloder(Context context, String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ActionUtils.dealwithMediaScanIntentData(context, folder);
    }

    /**
     * 通知媒体库扫描该文件
     */
    public static void upDateFiles(Context context, File file) {
        ActionUtils.dealwithMediaScanIntentData(context, file);
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * Deletes a single file; returns false when nothing was deleted.
     */
    public static boolean deleteFile(File file) {
        return file.isFile() && file.delete();
    }

    /**
     * 删除文件或整个文件夹
     */
    public static void deleteFileAndDir(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileAndDir(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 删除文件，并删除媒体库中对应的图片/视频记录
     */
    public static void deleteFileAndUpdate(Context context, File file) {
        String path = file.getAbsolutePath();
        file.delete();
        ContentResolver resolver = context.getContentResolver();
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] args = new String[]{path};
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, args);
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, args);
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * "a/b/c.jpg" gives "c.jpg"; a path without '/' gives "".
     */
    public static String getFilenameForPath(String path) {
        return FileSizeUtil.getFilenameForPath(path);
    }

    /**
     * MIME type from the file extension, or the any-type wildcard when it is unknown.
     */
    public static String getMIMEType(String path) {
        String type = null;
        String extension = getExtension(path);
        if (extension.length() > 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? "*/*" : type;
    }

    public static boolean isPicFile(String path) {
        String extension = getExtension(path);
        for (String pic : PIC_EXTENSIONS) {
            if (pic.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the system share sheet for the files; a file known to the MediaStore is shared by its
     * media content uri, any other (e.g. a hidden file) through the app's FileProvider.
     */
    public static void shareMoreFile(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean allImages = true;
        for (String path : paths) {
            uris.add(getShareUri(activity, path));
            if (!getMIMEType(path).startsWith("image/")) {
                allImages = false;
            }
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(allImages ? "image/*" : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static Uri getShareUri(Context context, String path) {
        Uri tableUri = getMIMEType(path).startsWith("video/")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(tableUri,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(tableUri, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    private static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }
}
