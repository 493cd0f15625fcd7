/*
 * Tracks the state of a film-making job for a MakeFilmView and reads image metadata. Cancelling
 * raises a cancel flag, clears the making flag and passes the stored subscription to the base
 * presenter's removeDisposable. isMaking and setMaking let callers read and set the making flag
 * directly. The helpers read an image's pixel size from its header and turn its EXIF orientation
 * into degrees.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.ui.mvp.view.MakeFilmView;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("SameParameterValue")
public class MakeFilmPresenter extends BasePresenter<MakeFilmView> {

    private FileHandlePresenter mFileHandlePresenter;
    private boolean mIsCancel = false;
    private boolean mIsMaking = false;
    private Disposable mDisposable;

    public MakeFilmPresenter(@Nullable MakeFilmView view, @NonNull Context context) {
        super(view, context);
        // The helper presenter is built with a null view and the same context.
        mFileHandlePresenter = new FileHandlePresenter(null, context);
    }

    public void startMakeFilm(List<AlbumBean> assetsList) {
    }

    public void cancelMaking() {
        mIsCancel = true;
        mIsMaking = false;
        removeDisposable(mDisposable);
    }

    public boolean isMaking() {
        return mIsMaking;
    }

    public void setMaking(boolean making) {
        mIsMaking = making;
    }

    /**
     * 获取图片的宽高
     */
    private int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds decodes only the header, so no pixel memory is allocated. The result
        // is {width, height}, and Android sets both to -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Returns the EXIF rotation in degrees (0, 90, 180 or 270), or -1 when ExifInterface cannot
     * read the file.
     */
    public int loadBitmap(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int orientation = -1;
        if (exifInterface != null) {
            orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                // default sits before ORIENTATION_NORMAL and falls into it, so UNDEFINED, the flip
                // values and any other value give 0. For example, ORIENTATION_ROTATE_90 yields 90.
                default:
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        }
        return orientation;
    }
}
