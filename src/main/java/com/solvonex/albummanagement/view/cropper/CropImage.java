package com.solvonex.albummanagement.view.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.ui.activity.BigCropImageActivity;
import com.solvonex.albummanagement.ui.activity.CropImageActivity;

/**
 * Starts the crop screens: CropImage.activity(bean).setXxx(...).start(activity, type). The edited
 * bean comes back in onActivityResult with request code 203 and the "CROP_ALBUM_BEAN" extra.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_ALBUM_BEAN = "CROP_ALBUM_BEAN";
    public static final String CROP_TYPE = "type";

    private CropImage() {
    }

    public static ActivityBuilder activity(AlbumBean albumBean) {
        return new ActivityBuilder(albumBean);
    }

    /**
     * Collects the options for one crop screen.
     */
    public static final class ActivityBuilder {

        private final AlbumBean mAlbumBean;
        private final CropImageOptions mOptions = new CropImageOptions();

        private ActivityBuilder(AlbumBean albumBean) {
            mAlbumBean = albumBean;
        }

        /** Fixes the crop window to aspectRatioX : aspectRatioY. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mOptions.aspectRatioX = aspectRatioX;
            mOptions.aspectRatioY = aspectRatioY;
            mOptions.fixAspectRatio = true;
            return this;
        }

        public ActivityBuilder setScaleType(CropImageView.ScaleType scaleType) {
            mOptions.scaleType = scaleType;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mOptions.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            mOptions.autoZoomEnabled = autoZoomEnabled;
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat outputCompressFormat) {
            mOptions.outputCompressFormat = outputCompressFormat;
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int outputCompressQuality) {
            mOptions.outputCompressQuality = outputCompressQuality;
            return this;
        }

        public ActivityBuilder setShowCropOverlay(boolean showCropOverlay) {
            mOptions.showCropOverlay = showCropOverlay;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            mOptions.outputUri = outputUri;
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            mOptions.allowRotation = allowRotation;
            return this;
        }

        /**
         * type 0 opens CropImageActivity (crop with rotate and reset); any other type opens
         * BigCropImageActivity, which crops for 1 and rotates otherwise.
         */
        public void start(Activity activity, int type) {
            Intent intent = new Intent(activity, type == 0 ? CropImageActivity.class : BigCropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable(CROP_ALBUM_BEAN, mAlbumBean);
            bundle.putParcelable(CROP_IMAGE_EXTRA_OPTIONS, mOptions);
            bundle.putInt(CROP_TYPE, type);
            intent.putExtra(CROP_IMAGE_EXTRA_BUNDLE, bundle);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
