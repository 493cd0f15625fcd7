/*
 * Lets the user either crop an image (type 1) with CropImageView or rotate it in 90-degree steps
 * in a plain ImageView (any other type), then returns the edited AlbumBean as the result. Input
 * arrives in the "CROP_IMAGE_EXTRA_BUNDLE" bundle: type, the album bean, crop options and an
 * optional source Uri. In crop mode, saving calls saveCroppedImageAsync, and onCropImageComplete
 * later sets the bean's handlePath and finishes with RESULT_OK. In rotate mode, saving writes the
 * current rotated bitmap to a timestamped jpg on an io thread, then finishes the same way.
 * handlePath carries the edited file location, and the back press compares it with getPath to
 * choose the result.
 */
package com.solvonex.albummanagement.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.util.BitmapUtil;
import com.solvonex.albummanagement.view.cropper.CropImageOptions;
import com.solvonex.albummanagement.view.cropper.CropImageView;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Receives both CropImageView callbacks: the image finished loading and the cropped image finished
 * saving.
 */
public class BigCropImageActivity extends BaseActivity
    implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {




  @BindView(R.id.cropImageView)
  CropImageView mCropImageView;
  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.iv_save)
  ImageView mIvSave;
  @BindView(R.id.ll_rotate)
  LinearLayout mLlRotate;
  @BindView(R.id.iv_to_right)
  ImageView mIvToRight;
  @BindView(R.id.iv_to_left)
  ImageView mIvToLeft;
  @BindView(R.id.tv_content)
  TextView mTvContent;
  @BindView(R.id.iv_contetn)
  ImageView mIvContetn;
  @BindView(R.id.fl_content)
  FrameLayout mFlContent;

  /** the options that were set by the user to configure the crop behavior */
  private CropImageOptions mOptions;

  /** the URI that can be used to access the original image */
  private Uri mCropImageUri;
  /**
   * 1 selects crop mode; any other value selects rotate mode.
   */
  private int mType;
  /**
   * Its handlePath is both the file that gets edited and, once a save finishes, where the edited
   * output lies.
   */
  private AlbumBean mAlbumBean;
  /**
   * Decoded original in rotate mode; each rotation is recomputed from it, so turns never compound
   * on an already rotated copy.
   */
  private Bitmap mBitmap;
  /**
   * The most recently rotated bitmap; this is what a save in rotate mode writes.
   */
  private Bitmap mCurrentBitmap;
  /**
   * Running total that is never normalized: two right taps give 180, then one left tap gives 90.
   */
  private int rotaDegree = 0;

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_crop_image_big);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    // The bundle is used without a null check, so callers must supply it.
    Bundle bundle = intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");

    mType =  bundle.getInt("type");
    mAlbumBean = bundle.getParcelable("CROP_ALBUM_BEAN");
    mOptions = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");

    if(mType == 1) {//裁剪
      mLlRotate.setVisibility(View.GONE);
      mTvContent.setText(getString(R.string.crop));
      mCropImageView.setVisibility(View.VISIBLE);
      mFlContent.setVisibility(View.GONE);
      if(mAlbumBean != null) {
        // A given AlbumBean's handlePath takes precedence; only without one is the
        // CROP_IMAGE_EXTRA_SOURCE Uri used.
        mCropImageUri = getUriFromPath(mAlbumBean.getHandlePath());
      } else {
        mCropImageUri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
      }

      // Loading starts only when there is no saved state; a null or empty Uri closes the screen at
      // once.
      if (savedInstanceState == null) {
        if (mCropImageUri == null || mCropImageUri.equals(Uri.EMPTY)) {
          finish();
        } else {
          // The image is loaded only once storage permission is granted; on denial a toast is
          // shown and the screen stays open with nothing loaded.
          PermissionUtils.permission("android.permission-group.STORAGE")
              .callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                  mCropImageView.setImageUriAsync(mCropImageUri);
                }

                @Override
                public void onDenied() {
                  ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                }
              })
              .request();

        }
      }
    } else { //旋转
      // Rotate mode reads mAlbumBean directly, so it requires the bean to be present.
      mBitmap = BitmapFactory.decodeFile(mAlbumBean.getHandlePath());
      mCurrentBitmap = mBitmap;
      mLlRotate.setVisibility(View.VISIBLE);
      mTvContent.setText(getString(R.string.rotate));
      mCropImageView.setVisibility(View.GONE);
      mFlContent.setVisibility(View.VISIBLE);
      mIvContetn.setImageBitmap(mBitmap);
    }
  }

  private void update(int width, int height) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvContetn.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    mIvContetn.setLayoutParams(layoutParams);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Listeners are set in onStart and removed in onStop, so crop callbacks only arrive while the
    // activity is started.
    mCropImageView.setOnSetImageUriCompleteListener(this);
    mCropImageView.setOnCropImageCompleteListener(this);
  }

  @Override
  protected void onStop() {
    super.onStop();

    mCropImageView.setOnSetImageUriCompleteListener(null);
    mCropImageView.setOnCropImageCompleteListener(null);
  }

  @OnClick({R.id.iv_back, R.id.iv_save, R.id.iv_to_right, R.id.iv_to_left})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_save:
        // The loading indicator is dismissed in onCropImageComplete for crop mode, or in
        // rotateImage's doInUIThread for rotate mode.
        showLoading();
        if(mType == 1) {
          saveCroppedImage();
        } else {
          rotateImage();
        }
        break;
      case R.id.iv_to_right:
        // Each tap changes the total by 90 and re-renders from the original.
        rotaDegree +=90;
        rote();
        break;
      case R.id.iv_to_left:
        rotaDegree -=90;
        rote();
        break;
    }
  }

  /**
   * Rotates mBitmap by the full total, not by a step. For example, 270 on a 400x300 bitmap gives a
   * 300x400 result.
   */
  private void rote() {
    Matrix matrix = new Matrix();
    matrix.setRotate(rotaDegree);
    mCurrentBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
        matrix, false);
    mIvContetn.setImageBitmap(mCurrentBitmap);
  }

  /**
   * Writes to a "temp_<millis>.jpg" file in an app-named folder on external storage, creating the
   * folder first. It then points handlePath at that file and returns RESULT_OK on the UI thread.
   */
  private void rotateImage () {
    RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object,Object>(""){

      @Override
      public Object doInIOThread(Object o) {
        String path = Environment.getExternalStorageDirectory() + File.separator + "com.solvonex.albummanagement" + File.separator + "temp" + "_" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        if (!file.getParentFile().exists()) {
          file.getParentFile().mkdirs();
        }
        // Saves whatever rotation is current; with no taps, the unrotated image is written.
        BitmapUtil.saveImg(Bitmap.createBitmap(mCurrentBitmap), path);
        mAlbumBean.setHandlePath(path);
        return null;
      }

      @Override
      public void doInUIThread(Object o) {
        dismissLoading();
        Intent intent = new Intent();
        // The caller's original extras are echoed back, with the updated bean under
        // "CROP_ALBUM_BEAN".
        intent.putExtras(getIntent());
        intent.putExtra("CROP_ALBUM_BEAN", mAlbumBean);
        setResult(RESULT_OK, intent);
        finish();
      }
    });

  }

  @Override
  public void onBackPressed() {
    // Any handlePath that differs from the original path counts as an edit and yields RESULT_OK; a
    // rotation shown but not saved does not change handlePath.
    if (!mAlbumBean.getPath().equals(mAlbumBean.getHandlePath())) {
      Intent intent = new Intent();
      intent.putExtras(getIntent());
      intent.putExtra("CROP_ALBUM_BEAN", mAlbumBean);
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_CANCELED);
    }
    super.onBackPressed();
  }

  // region: Private methods

  /**
   * Rotate the image in the crop image view by the given degrees.
   */
  protected void rotateCropImage(int degrees) {
    mCropImageView.rotateImage(degrees);
  }

  /** Save the cropped image using crop image view image saving. Save to given requested uri. */
  protected void saveCroppedImage() {
    // handlePath is set before the save finishes, and onCropImageComplete sets it again from the
    // result Uri.
    Uri uri = createOutputUri();
    mAlbumBean.setHandlePath(getPathFromUri(uri));
    mCropImageView.saveCroppedImageAsync(uri,
        mOptions.outputCompressFormat,
        mOptions.outputCompressQuality,
        mOptions.outputRequestWidth,
        mOptions.outputRequestHeight,
        mOptions.outputRequestSizeOptions);
    // The result is returned in onCropImageComplete once the save has finished.



  }

  /** Create a proper output to accept the cropped image, based on request or generate temp file. */
  protected Uri createOutputUri() {
    // Uses the options' output Uri unless it is null or empty. Otherwise it creates a temp file
    // named "cropped…" in the cache dir: JPEG gives .jpg, PNG gives .png, and any other format
    // gives .webp. An IOException becomes a RuntimeException.
    Uri outputUri = mOptions.outputUri;
    try {
      if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
        String ext =
            mOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG
                ? ".jpg"
                : mOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
      }
    } catch (IOException e) {
      throw new RuntimeException("Failed to create temp file for output image", e);
    }
    return outputUri;
  }

  // endregion

  // region: Implementation of CropImageView.OnSetImageUriCompleteListener

  /** Applies the initial crop window and rotation once the image is loaded; on failure shows an error and finishes. */
  @Override
  public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception error) {
    // The initial crop rectangle and rotation come from the options; an initialRotation of -1 or
    // lower leaves the rotation as loaded.
    if (error == null) {
      if (mOptions.initialCropWindowRectangle != null) {
        mCropImageView.setCropRect(mOptions.initialCropWindowRectangle);
      }
      if (mOptions.initialRotation > -1) {
        mCropImageView.setRotatedDegrees(mOptions.initialRotation);
      }
    } else {
      // No result is set before finishing, so the caller receives RESULT_CANCELED.
      error.printStackTrace();
      ToastUtils.showLong(R.string.crop_error);
      finish();
    }
  }

  // endregion

  // region: Implementation of CropImageView.OnCropImageCompleteListener

  @Override
  public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
    // The saved output becomes the current image, is reloaded into the view, and its path goes
    // back to the caller in the bean.
    mCropImageUri = result.getUri();
    rotateCropImage(0);
    view.setImageUriAsync(mCropImageUri);
    mAlbumBean.setHandlePath(getPathFromUri(mCropImageUri));
    dismissLoading();
    Intent intent = new Intent();
    intent.putExtras(getIntent());
    intent.putExtra("CROP_ALBUM_BEAN", mAlbumBean);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  // endregion

  private Uri getUriFromPath(String path) {
    return Uri.fromFile(new File(path));
  }

  private String getPathFromUri(Uri uri) {
    return uri.getPath();
  }

}
