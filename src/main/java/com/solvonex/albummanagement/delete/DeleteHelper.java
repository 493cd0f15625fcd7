/*
 * Keeps an app-level recycle bin for photos and videos on top of the device's MediaStore. Moving
 * an item to the bin renames the file to a dot-prefixed name in the same folder, appends a
 * "date*path" record to a shared-preferences string, and deletes the MediaStore row for the old
 * path so gallery listings drop it. The list methods parse those records back into AlbumBean lists
 * and prune records whose files are gone. The restore methods strip the dot and insert a new
 * MediaStore row, and the real-delete methods remove a file or its row for good. Photo and video
 * records sit in two separate preference stores, each held as a single string that the private
 * get/save/remove helpers read, edit and write back.
 */
package com.solvonex.albummanagement.delete;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.ui.bean.ImgFolderBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//管理相册垃圾箱的回收，将自己APP删除的图片等文件放入垃圾箱（并非系统的文件删除回收，模仿系统回收
public class DeleteHelper {

    /**
     * Lazily created shared instance, handed out by getInsatnce.
     */
    private static DeleteHelper instance = null;

    private DeleteHelper() {
    }

    /**
     * Returns the shared instance and creates it on the first call. The second null check inside
     * the lock stops two threads that both passed the first check from each creating an instance.
     */
    public static DeleteHelper getInsatnce() {
        if (instance == null) {
            synchronized (DeleteHelper.class) {
                if (instance == null) {
                    instance = new DeleteHelper();
                }
            }
        }
        return instance;
    }

    //    这里定义的SP_NAME即存放DUMP_ALL文件的XML文件名，里面将用分隔符"|",隔开存更个文件，每个文件又用*隔开，第一组是添加到该List的日期值，第二组是filePath的值
    public static final String PHOTO_SP_NAME = "PHOTO_SP_NAME";
    public static final String PHOTO_DUMP_ALL = "PHOTO_DUMP_ALL";
    /**
     * Preference store for video records. It is kept apart from the photo store, so the photo and
     * video lists never mix.
     */
    public static final String VIDEO_SP_NAME = "VIDEO_SP_NAME";
    /**
     * Key of the video record string, in the same "|date*path" format as the photo one.
     */
    public static final String VIDEO_DUMP_ALL = "VIDEO_DUMP_ALL";

    //    返回回收站中的图片列表，如原生path是/sdcard/1.jpg那么回收站里的path为/sdcard/.1.jpg
    @NonNull
    public List<AlbumBean> getDeletePhoto() {
        List<AlbumBean> photos = new ArrayList<>();
        String mOriginVal = getDumpPhoto();
        String[] photoFileInfos = mOriginVal.split("\\|");
        for (int i = 0; i < photoFileInfos.length; i++) {
            // Empty pieces come from the leading "|" written by saveDumpPhoto and from the
            // separators left behind when removeDumpPhoto cuts a record out.
            if (photoFileInfos[i].isEmpty()) {
                continue;
            }
            String[] BreakDown = photoFileInfos[i].split("\\*");
            // A date part that does not parse as a long leaves the date at 0 instead of dropping
            // the record.
            long date = 0l;
            try {
                date = Long.parseLong(BreakDown[0]);
            } catch (Exception e) {

            }
            // Precondition: every record holds a "*" with the path after it. A record without one
            // has a single part, so this access throws and ends the whole listing.
            String filePath = BreakDown[1];
            File f = new File(filePath);
            // A record whose file no longer exists is removed from storage during the loop. The
            // split array was taken before the loop, so the removal does not change which pieces
            // are visited.
            if (f != null && f.exists()) {
                AlbumBean beans = new AlbumBean();
                beans.setPath(filePath);
                beans.setAddDate("" + date);
                // Flag 0 marks a photo and getDeleteVideo sets 1. deletePhotoToBinByTag reads the
                // same values to choose the photo or the video store.
                beans.setFlag(0);
                photos.add(beans);
            } else {
                removeDumpPhoto(photoFileInfos[i]);
            }
        }
        return photos;
    }
    //    私有的，内部用来移除回收文件
    private void removeDumpPhoto(@NonNull String removeStr) {
        // Removal is a plain substring replace, so the caller must pass the exact "date*path" text
        // that was saved. Every occurrence is cut, while the "|" separators around it stay behind
        // as empty pieces.
        String originStr = getDumpPhoto();
        SPUtils.getInstance(PHOTO_SP_NAME).put(PHOTO_DUMP_ALL, originStr.replace(removeStr, ""));
    }
    //内部用来添加回收文件
    private void saveDumpPhoto(@NonNull String addStr) {
        // Appends with a "|" in front and does no duplicate check. Saving the same record twice
        // stores it twice, and one later removal cuts both.
        String originStr = getDumpPhoto();
        SPUtils.getInstance(PHOTO_SP_NAME).put(PHOTO_DUMP_ALL, originStr + "|" + addStr);
    }
    //获取DUMP_ALL
    private String getDumpPhoto() {
        // A missing key gives an empty string, which splits into a single empty piece, so the list
        // comes back empty.
        return SPUtils.getInstance(PHOTO_SP_NAME).getString(PHOTO_DUMP_ALL, "");
    }

