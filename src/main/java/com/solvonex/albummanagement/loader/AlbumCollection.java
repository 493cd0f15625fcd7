/*
 * Connects an activity's support LoaderManager to AlbumLoader and turns MediaStore cursors into
 * AlbumBean lists. Callers must call onCreate first, which stores the context weakly, the
 * LoaderManager and the callbacks, then loadAlbums with the image or video id. onCreateLoader
 * picks the media type from that id, onLoadFinished filters each row into beans and hands them,
 * with the loader id, to AlbumCallbacks, and onLoaderReset just forwards the reset.
 */
package com.solvonex.albummanagement.loader;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.solvonex.Constants;
import com.solvonex.albummanagement.cloud.util.FileSizeUtil;
import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor>{

    private static final String TAG = "AlbumCollection";
    /**
     * These ids double as the media type passed to AlbumLoader and as the flag stored on each
     * AlbumBean.
     */
    public static final int LOADER_IMAGE_ID = 0;
    public static final int LOADER_VIDEO_ID = 1;
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private AlbumCallbacks mCallbacks;

    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Context context = mContext.get();
        // checkSelfPermission returns PERMISSION_DENIED (-1) or PERMISSION_GRANTED, so both read
        // and write storage must be granted; otherwise no loader is created and null is returned.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != -1
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1){
            if(id == LOADER_IMAGE_ID){
                return AlbumLoader.newInstance(context,0);
            }else if(id == LOADER_VIDEO_ID){
                return AlbumLoader.newInstance(context,1);
            }else{
                // Any unknown id falls back to an image loader.
                return AlbumLoader.newInstance(context,0);
            }
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        Context context = mContext.get();
        // The loader id chooses the image or video parsing branch; other ids yield an empty list.
        List<AlbumBean> albums = processAlbumData(loader,data);
        mCallbacks.onAlbumLoad(loader.getId(), albums);

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Context context = mContext.get();
        mCallbacks.onAlbumReset();
    }

    /**
     * Must run before loadAlbums, since loadAlbums uses the LoaderManager stored here.
     */
    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks){
        mContext = new WeakReference<Context>((Context)activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallbacks = callbacks;

    }

    public void loadAlbums(int id){
            // initLoader reuses an existing loader with the same id and redelivers its last cursor
            // instead of querying again.
            mLoaderManager.initLoader(id,null,this);
    }

    private List<AlbumBean> processAlbumData(Loader<Cursor> loader, Cursor cursor) {
        List<AlbumBean> mAlbumList = new ArrayList<>();
        if(loader.getId() == LOADER_IMAGE_ID){
            if(cursor !=null){
                // Rewinds to before the first row so a cursor that was already walked on an
                // earlier delivery is read from the start.
                cursor.moveToPosition(-1);
                while(cursor.moveToNext()){
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    // Skips paths containing the two markers or the local film base path, files no
                    // longer on disk, and names starting with a dot.
                    if(!imagePath.contains("CLOUDEDOWNLOAD") && !imagePath.contains("/icon")
                            && !imagePath.contains(Constants.LOCAL_PHOTO_FILM_PATH_BASE)
                            && new File(imagePath).exists()
                            && !new File(imagePath).getName().startsWith(".")){
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setFlag(LOADER_IMAGE_ID);
                        albumBean.setPath(imagePath);
                        albumBean.setType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)));
                        albumBean.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE)));
                        albumBean.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
                        // This constant names the same _size column as the image SIZE column; when
                        // it is null, the size is read from the file, and if that throws the bean
                        // keeps no size.
                        if (cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE)) == null) {
                            try {
                                long file_size = FileSizeUtil.getFileSize(new File(imagePath));
                                albumBean.setSize(file_size + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            albumBean.setSize(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)));
                        }
                        String dataTaken = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                        if (TextUtils.isEmpty(dataTaken)) {
                            // A missing date taken becomes the current time in milliseconds, so
                            // the item is grouped under today by the date sorting helpers.
                            dataTaken = System.currentTimeMillis() + "";
                        }
                        albumBean.setAddDate(dataTaken);
                        albumBean.setLastDate(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)));
                        albumBean.setLatitude(cursor.getFloat(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE)));
                        albumBean.setLongitude(cursor.getFloat(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE)));
                        albumBean.setThumb(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC)));
                        mAlbumList.add(albumBean);
                    }
                }
            }
        }else if(loader.getId() == LOADER_VIDEO_ID){
            if(cursor != null){
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()){
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    String dutaion = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    // Paths containing /icon are kept only if the duration does not format to
                    // "00:00"; for example "800" ms gives 0 seconds, so it is "00:00" and
                    // excluded, while a null duration formats to "" and passes.
                    if (!videoPath.contains("CLOUDEDOWNLOAD") && !new File(videoPath).getName().startsWith(".") && (!videoPath.contains("/icon")
                            || !SortDataByDate.string2Duration(dutaion).equals("00:00")) && !videoPath.contains(Constants.LOCAL_PHOTO_FILM_PATH_BASE) && new File(videoPath).exists()) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setFlag(LOADER_VIDEO_ID);
                        albumBean.setPath(videoPath);
                        albumBean.setType(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE)));
                        albumBean.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE)));
                        albumBean.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME)));
                        if (cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE)) == null) {
                            try {
                                long file_size = FileSizeUtil.getFileSize(new File(videoPath));
                                albumBean.setSize(file_size + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            albumBean.setSize(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE)));
                        }
                        String dataTaken = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN));
                        if (TextUtils.isEmpty(dataTaken)) {
                            dataTaken = System.currentTimeMillis() + "";
                        }
                        albumBean.setAddDate(dataTaken);
                        albumBean.setLastDate(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED)));
                        albumBean.setLatitude(cursor.getFloat(cursor.getColumnIndex(MediaStore.Video.VideoColumns.LATITUDE)));
                        albumBean.setLongitude(cursor.getFloat(cursor.getColumnIndex(MediaStore.Video.VideoColumns.LONGITUDE)));
                        albumBean.setThumb(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC)));
                        albumBean.setDuration(dutaion);
                        String size1 = albumBean.getSize();
                        // Only videos larger than 1024 bytes are kept; a bean whose size could not
                        // be set is dropped.
                        if (!TextUtils.isEmpty(size1) && (Long.parseLong(size1) > 1024)) {
                            mAlbumList.add(albumBean);
                        }
                    }
                }

            }

        }
        return mAlbumList;
    }


    /**
     * onAlbumLoad carries the loader id so one listener can tell image results from video results.
     */
    public interface AlbumCallbacks{
        void onAlbumLoad(int loaderID,List<AlbumBean> albumList);
        void onAlbumReset();
    }
}
