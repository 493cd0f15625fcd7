/*
 * CursorLoader that queries the external MediaStore table for images (media type 0) or videos (any
 * other value), with a fixed column projection and newest date taken first. No selection is
 * passed, so every row is returned. Each lifecycle override only calls the superclass.
 */
package com.solvonex.albummanagement.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.CursorLoader;

public class AlbumLoader extends CursorLoader {

    //排列标识
    private static final String ORDER_BY = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
    //类型
    private static final int IMAGE_TYPE = 0;
    private static final int VIDEO_TYPE = 1;
    private static final int MIX_TYPE = 2;
    //限制条件
    private static final String SELECTION = MediaStore.MediaColumns.SIZE + ">0";

    private static final String[] IMAGES_PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.DESCRIPTION,
            MediaStore.Images.Media.MINI_THUMB_MAGIC
    };

    /**
     * Unlike the image projection, this includes DURATION, which AlbumCollection reads for its
     * video filter.
     */
    private static final String[] VIDEOS_PROJECTION = {
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DESCRIPTION,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.MINI_THUMB_MAGIC
    };

    public AlbumLoader(@NonNull Context context, int mediaType) {
        // Any mediaType other than IMAGE_TYPE, including MIX_TYPE, selects the video URI and
        // projection.
        super(context, mediaType == IMAGE_TYPE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,mediaType == IMAGE_TYPE ? IMAGES_PROJECTION : VIDEOS_PROJECTION,null,null,ORDER_BY);
    }

    public static CursorLoader newInstance(Context context, int mediaType){
        return new AlbumLoader(context,mediaType);
    }

    @Override
    public Cursor loadInBackground() {
        return super.loadInBackground();
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();
    }

    @Override
    public void deliverResult(Cursor cursor) {
        super.deliverResult(cursor);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
    }

    @Override
    protected void onReset() {
        super.onReset();
    }
}
