package com.solvonex.albummanagement.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solvonex.albummanagement.cloud.util.FileSizeUtil;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.ui.bean.ImgFolderBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * File helpers and the MediaStore reads behind the album folders. getInstance must be called with
 * a context before getImageFolders or getImgListByDir.
 */
public class FileUtil {

    private static Context sContext;

    public static void getInstance(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Every folder that directly holds at least one existing, non-empty, non-hidden image known to
     * the MediaStore. A folder's first image is its oldest file and its time is that of its newest
     * file (last-modified milliseconds). Hidden folders (name starting with ".") are left out.
     */
    public static ArrayList<ImgFolderBean> getImageFolders() {
        Map<String, ImgFolderBean> folders = new LinkedHashMap<>();
        Map<String, Long> firstTimes = new LinkedHashMap<>();
        ContentResolver resolver = sContext.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_MODIFIED + " ASC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    File parent = file.getParentFile();
                    if (parent == null || file.getName().startsWith(".") || parent.getName().startsWith(".")
                            || !file.exists() || file.length() <= 0) {
                        continue;
                    }
                    long modified = file.lastModified();
                    String dir = parent.getAbsolutePath();
                    ImgFolderBean bean = folders.get(dir);
                    if (bean == null) {
                        bean = new ImgFolderBean();
                        bean.setDir(dir);
                        bean.setName(parent.getName());
                        bean.setFistImgPath(file.getAbsolutePath());
                        bean.setTime(modified);
                        folders.put(dir, bean);
                        firstTimes.put(dir, modified);
                    } else {
                        if (modified < firstTimes.get(dir)) {
                            bean.setFistImgPath(file.getAbsolutePath());
                            firstTimes.put(dir, modified);
                        }
                        if (modified > bean.getTime()) {
                            bean.setTime(modified);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The existing, non-empty, non-hidden images lying directly in dir, newest taken first. The
     * time of each is DATE_TAKEN in milliseconds, or the file's last-modified time when the
     * MediaStore has none.
     */
    public static ArrayList<ClassificationPhoto> getImgListByDir(String dir) {
        ArrayList<ClassificationPhoto> list = new ArrayList<>();
        String folder = new File(dir).getAbsolutePath();
        ContentResolver resolver = sContext.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.MIME_TYPE},
                MediaStore.Images.Media.DATA + " LIKE ? AND " + MediaStore.Images.Media.SIZE + ">0",
                new String[]{folder + "/%"},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int takenIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                int mimeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    // LIKE also matches files in subfolders, and "_" in the folder name matches
                    // any character, so only files whose parent is exactly dir are kept.
                    if (file.getParentFile() == null || !folder.equals(file.getParentFile().getAbsolutePath())
                            || file.getName().startsWith(".") || !file.exists() || file.length() <= 0) {
                        continue;
                    }
                    String taken = cursor.getString(takenIndex);
                    ClassificationPhoto photo = new ClassificationPhoto();
                    photo.setPath(path);
                    photo.setSize(cursor.getLong(sizeIndex));
                    photo.setTime(TextUtils.isEmpty(taken) ? String.valueOf(file.lastModified()) : taken);
                    photo.setDisplayname(cursor.getString(nameIndex));
                    photo.setMediaType(cursor.getString(mimeIndex));
                    list.add(photo);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The newest last-modified time among the images of dir, or 0 when it has none.
     */
    public static long getEndTimeByDir(String dir) {
        long end = 0;
        for (ClassificationPhoto photo : getImgListByDir(dir)) {
            long modified = new File(photo.getPath()).lastModified();
            if (modified > end) {
                end = modified;
            }
        }
        return end;
    }

    /**
     * The span of the photos' times as "MMM dd,yyyy-MMM dd,yyyy" in US English, e.g.
     * "Mar 05,2019-Jul 12,2019". Photos without a time are skipped; with none the epoch date is
     * shown twice.
     */
    public static String findBetweenTime(List<ClassificationPhoto> photos) {
        long minTime = 0;
        long maxTime = 0;
        for (ClassificationPhoto item : photos) {
            String time = item.getTime();
            if (!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)) {
                long t = Long.parseLong(time);
                if (minTime == 0) {
                    minTime = t;
                    maxTime = t;
                } else if (t > maxTime) {
                    maxTime = t;
                } else if (t < minTime) {
                    minTime = t;
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        return format.format(new Date(minTime)) + "-" + format.format(new Date(maxTime));
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Size in bytes as text with a B/KB/MB/GB unit, e.g. 1536 gives "1.50KB".
     */
    public static String fileSize(Long size) {
        return FileSizeUtil.FormetFileSize(size);
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or null if it cannot be read.
     */
    public static String getFileMD5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(path)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file's text with its lines joined by "\n", or "" if it cannot be read.
     */
    public static String readFileByLines(String path) {
        StringBuilder builder = new StringBuilder();
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (builder.length() > 0) {
                        builder.append('\n');
                    }
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Replaces the app-private file fileName (under getFilesDir()) with content.
     */
    public static void write(Context context, String fileName, String content) {
        try {
            try (FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                os.write(content.getBytes("UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
