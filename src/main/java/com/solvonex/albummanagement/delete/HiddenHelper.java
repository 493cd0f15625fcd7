/*
 * Hides photos and videos by renaming each file to a dot-prefixed name, then shows them again by
 * reversing that rename. Each hidden file is recorded in a SharedPreferences string through
 * SPUtils. Photos and videos have separate stores, and each store holds "|"-separated
 * "date*hiddenPath" entries. The delete methods rename the file, append its entry and remove the
 * file's MediaStore row. The getDelete methods read the entries back as AlbumBeans and prune
 * entries whose file no longer exists. The recover methods rename the file back, drop its entry
 * and insert a new MediaStore row, using the path and date that getDelete returned.
 */
package com.solvonex.albummanagement.delete;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HiddenHelper {

    /**
     * Preference key under which the whole photo entry string is stored, inside the PHOTO_SP_NAME
     * file.
     */
    public static final String PHOTO_DUMP_ALL = "PHOTO_DUMP_ALL_HIDDEN";
    public static final String PHOTO_SP_NAME = "PHOTO_SP_NAME_HIDDEN";
    /**
     * Same pair as the photo constants, for videos, so the two lists never share a string.
     */
    public static final String VIDEO_DUMP_ALL = "VIDEO_DUMP_ALL_HIDDEN";
    public static final String VIDEO_SP_NAME = "VIDEO_SP_NAME_HIDDEN";
    private static final String TAG = "HiddenHelper";
    private static HiddenHelper instance;

    private HiddenHelper() {
    }

    /**
     * Lazily creates the single instance, checking again under the class lock so concurrent first
     * callers get one object.
     */
    public static HiddenHelper getInsatnce() {
        if (instance == null) {
            synchronized (HiddenHelper.class) {
                if (instance == null) {
                    instance = new HiddenHelper();
                }
            }
        }
        return instance;
    }

    @NonNull
    public List<AlbumBean> getDeletePhoto() {
        List<AlbumBean> photoDeleteList = new ArrayList<>();

        String photoDeleteString = getDumpPhoto();
        String[] deletePhotoArray = photoDeleteString.split("\\|");
        for (int i = 0; i < deletePhotoArray.length; i++) {
            // Every saved entry starts with "|" and removal leaves doubled separators, so empty
            // pieces are expected and skipped.
            if (deletePhotoArray[i].isEmpty()) continue;
            String[] m = deletePhotoArray[i].split("\\*");
            long m0;
            try {
                // An unparseable date becomes 0, so the bean then carries addDate "0" rather than
                // the stored text.
                m0 = Long.parseLong(m[0]);
            } catch (NumberFormatException e) {
                m0 = 0l;
            } catch (Exception e) {
                m0 = 0;
            }
            String m1 = m[1];
            File file = new File(m1);
            if (file != null && file.exists()) {
                AlbumBean bean = new AlbumBean();
                bean.setPath(m1);
                bean.setAddDate(m0 + "");
                bean.setFlag(0);
                bean.setType("image");
                photoDeleteList.add(bean);
            } else {
                // The entry's file is gone, so its text is cut out of the store; the loop goes on
                // over the array split before the change.
                removeDumpPhoto(deletePhotoArray[i]);
            }
        }
        return photoDeleteList;
    }

    @NonNull
    public List<AlbumBean> getDeleteVideo() {
        List<AlbumBean> photoDeleteList = new ArrayList<>();

        String photoDeleteString = getDumpVideo();
        String[] deletePhotoArray = photoDeleteString.split("\\|");
        for (int i = 0; i < deletePhotoArray.length; i++) {
            if (deletePhotoArray[i].isEmpty()) continue;
            String[] m = deletePhotoArray[i].split("\\*");
            long m0;
            try {
                m0 = Long.parseLong(m[0]);
            } catch (NumberFormatException e) {
                m0 = 0l;
            } catch (Exception e) {
                m0 = 0;
            }
            String m1 = m[1];
            File file = new File(m1);
            if (file != null && file.exists()) {
                AlbumBean bean = new AlbumBean();
                bean.setPath(m1);
                bean.setAddDate(m0 + "");
                bean.setFlag(1);
                bean.setType("video");
                photoDeleteList.add(bean);
            } else {
                removeDumpVideo(deletePhotoArray[i]);
            }
        }
        return photoDeleteList;
    }

    /**
     * Hides one image and reports whether its MediaStore row was removed. If no row matches the
     * path, the file stays hidden and recorded but false is returned.
     */
    public boolean deletePhotoToBin(@NonNull Context mContext,@NonNull  AlbumBean bean, long date) {
        boolean result = false;
        String path = bean.getPath();
        File file = new File(path);
        String fileName = file.getName();
        // The new name comes from replacing the file name inside the absolute path, e.g.
        // "/sd/a.jpg" becomes "/sd/.a.jpg". A failed rename returns before anything is recorded.
        if (!file.renameTo(new File(file.getAbsolutePath().replace(fileName, "." + fileName)))) {
            return false;
        }
        // File objects are immutable, so file still holds the old path after renameTo and the
        // hidden path has to be rebuilt the same way.
        String hidePath = file.getAbsolutePath().replace(fileName, "." + fileName);
        // The entry uses the date argument, while the other delete methods use bean.getAddDate().
        saveDumpPhoto(date + "*" + hidePath);
        DBManagerClassifiy.getInstance(mContext).deleteTagPhotoByPath(bean.getPath());
        System.out.println("PhotoCleanActivity.HideFile" + hidePath + "sdfasdf" + file.getAbsolutePath());
        Cursor cursor = null;
        try {
            // Looks up the row by the original path in the DATA column, because the row still
            // refers to the name from before the rename.
            cursor = MediaStore.Images.Media.query(mContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = mContext.getContentResolver().delete(deleteUri, null, null);
                // True only when exactly one row was deleted.
                result = count == 1 ? true : false;
            }
        } catch (NullPointerException e) {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
                cursor=null;
            }
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
                cursor=null;
            }
        }
        return result;
    }

    /**
     * Chooses image or video handling from the bean's type text. A null type, or one containing
     * neither word, returns false with the file untouched.
     */
    public boolean deleteToBinByType(@NonNull  Context mContext,@NonNull  AlbumBean bean, long date){
        boolean result = false;
        Log.e("AAA", "deleteToBinByType: ----->"+bean.getPath() );
        if(bean.getType()!=null){
            if(bean.getType().contains("image")){
                String path = bean.getPath();
                File file = new File(path);
                String fileName = file.getName();
                if (!file.renameTo(new File(file.getAbsolutePath().replace(fileName, "." + fileName)))) return false;
                String hidePath = file.getAbsolutePath().replace(fileName, "." + fileName);
                // Records the bean's own addDate, so the date argument has no effect here.
                saveDumpPhoto(bean.getAddDate() + "*" + hidePath);
                DBManagerClassifiy.getInstance(mContext).deleteTagPhotoByPath(bean.getPath());
                Cursor cursor = null;
                try {
                    cursor = MediaStore.Images.Media.query(mContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        int count = mContext.getContentResolver().delete(deleteUri, null, null);
                        result = count == 1 ? true : false;
                    }
                } catch (NullPointerException e) {
                    if (cursor != null && !cursor.isClosed()){
                        cursor.close();
                        cursor=null;
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()){
                        cursor.close();
                        cursor=null;
                    }

                }

            }else if(bean.getType().contains("video")){
                String path = bean.getPath();
                File file = new File(path);
                String fileName = file.getName();
                if (!file.renameTo(new File(file.getAbsolutePath().replace(fileName, "." + fileName)))) return false;
                String hidePath = file.getAbsolutePath().replace(fileName, "." + fileName);
                saveDumpVideo(bean.getAddDate() + "*" + hidePath);
                System.out.println("PhotoCleanActivity.HideFile" + hidePath + "sdfasdf" + file.getAbsolutePath());
                Cursor cursor = null;
                try {
                    // The Images helper is handed the video URI and video columns, so the query
                    // runs against the video table.
                    cursor = MediaStore.Images.Media.query(mContext.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
                            MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        int count = mContext.getContentResolver().delete(deleteUri, null, null);
                        result = count == 1 ? true : false;
                    }
                } catch (NullPointerException e) {
                    if (cursor != null && !cursor.isClosed()){
                        cursor.close();
                        cursor=null;
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()){
                        cursor.close();
                        cursor=null;
                    }

                }

            }
        }

        return result;
    }

    /**
     * Same hiding steps as deleteToBinByType, but routed by flag: 0 for images, 1 for videos,
     * matching what getDeletePhoto and getDeleteVideo set. Any other flag returns false with
     * nothing changed.
     */
    public boolean deletePhotoToBinByTag(@NonNull Context mContext,@NonNull AlbumBean bean, long date) {
        boolean result = false;
        Log.e("AAA", "deletePhotoToBinByTag: "+bean.getPath() );
        if(bean.getFlag()==0){
            String path = bean.getPath();
            File file = new File(path);
            String fileName = file.getName();
            if (!file.renameTo(new File(file.getAbsolutePath().replace(fileName, "." + fileName)))) return false;
            String hidePath = file.getAbsolutePath().replace(fileName, "." + fileName);
            saveDumpPhoto(bean.getAddDate() + "*" + hidePath);
            // Only the image branch passes the original path to DBManagerClassifiy.
            DBManagerClassifiy.getInstance(mContext).deleteTagPhotoByPath(bean.getPath());
            System.out.println("PhotoCleanActivity.HideFile" + hidePath + "sdfasdf" + file.getAbsolutePath());
            Cursor cursor = null;
            try {
                cursor = MediaStore.Images.Media.query(mContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    int count = mContext.getContentResolver().delete(deleteUri, null, null);
                    result = count == 1 ? true : false;
                }
            } catch (NullPointerException e) {
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                    cursor=null;
                }
            } finally {
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                    cursor=null;
                }

            }

        }else if(bean.getFlag()==1){
            String path = bean.getPath();
            File file = new File(path);
            String fileName = file.getName();
            if (!file.renameTo(new File(file.getAbsolutePath().replace(fileName, "." + fileName)))) return false;
            String hidePath = file.getAbsolutePath().replace(fileName, "." + fileName);
            // Videos go to the video store, so getDeleteVideo lists them and recoverVideoFile can
            // remove their entry.
            saveDumpVideo(bean.getAddDate() + "*" + hidePath);
            System.out.println("PhotoCleanActivity.HideFile" + hidePath + "sdfasdf" + file.getAbsolutePath());
            Cursor cursor = null;
            try {
                cursor = MediaStore.Images.Media.query(mContext.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
                        MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    int count = mContext.getContentResolver().delete(deleteUri, null, null);
                    result = count == 1 ? true : false;
                }
            } catch (NullPointerException e) {
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                    cursor=null;
                }
            } finally {
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                    cursor=null;
                }

            }

        }
        return result;
    }


    /**
     * Reads the current string and writes it back with "|" plus the new entry. Appending the same
     * entry twice stores it twice.
     */
    private void saveDumpPhoto(@NonNull String dump) {
        SPUtils.getInstance(PHOTO_SP_NAME).put(PHOTO_DUMP_ALL, getDumpPhoto() + "|" + dump);
    }

    private String getDumpPhoto() {
        String dumpPhoto = SPUtils.getInstance(PHOTO_SP_NAME).getString(PHOTO_DUMP_ALL, "");
        return dumpPhoto;
    }


    /**
     * Plain substring replacement removes every occurrence of the entry's text and leaves its
     * separator behind. The empty pieces this creates are skipped when parsing.
     */
    private void removeDumpPhoto(@NonNull String dump) {
        String newDump = getDumpPhoto().replace(dump, "");
        SPUtils.getInstance(PHOTO_SP_NAME).put(PHOTO_DUMP_ALL, newDump);
    }


    /**
     * Video counterpart of saveDumpPhoto, stored under VIDEO_SP_NAME.
     */
    private void saveDumpVideo(@NonNull String dump) {
        SPUtils.getInstance(VIDEO_SP_NAME).put(VIDEO_DUMP_ALL, getDumpVideo() + "|" + dump);
    }

    private String getDumpVideo() {
        String dumpVideo = SPUtils.getInstance(VIDEO_SP_NAME).getString(VIDEO_DUMP_ALL, "");
        return dumpVideo;
    }


    /**
     * Video counterpart of removeDumpPhoto; getDeleteVideo relies on it to prune entries whose
     * file is gone.
     */
    private void removeDumpVideo(@NonNull String dump) {
        String newDump = getDumpVideo().replace(dump, "");
        SPUtils.getInstance(VIDEO_SP_NAME).put(VIDEO_DUMP_ALL, newDump);
    }


    /**
     * 表示系统扫描到这个文件后，
     * 在为此文件命名的时候，会在其文件名前面加点，
     * 这样它就会自动隐藏在系统的相册里面。
     * 如果想显示出来的话，就把图片的第一个"."去掉即可。
     */
    public boolean recoverPhotoFile(@NonNull Context mContext,@NonNull String path,@NonNull String addDate) {
        boolean result = false;
        // This key must equal the stored "date*path" text, so addDate must be the same string that
        // was saved. The entry is removed only after the rename succeeds.

        File file = new File(path);
        String fileName = file.getName();
        // Drops the first character, so path must be the hidden path whose name starts with the
        // dot.
        String newFileName = file.getName().substring(1, file.getName().length());
        // Builds the target in the same directory from the parent folder, rather than by string
        // replacement.
        String recoverPath = new File(file.getAbsoluteFile().getParentFile(), newFileName).getAbsolutePath();
        result = file.renameTo(new File(recoverPath));
        if (!result) {
            return false;
        }
        // This runs only after a successful rename. A failed rename leaves the entry listed.
        removeDumpPhoto(addDate + "*" + path);
        String imageMimeType = "";

        int suffixIndex = newFileName.lastIndexOf(".");
        // Example: "IMG_1.jpg" gives ext "jpeg", title "IMG_1" and MIME type "image/jpeg". With no
        // dot in the name, suffixIndex is -1 and substring(0, -1) throws.
        String ext = newFileName.substring(suffixIndex + 1).toLowerCase();
        if (ext.equals("jpg")) ext = "jpeg";
        imageMimeType = "image/" + ext;
        String title = newFileName.substring(0, suffixIndex);
        ContentValues values = null;
        values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, imageMimeType);
        // DATE_ADDED is set in seconds, while DATE_TAKEN below is in milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (!TextUtils.isEmpty(addDate)) {
            // addDate must be numeric text here. A parse failure throws after the file is already
            // renamed and its entry removed.
            Log.i(TAG, "recoverPhotoFile: " + new Date(Long.parseLong(addDate)));
            values.put(MediaStore.Images.Media.DATE_TAKEN, Long.parseLong(addDate));
        } else {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        // Pointing DATA at the restored path lets the gallery show the file again.
        values.put(MediaStore.Images.Media.DATA, recoverPath);

        try {
            // An insert failure is only printed, so the method still returns true once the rename
            // has succeeded.
            mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Video counterpart of recoverPhotoFile: path must be the dot-prefixed name, and addDate plus
     * "*" plus path must match the stored video entry.
     */
    public boolean recoverVideoFile(@NonNull Context mContext,@NonNull String path,@NonNull String addDate) {
        boolean result = false;

        File file = new File(path);
        String fileName = file.getName();
        String newFileName = file.getName().substring(1, file.getName().length());
        String recoverPath = new File(file.getAbsoluteFile().getParentFile(), newFileName).getAbsolutePath();
        result = file.renameTo(new File(recoverPath));
        if (!result) {
            return false;
        }
        removeDumpVideo(addDate + "*" + path);
        String imageMimeType = "";

        int suffixIndex = newFileName.lastIndexOf(".");
        String ext = newFileName.substring(suffixIndex + 1).toLowerCase();
        // No jpg-style mapping is done here, so the extension goes into "video/" as it stands,
        // e.g. "clip.mp4" gives "video/mp4".
        imageMimeType = "video/" + ext;
        String title = newFileName.substring(0, suffixIndex);
        ContentValues values = null;
        values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Video.Media.DESCRIPTION, title);
        values.put(MediaStore.Video.Media.MIME_TYPE, imageMimeType);
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (!TextUtils.isEmpty(addDate)) {
            // Same rule as for photos: addDate must parse as a number, and it is stored in
            // milliseconds next to DATE_ADDED in seconds.
            values.put(MediaStore.Video.Media.DATE_TAKEN, Long.parseLong(addDate));
        } else {
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        values.put(MediaStore.Video.Media.DATA, recoverPath);

        try {
            // As for photos, an insert failure does not change the returned result.
            mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



}