    /**
     * Removes a photo for good and leaves any bin record untouched. It deletes the file, then
     * deletes the MediaStore row whose DATA equals the same path. It returns true only when
     * exactly one row was deleted, so a file removed with no matching row still returns false.
     */
    public boolean deletePhotoReal(@NonNull Context context, @NonNull AlbumBean photo) {
        boolean mDeleteResult = false;
        String photopath = photo.getPath();
        File file = new File(photopath);
        file.delete();
        // The projection holds only _ID, which is why the id is read from column 0.
        Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{photopath}, null);
        try {
            // Only the first matching row is deleted when several rows share the path.
            if (mCursora.moveToFirst()) {
                long id = mCursora.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = context.getContentResolver().delete(deleteUri, null, null);
                mDeleteResult = (count == 1);
            }
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        } catch (NullPointerException ex) {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        }
        return mDeleteResult;
    }

    @NonNull
    public List<AlbumBean> getDeleteVideo() {
        // Parses the video store the same way getDeletePhoto parses the photo store, and marks
        // each entry with flag 1.
        List<AlbumBean> videos = new ArrayList<>();
        String mOriginVal = getDumpVideo();
        String[] videoFileInfos = mOriginVal.split("\\|");
        for (int i = 0; i < videoFileInfos.length; i++) {
            if (videoFileInfos[i].isEmpty()) {
                continue;
            }
            String[] BreakDown = videoFileInfos[i].split("\\*");
            long date = 0l;
            try {
                date = Long.parseLong(BreakDown[0]);
            } catch (Exception e) {

            }
            if (videoFileInfos.length <= 1) {
                removeDumpVideo(videoFileInfos[i]);
            } else {
                String filePath = BreakDown[1];
                File f = new File(filePath);
                if (f != null && f.exists()) {
                    AlbumBean beans = new AlbumBean();
                    beans.setPath(filePath);
                    beans.setAddDate("" + date);
                    beans.setFlag(1);
                    videos.add(beans);
                } else {
                    removeDumpVideo(videoFileInfos[i]);
                }
            }
        }
        return videos;
    }

    public boolean deletePhotoToBin(@NonNull Context context, @NonNull AlbumBean photo, long now) {
        boolean mDeleteResult = false;
        String filepath = photo.getPath();
        File file1 = new File(filepath);
        String fileNmae = file1.getName();
        // Prefixing the name with a dot makes the file hidden to media scans while it stays in its
        // original folder, so restoring only needs to strip the dot.
        String pathString = file1.getAbsolutePath().replace(fileNmae, "." + fileNmae);
        File file2 = new File(pathString);
        file1.renameTo(file2);
        saveDumpPhoto(now + "*" + pathString);
        DBManagerClassifiy.getInstance(context).deleteTagPhotoByPath(photo.getPath());
        // The lookup uses the original path, because MediaStore still holds the pre-rename DATA
        // value.
        Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filepath}, null);
        try {
            if (mCursora.moveToFirst()) {
                long id = mCursora.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = context.getContentResolver().delete(deleteUri, null, null);
                mDeleteResult = (count == 1);
            }
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        } catch (NullPointerException ex) {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        } finally {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        }

        return mDeleteResult;
    }

    /**
     * Picks the bin by a MIME-like type string. A type containing "image", such as "image/png",
     * goes to the photo store and clears tags, as in deletePhotoToBin. A type containing "video"
     * goes to the video store with no tag step. A null or any other type changes nothing and
     * returns false.
     */
    public boolean deleteToBinByType(@NonNull Context context, @NonNull AlbumBean file, long now) {
        boolean mDeleteResult = false;
        if (file.getType() == null) {
            return mDeleteResult;
        }
        // "image" is tested first, so a type containing both words takes the photo branch.
        if (file.getType().contains("image")) {
            String filepath = file.getPath();
            File file1 = new File(filepath);
            String fileNmae = file1.getName();
            String pathString = file1.getAbsolutePath().replace(fileNmae, "." + fileNmae);
            File file2 = new File(pathString);
            file1.renameTo(file2);
            saveDumpPhoto(now + "*" + pathString);
            DBManagerClassifiy.getInstance(context).deleteTagPhotoByPath(file.getPath());
            Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{filepath}, null);
            try {
                if (mCursora.moveToFirst()) {
                    long id = mCursora.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    int count = context.getContentResolver().delete(deleteUri, null, null);
                    mDeleteResult = (count == 1);
                }
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            } catch (NullPointerException ex) {
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            }
        } else if (file.getType().contains("video")) {
            String filepath = file.getPath();
            File file1 = new File(filepath);
            String fileNmae = file1.getName();
            String pathString = file1.getAbsolutePath().replace(fileNmae, "." + fileNmae);
            File file2 = new File(pathString);
            file1.renameTo(file2);
            saveDumpVideo(now + "*" + pathString);
            System.out.println("PhotoCleanActivity.HideFile" + pathString + "sdfasdf" + file1.getAbsolutePath());
            // Rows are looked up and deleted through the video table's URI. The Images helper and
            // its column names only shape the query, and _ID and DATA name the same columns in
            // both tables.
            Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{filepath}, null);
            try {
                if (mCursora.moveToFirst()) {
                    long id = mCursora.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    int count = context.getContentResolver().delete(deleteUri, null, null);
                    mDeleteResult = (count == 1);
                }
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            } catch (NullPointerException ex) {
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            }
        }
        return mDeleteResult;
    }

    /**
     * Picks the bin by a type code. A type equal to "0" is moved into the photo bin with tag
     * cleanup, as in deletePhotoToBin. A null type, or any type other than "0", leaves the file
     * untouched and returns false.
     */
    public boolean deletePhotoToBinByType(@NonNull Context context, @NonNull AlbumBean file, long now) {
        boolean mDeleteResult = false;
        if (file.getType() == null) {
            return mDeleteResult;
        }
        if (file.getType().equals("0")) {
            String filepath = file.getPath();
            File file1 = new File(filepath);
            String fileNmae = file1.getName();
            String pathString = file1.getAbsolutePath().replace(fileNmae, "." + fileNmae);
            File file2 = new File(pathString);
            file1.renameTo(file2);
            saveDumpPhoto(now + "*" + pathString);
            DBManagerClassifiy.getInstance(context).deleteTagPhotoByPath(file.getPath());
            System.out.println("PhotoCleanActivity.HideFile" + pathString + "sdfasdf" + file1.getAbsolutePath());
            Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{filepath}, null);
            try {
                if (mCursora.moveToFirst()) {
                    long id = mCursora.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    int count = context.getContentResolver().delete(deleteUri, null, null);
                    mDeleteResult = (count == 1);
                }
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            } catch (NullPointerException ex) {
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            }
        } else if (file.getType().equals("0")) {
            String filepath = file.getPath();
            File file1 = new File(filepath);
            String fileNmae = file1.getName();
            String pathString = file1.getAbsolutePath().replace(fileNmae, "." + fileNmae);
            File file2 = new File(pathString);
            file1.renameTo(file2);
            saveDumpVideo(now + "*" + pathString);
            System.out.println("PhotoCleanActivity.HideFile" + pathString + "sdfasdf" + file1.getAbsolutePath());
            Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{filepath}, null);
            try {
                if (mCursora.moveToFirst()) {
                    long id = mCursora.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    int count = context.getContentResolver().delete(deleteUri, null, null);
                    mDeleteResult = (count == 1);
                }
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            } catch (NullPointerException ex) {
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            }
        }
        return mDeleteResult;
    }

    /**
     * Picks the bin by flag, using the values the list methods assign. Flag 0 goes to the photo
     * store with tag cleanup, and flag 1 goes to the video store. Any other flag does nothing and
     * returns false.
     */
    public boolean deletePhotoToBinByTag(@NonNull Context context, @NonNull AlbumBean file, long now) {
        boolean mDeleteResult = false;
        if (file.getFlag() == 0) {
            String filepath = file.getPath();
            File file1 = new File(filepath);
            String fileNmae = file1.getName();
            String pathString = file1.getAbsolutePath().replace(fileNmae, "." + fileNmae);
            File file2 = new File(pathString);
            file1.renameTo(file2);
            saveDumpPhoto(now + "*" + pathString);
            DBManagerClassifiy.getInstance(context).deleteTagPhotoByPath(file.getPath());
            // The event is posted after the rename and record save but before the MediaStore step.
            // Subscribers therefore get it even when the row deletion later fails.
            EventBus.getDefault().post(new PermissionEvent(2));
            Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{filepath}, null);
            try {
                // This branch checks for a null cursor before moveToFirst, so a null query result
                // simply returns false.
                if (mCursora != null && mCursora.moveToFirst()) {
                    long id = mCursora.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    int count = context.getContentResolver().delete(deleteUri, null, null);
                    mDeleteResult = (count == 1);
                }
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();

                }
            } catch (NullPointerException ex) {
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            }
        } else if (file.getFlag() == 1) {
            String filepath = file.getPath();
            File file1 = new File(filepath);
            String fileNmae = file1.getName();
            String pathString = file1.getAbsolutePath().replace(fileNmae, "." + fileNmae);
            File file2 = new File(pathString);
            file1.renameTo(file2);
            saveDumpVideo(now + "*" + pathString);
            // The video branch posts the same event code, 2, as the photo branch.
            EventBus.getDefault().post(new PermissionEvent(2));
            Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{filepath}, null);
            try {
                if (mCursora.moveToFirst()) {
                    long id = mCursora.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    int count = context.getContentResolver().delete(deleteUri, null, null);
                    mDeleteResult = (count == 1);
                }
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            } catch (NullPointerException ex) {
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            }
        }
        return mDeleteResult;
    }

    /**
     * Bin move for a PhotoUpImageItem, with no tag cleanup. The dot goes in front of the item's
     * display name wherever it appears in the path. For example, path /sdcard/a.jpg with display
     * name a.jpg becomes /sdcard/.a.jpg. The display name must therefore match the file name for
     * the file to be renamed as intended.
     */
    public boolean deleteSimilarPhotoToBin(@NonNull Context context, @NonNull PhotoUpImageItem file, long now) {
        boolean mDeleteResult = false;
        String filepath = file.getImagePath();
        String mName = file.getDisPlayName();
        File file1 = new File(filepath);
        String pathString = file1.getAbsolutePath().replace(mName, "." + mName);
        File file2 = new File(pathString);
        file1.renameTo(file2);
        saveDumpPhoto(now + "*" + pathString);
        Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filepath}, null);
        try {
            if (mCursora.moveToFirst()) {
                long id = mCursora.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = context.getContentResolver().delete(deleteUri, null, null);
                mDeleteResult = (count == 1);
            }
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        } catch (NullPointerException ex) {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        }

        return mDeleteResult;
    }

    /**
     * Permanent delete for a PhotoUpImageItem, working like deletePhotoReal: the file is removed,
     * and the result reflects only whether exactly one MediaStore row was deleted.
     */
    public boolean deleteSimilarPhotoReal(@NonNull Context context, @NonNull PhotoUpImageItem file) {
        boolean mDeleteResult = false;
        String filepath = file.getImagePath();
        File file1 = new File(filepath);
        file1.delete();
        Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filepath}, null);
        try {
            if (mCursora.moveToFirst()) {
                long id = mCursora.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = context.getContentResolver().delete(deleteUri, null, null);
                mDeleteResult = (count == 1);
            }
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        } catch (NullPointerException ex) {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        }

        return mDeleteResult;
    }

    /**
     * Bin move for a PhotoUpImageItem that renames by the file's own name, as deletePhotoToBin
     * does, and clears the item's tags.
     */
    public boolean deleteTagPhotoToBin(@NonNull Context context, @NonNull PhotoUpImageItem file, long now) {
        boolean mDeleteResult = false;
        String filepath = file.getImagePath();
        File file1 = new File(filepath);
        String fileNmae = file1.getName();
        String pathString = file1.getAbsolutePath().replace(fileNmae, "." + fileNmae);
        File file2 = new File(pathString);
        file1.renameTo(file2);
        saveDumpPhoto(now + "*" + pathString);
        Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filepath}, null);
        try {
            if (mCursora.moveToFirst()) {
                long id = mCursora.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = context.getContentResolver().delete(deleteUri, null, null);
                mDeleteResult = (count == 1);
            }
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
            // Tag cleanup runs after the MediaStore step and inside the try. A null cursor makes
            // moveToFirst throw first, so the tags are then kept.
            DBManagerClassifiy.getInstance(context).deleteTagPhotoByPath(file.getImagePath());
        } catch (NullPointerException ex) {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        }
        return mDeleteResult;
    }

    /**
     * Permanent delete for a PhotoUpImageItem that also clears its tags. The file is removed
     * before the lookup, and the result depends only on the MediaStore row count.
     */
    public boolean deleteTagPhotoReal(@NonNull Context context, @NonNull PhotoUpImageItem file) {
        boolean mDeleteResult = false;
        String filepath = file.getImagePath();
        File file1 = new File(filepath);
        file1.delete();
        Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filepath}, null);
        try {
            if (mCursora.moveToFirst()) {
                long id = mCursora.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = context.getContentResolver().delete(deleteUri, null, null);
                mDeleteResult = (count == 1);
            }
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
            // As in deleteTagPhotoToBin, tag cleanup is skipped when the query returns a null
            // cursor.
            DBManagerClassifiy.getInstance(context).deleteTagPhotoByPath(file.getImagePath());
        } catch (NullPointerException ex) {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        }
        return mDeleteResult;
    }

    /**
     * Video counterpart of removeDumpPhoto. It needs the exact saved record text and leaves the
     * "|" separators in place.
     */
    private void removeDumpVideo(@NonNull String removeStr) {
        String originStr = getDumpVideo();
        SPUtils.getInstance(VIDEO_SP_NAME).put(VIDEO_DUMP_ALL, originStr.replace(removeStr, ""));
    }

    /**
     * Video counterpart of saveDumpPhoto. It always adds a leading "|" and does not deduplicate.
     */
    private void saveDumpVideo(@NonNull String addStr) {
        String originStr = getDumpVideo();
        SPUtils.getInstance(VIDEO_SP_NAME).put(VIDEO_DUMP_ALL, originStr + "|" + addStr);
    }

    /**
     * Gives an empty string when no video record was ever saved.
     */
    private String getDumpVideo() {
        return SPUtils.getInstance(VIDEO_SP_NAME).getString(VIDEO_DUMP_ALL, "");
    }

    /**
     * Restores a bin photo. path is the dot-prefixed bin path and strRealDeleteDate is the date
     * text saved with it; together they rebuild the exact record to remove. For example,
     * /sdcard/DCIM/.a.JPG is renamed to a.JPG, the format becomes "jpg" and then "jpeg", and a
     * MediaStore row is inserted with title "a" and MIME type image/jpeg.
     */
    private boolean recoverPhotoFile(@NonNull Context context, @NonNull String path, @NonNull String strRealDeleteDate) {
        File curFile = new File(path);
        //现路径名
        String curName = curFile.getName();

//        回收站中的文件名以"."开头(.开头的系统检索时不会扫描显示)，这里从第1个字节开始取，去掉这个"."还原原文件名
        String newName = curName.substring(1, curName.length());
        // Building the path from the parent folder changes only the last segment, so a folder
        // whose name matches the file name is left as it is.
        String newPath = new File(curFile.getAbsoluteFile().getParentFile(), newName).getAbsolutePath();
        File recvFile = new File(newPath);
        boolean rstResult = curFile.renameTo(recvFile);
        // When the rename back fails, the method returns false with the record and MediaStore
        // untouched, so the item stays listed in the bin.
        if (!rstResult) {
            return false;
        }
        // The record is removed only after the file is back under its old name.
        removeDumpPhoto(strRealDeleteDate + "*" + path);

        // Precondition: the restored name holds a dot. With none, dotPosNew is -1 and substring(0,
        // -1) below throws.
        int dotPosNew = newName.lastIndexOf(".");
        String formatNew = newName.substring(dotPosNew + 1).toLowerCase();
//        jpg的mimeType为jpeg
        if (formatNew.equals("jpg")) {
            formatNew = "jpeg";
        }
        String fileKeyName = newName.substring(0, dotPosNew);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileKeyName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileKeyName);
        values.put(MediaStore.Images.Media.DESCRIPTION, fileKeyName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + formatNew);
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, the units MediaStore
        // uses for these columns.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATA, newPath);
        // An insert failure is only printed. The method still returns true because the file itself
        // has been restored.
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rstResult;
    }

    /**
     * Restores a bin video the same way recoverPhotoFile restores a photo, working on the video
     * store and table.
     */
    private boolean recoverVideoFile(@NonNull Context context, @NonNull String path, @NonNull String strRealDeleteDate) {
        File curFile = new File(path);
        //现路径名
        String curName = curFile.getName();

//       这里从第1个字节开始取，去掉回收时补加在开头的"."
        String newName = curName.substring(1, curName.length());
        String newPath = new File(curFile.getAbsoluteFile().getParentFile(), newName).getAbsolutePath();
        File recvFile = new File(newPath);
        boolean rstResult = curFile.renameTo(recvFile);
        if (!rstResult) {
            return false;
        }
        removeDumpVideo(strRealDeleteDate + "*" + path);

        int dotPosNew = newName.lastIndexOf(".");
        // No extension mapping is applied here, so the MIME type is "video/" plus the lowercased
        // extension; for example, .MP4 gives video/mp4.
        String formatNew = newName.substring(dotPosNew + 1).toLowerCase();
        String fileKeyName = newName.substring(0, dotPosNew);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, fileKeyName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileKeyName);
        values.put(MediaStore.Video.Media.DESCRIPTION, fileKeyName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + formatNew);
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.DATA, newPath);
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rstResult;
    }

    /**
     * Permanently deletes a bin photo. The record is removed first whatever happens next. If a
     * MediaStore row matches the path, that row is deleted; otherwise the file is deleted
     * directly. The move step deleted the row of the old path, so a bin file reaches the file
     * branch unless a row exists for its dot-prefixed path.
     */
    private boolean deleteImageReally(@NonNull Context context, @NonNull String strrPath, @NonNull String strRealDeleteDate) {
        //先从DUMP_ALL中删除这个文件记录
        removeDumpPhoto(strRealDeleteDate + "*" + strrPath);

        // A boxed Boolean that is unboxed on return. It is never null, because every assignment
        // stores a primitive.
        Boolean mDeleteResult = false;
        Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{strrPath}, null);
        try {
//先通过媒体库的delete方式删除
            if (mCursora.moveToFirst()) {
                long id = mCursora.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = context.getContentResolver().delete(deleteUri, null, null);
                mDeleteResult = (count == 1);
            } else {
                //媒体库中没有这条记录时直接删除文件
                File curFile = new File(strrPath);
                mDeleteResult = curFile.delete();
            }

            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        } catch (NullPointerException ex) {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        }
        return mDeleteResult;
    }

    /**
     * Video counterpart of deleteImageReally. It removes the record from the video store and
     * deletes through the video table, or the file when no row matches.
     */
    private boolean deleteVideoReally(@NonNull Context context, @NonNull String strrPath, @NonNull String strRealDeleteDate) {
        //先从DUMP_ALL中删除这个文件记录
        removeDumpVideo(strRealDeleteDate + "*" + strrPath);

        Boolean mDeleteResult = false;
        Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{strrPath}, null);
        try {
//先通过媒体库的delete方式删除
            if (mCursora.moveToFirst()) {
                long id = mCursora.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                int count = context.getContentResolver().delete(deleteUri, null, null);
                mDeleteResult = (count == 1);
            } else {
//媒体库中没有这条记录时直接删除文件
                File curFile = new File(strrPath);
                mDeleteResult = curFile.delete();
            }
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        } catch (NullPointerException ex) {
            if (mCursora != null && !mCursora.isClosed()) {
                mCursora.close();
            }
        }
        return mDeleteResult;
    }

    /**
     * Moves a whole folder into the bin. The folder is renamed to a dot name first. Then each
     * picture directly inside it is renamed to a dot name, recorded in the photo store, cleared of
     * tags and announced by an event, and its MediaStore row for the old path is deleted. The
     * method returns true once the folder rename succeeds, whatever happens to single files, and
     * returns false with nothing changed if that rename fails.
     */
    public boolean deleteimgFloder(Context context, ImgFolderBean imgfolder, long now) {
        boolean mDeleteResult = false;
        String filepath = imgfolder.getDir();
        String mName = imgfolder.getName();

        File file1 = new File(filepath);
        // The listing is taken before the rename, so each entry still carries the old folder path.
        // That old path is the DATA value the MediaStore rows are matched against below; each
        // image file is then dot-renamed inside the renamed folder and that path goes to the photo bin.
        File[] files = file1.listFiles();
        // The dot goes in front of the bean's name wherever it appears in the folder path, so the
        // name must match the folder's own name. For example, dir /sdcard/Pics with name Pics
        // becomes /sdcard/.Pics.
        String pathString = file1.getAbsolutePath().replace(mName, "." + mName);
        File file2 = new File(pathString);
        if (file1.renameTo(file2)) {
            mDeleteResult = true;
        } else return false;

        for (int i = 0; i < files.length; i++) {
            // The checks run against the renamed folder, because the folder has already moved.
            // Subfolders and files that FileUtils.isPicFile rejects by name are left in place
            // under their own names and get no record.
            if (!new File(file2, files[i].getName()).isFile() || !FileUtils.isPicFile(files[i].getName())) {
                continue;
            }
            String photopath = files[i].getAbsolutePath();
            String mName1 = files[i].getName();
            // Example: a.jpg inside /sdcard/.Pics becomes /sdcard/.Pics/.a.jpg, and that path is
            // what goes into the record.
            String pathString1 = file2.getAbsolutePath() + File.separator + "." + mName1;
            new File(file2, mName1).renameTo(new File(pathString1));

            saveDumpPhoto(now + "*" + pathString1);
            // Tags are cleared by the old path, the one taken from the listing made before the
            // folder rename.
            DBManagerClassifiy.getInstance(context).deleteTagPhotoByPath(photopath);
            EventBus.getDefault().post(new PermissionEvent(2));
            Cursor mCursora = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{photopath}, null);
            try {
                if (mCursora != null && mCursora.moveToFirst()) {
                    long id = mCursora.getLong(0);
                    Uri deleteUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    int count = context.getContentResolver().delete(deleteUri, null, null);
                    // The deleted-row count does not affect the method's result; only the folder
                    // rename decides it.
                    if (count == 1) {
                    }
                }
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            } catch (NullPointerException ex) {
                if (mCursora != null && !mCursora.isClosed()) {
                    mCursora.close();
                }
            }
        }
        return mDeleteResult;
    }
}
