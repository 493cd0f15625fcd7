package com.solvonex.albummanagement.collage.easyphotos.models.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Album;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.AlbumItem;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.collage.easyphotos.utils.String.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's images from the media store, newest first, grouped into albums. Album 0 holds all
 * photos; the others are named after the photos' folders. Loaded once and then kept; a load that
 * found nothing is tried again on the next getInstance. Call getInstance off the main thread.
 */
public class AlbumModel {

    private static AlbumModel instance;

    public Album album;

    private AlbumModel() {
        album = new Album();
    }

    public static synchronized AlbumModel getInstance(Activity activity) {
        if (instance == null || instance.album.albumItems.isEmpty()) {
            AlbumModel model = new AlbumModel();
            model.query(activity);
            instance = model;
        }
        return instance;
    }

    private void query(Context context) {
        String allAlbumName = context.getString(R.string.selector_folder_all_easy_photos);
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                Photo photo = new Photo(cursor.getString(1), path, cursor.getLong(2) * 1000,
                        cursor.getInt(3), cursor.getInt(4), cursor.getLong(5), cursor.getString(6));
                if (album.albumItems.isEmpty()) {
                    album.addAlbumItem(allAlbumName, "", path);
                }
                album.getAlbumItem(0).addImageItem(photo);

                String folderPath = new File(path).getParentFile().getAbsolutePath();
                String folderName = StringUtils.getLastPathSegment(folderPath);
                album.addAlbumItem(folderName, folderPath, path);
                album.getAlbumItem(folderName).addImageItem(photo);
            }
        } finally {
            cursor.close();
        }
    }

    public ArrayList<AlbumItem> getAlbumItems() {
        return album.albumItems;
    }

    public ArrayList<Photo> getCurrAlbumItemPhotos(int currAlbumItemIndex) {
        return album.getAlbumItem(currAlbumItemIndex).photos;
    }
}
