/*
 * Shows an image in a CropImageView for cropping and rotating, writes the crop to a file and hands
 * the changed AlbumBean back to the caller. onCreate reads a required bundle extra that carries
 * either an AlbumBean, whose path gives the image, or a source URI, and it loads the image only
 * after storage permission is granted. Saving crops asynchronously, and onCropImageComplete then
 * reloads the cropped output and records its path as the bean's handle path. Back returns
 * RESULT_OK with the bean only when that handle path differs from the original path, and reset
 * restores both the original image and the original path.
 */
package com.solvonex.albummanagement.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.view.cropper.CropImageOptions;
import com.solvonex.albummanagement.view.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class CropImageActivity extends BaseActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_save)
    ImageView mIvSave;
    @BindView(R.id.cropImageView)
    CropImageView mCropImageView;
    @BindView(R.id.iv_reset)
    ImageView mIvReset;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    private Uri mCropImageUri;
    private CropImageOptions mOptions;
    private AlbumBean mAlbumBean;
    private int mRotateCount = 0;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        // The launching intent must carry this bundle, because it is read without a null check.
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        mAlbumBean = bundle.getParcelable("CROP_ALBUM_BEAN");
        mOptions = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");

        // An AlbumBean takes priority over CROP_IMAGE_EXTRA_SOURCE, and the source URI is read
        // only when no bean was passed.
        if (mAlbumBean != null) {
            mCropImageUri = getUriFromPath(mAlbumBean.getPath());
        } else {
            mCropImageUri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        }

        // Loading starts only on a fresh create. A null or empty URI ends the screen at once,
        // before any permission prompt.
        if (savedInstanceState == null) {
            if (mCropImageUri == null || mCropImageUri.equals(Uri.EMPTY)) {
                finish();
            } else {
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // The image loads only after storage access is granted. On denial,
                                // a toast is shown and nothing is loaded.
                                mCropImageView.setImageUriAsync(mCropImageUri);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                            }
                        }).request();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart and detached in onStop, so load and crop callbacks
        // reach this activity only while it is started.
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCropImageView.setOnSetImageUriCompleteListener(null);
        mCropImageView.setOnCropImageCompleteListener(null);
    }


    @OnClick({R.id.iv_back, R.id.iv_save, R.id.iv_reset, R.id.iv_rotate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_save:
                saveCroppedImage();
                break;
            case R.id.iv_reset:
                // Clears any earlier result. Leaving by back still sets a fresh result in
                // onBackPressed.
                setResult(RESULT_CANCELED);
                mCropImageUri = mAlbumBean != null ? getUriFromPath(mAlbumBean.getPath())
                        : (Uri) getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_SOURCE");
                mCropImageView.resetCropRect();
                // The earlier saved output is deleted only when a fixed output URI was configured.
                // Temp files made by createOutputUri are not deleted here.
                if (mOptions.outputUri != null) {
                    File file = new File(getPathFromUri(mOptions.outputUri));
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                mCropImageView.setImageUriAsync(mCropImageUri);
                // Putting the handle path back to the original path makes onBackPressed treat the
                // image as unchanged.
                if (mAlbumBean != null) {
                    mAlbumBean.setHandlePath(mAlbumBean.getPath());
                }
                break;
            case R.id.iv_rotate:
                // Each tap rotates by the same mOptions.rotationDegrees step, and mRotateCount
                // counts the taps.
                rotateImage(mOptions.rotationDegrees);
                mRotateCount++;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The image counts as changed once a save has moved the handle path away from the original
        // path. For example, an original photo path with a handle path of a cropped file in the
        // cache dir returns RESULT_OK.
        if (mAlbumBean != null && !mAlbumBean.getPath().equals(mAlbumBean.getHandlePath())) {
            Intent intent = new Intent();
            // Copies all of the launch extras, including the bundle, into the result, then
            // overwrites CROP_ALBUM_BEAN with the edited bean.
            intent.putExtras(getIntent());
            intent.putExtra("CROP_ALBUM_BEAN", mAlbumBean);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    protected void rotateImage(int degrees) {
        mCropImageView.rotateImage(degrees);
    }

    protected void saveCroppedImage() {
        Uri outputUri = createOutputUri();
        if (mAlbumBean != null) {
            // The handle path is set to the output path before the async save finishes.
            // onCropImageComplete sets it again from the result URI.
            mAlbumBean.setHandlePath(getPathFromUri(outputUri));
        }
        mCropImageView.saveCroppedImageAsync(outputUri, mOptions.outputCompressFormat, mOptions.outputCompressQuality, mOptions.outputRequestWidth, mOptions.outputRequestHeight, mOptions.outputRequestSizeOptions);
    }

    // Uses the configured output URI, or a temp file in the cache dir named after the compress format.
    protected Uri createOutputUri() {
        Uri outputUri = mOptions.outputUri;
        try {
            if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
                // createTempFile puts generated characters between the prefix and the suffix, so a
                // JPEG format gives a name like cropped12345.jpg. Any format other than JPEG or
                // PNG gets the .webp suffix.
                outputUri = Uri.fromFile(File.createTempFile("cropped", mOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : mOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp", getCacheDir()));
            }
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so saveCroppedImage needs no throws
            // clause, and a failure to create the file aborts the save.
            throw new RuntimeException("Failed to create temp file for output image", e);
        }
        return outputUri;
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            if (mOptions.initialCropWindowRectangle != null) {
                mCropImageView.setCropRect(mOptions.initialCropWindowRectangle);
            }
            // A value of -1 or lower means no initial rotation is applied.
            if (mOptions.initialRotation > -1) {
                mCropImageView.setRotatedDegrees(mOptions.initialRotation);
            }
        } else {
            // A failed load shows an error toast and closes the screen, since there is no image to
            // crop.
            error.printStackTrace();
            ToastUtils.showLong(R.string.crop_error);
            finish();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // The cropped output becomes the current image, so a further crop starts from it, and the
        // handle path follows it when a bean is present.
        mCropImageUri = result.getUri();
        rotateImage(0);
        view.setImageUriAsync(mCropImageUri);
        if (mAlbumBean != null) {
            mAlbumBean.setHandlePath(getPathFromUri(mCropImageUri));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Uri getUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }

    private String getPathFromUri(Uri uri) {
        // Returns only the URI's path component. That is a file path for file: URIs, such as the
        // ones built by getUriFromPath and createOutputUri.
        return uri.getPath();
    }
}
