/*
 * Shows an edited bitmap that arrives as a sticky EventBus event, and lets the user save it to a
 * fixed file on external storage or save it and then share it. The file name comes from the
 * fileName intent extra and is also the screen title. Both buttons write mResultBitmap to
 * mSavePath plus that name. A successful save posts a sticky FinishActivityEvent, and failures go
 * through onSaveFailed. A full-screen ad shows on create and a native ad on each resume, and
 * onDestroy removes the sticky Bitmap before unregistering.
 */
package com.solvonex.albummanagement.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.util.ToastUtils;
import com.solvonex.albummanagement.collage.easyphotos.EasyPhotos;
import com.solvonex.albummanagement.collage.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.ordinarybean.ImageProcessBean;
import com.solvonex.albummanagement.event.FinishActivityEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.util.ShareUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareWithNativeActivity extends BaseActivity {

    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.progress_save)
    ProgressBar mProgressBarSave;
    @BindView(R.id.progress_share)
    ProgressBar mProgressBarShare;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.tv_global_title_center)
    TextView tvGlobalTitleCenter;
    @BindView(R.id.bt_save_rl)
    RelativeLayout bt_save_rl;
    @BindView(R.id.bt_share_rl)
    RelativeLayout bt_share_rl;
    @BindView(R.id.imageView_share)
    ImageView imageView_share;
    @BindView(R.id.imageView_save)
    ImageView imageView_save;
    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;

    /**
     * Root of external storage plus Pictures and a trailing separator, so appending mFileName
     * gives a full path of the form root/Pictures/name.
     */
    private String mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator;
    /**
     * Placeholder replaced in onCreate by the intent extra. If the extra is absent the field
     * becomes null, and string concatenation then yields a file named "null".
     */
    private String mFileName = "unknown";
    /**
     * Set only by getBitmap. Both buttons save whatever it holds at the time of the click.
     */
    public Bitmap mResultBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_with_native);
        // Registration hands any sticky Bitmap to getBitmap, which loads it into mImageView with
        // Glide.
        EventBus.getDefault().register(this);
        Firebase.getInstance(this).logEvent("ShareActivity", "进入");

        // The full-screen ad shows only when the control value reads "1", and it is requested
        // before the title views are set up.
        if ("1".equals(AdsUtils.getCustomCtrlValue("image_edit_full_ad", "1"))) {
            AdsUtils.showFullAd("编辑图片完成界面");
        }

        mFileName = getIntent().getStringExtra("fileName");
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        tvGlobalTitleCenter.setText(mFileName);

        List<ImageProcessBean> filterList = new ArrayList<>();
        filterList.clear();
        String[] stringArray = getResources().getStringArray(R.array.filterss);
        for (int i = 0; i < stringArray.length; i++) {
            ImageProcessBean processBean = new ImageProcessBean();
            processBean.setType(i);
            processBean.setName(stringArray[i]);
            if (i == 0) {
                processBean.setChecked(true);
            } else {
                processBean.setChecked(false);
            }
            filterList.add(processBean);
        }
        // Back only finishes, which returns to whichever screen started this one.
        flGlobalTitleLeft.setOnClickListener(view -> {
            Firebase.getInstance(ShareWithNativeActivity.this).logEvent("ShareActivity", "back");
            finish();
        });
        bt_share_rl.setOnClickListener(view -> {
            mProgressBarShare.setVisibility(View.VISIBLE);
            imageView_share.setVisibility(View.INVISIBLE);
            // The share path saves first and shares the written file only from onSuccess.
            EasyPhotos.saveBitmapToFile(ShareWithNativeActivity.this, mSavePath + mFileName, mResultBitmap, true,
                    new SaveBitmapCallBack() {
                        @Override
                        public void onSuccess(File file) {
                            if (mProgressBarShare != null) {
                                postSaveSuccess();
                                mProgressBarShare.setVisibility(View.GONE);
                                imageView_share.setVisibility(View.VISIBLE);
                                ShareUtils.shareImage(ShareWithNativeActivity.this, file.getAbsolutePath());
                                Firebase.getInstance(App.getInstance()).logEvent("ShareActivity", "分享处理后的图片");
                            }
                        }

                        @Override
                        public void onIOFailed(IOException e) {
                            // Both failure callbacks pass this button's own spinner and icon to
                            // onSaveFailed.
                            onSaveFailed(mProgressBarShare, imageView_share);
                        }

                        @Override
                        public void onCreateDirFailed() {
                            onSaveFailed(mProgressBarShare, imageView_share);
                        }
                    });
        });
        bt_save_rl.setOnClickListener(view -> {
            mProgressBarSave.setVisibility(View.VISIBLE);
            imageView_save.setVisibility(View.INVISIBLE);
            EasyPhotos.saveBitmapToFile(ShareWithNativeActivity.this, mSavePath + mFileName, mResultBitmap, true,
                    new SaveBitmapCallBack() {
                        @Override
                        public void onSuccess(File file) {
                            // unbind nulls every bound view together, so a null here means the
                            // bindings are cleared and the UI work and toast are skipped.
                            if (mProgressBarShare != null) {
                                postSaveSuccess();
                                Firebase.getInstance(App.getInstance()).logEvent("ShareActivity", "保存图片");
                                mProgressBarSave.setVisibility(View.INVISIBLE);
                                imageView_save.setVisibility(View.VISIBLE);
                                ToastUtils.show(ShareWithNativeActivity.this, getResources().getString(R.string.save_success));
                            }
                        }

                        @Override
                        public void onIOFailed(IOException e) {
                            onSaveFailed(mProgressBarSave, imageView_save);
                        }

                        @Override
                        public void onCreateDirFailed() {
                            onSaveFailed(mProgressBarSave, imageView_save);
                        }
                    });
            // Logged as soon as the save starts, independent of its outcome.
            Firebase.getInstance(App.getInstance()).logEvent("滤镜处理页面", "分享处理后的图片");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the share sheet requests the native ad again,
        // placed at the bottom of mFlAd.
        AdsUtils.showNative(0, mFlAd, "上传", null, Gravity.BOTTOM);
    }

    /**
     * Sticky, so a subscriber that registers after the save still receives it. It stays posted
     * until something removes it.
     */
    private void postSaveSuccess() {
        EventBus.getDefault().postSticky(new FinishActivityEvent(true));
    }

    /**
     * Hides the spinner with GONE, restores the icon and shows a fixed "Save failed" toast.
     * Nothing happens if the bindings were already cleared.
     */
    private void onSaveFailed(ProgressBar progressBar, ImageView icon) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            ToastUtils.show(ShareWithNativeActivity.this, "Save failed");
        }
    }

    /**
     * Runs on the main thread, both when register finds a sticky Bitmap and for any Bitmap posted
     * later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBitmap(Bitmap bitmap) {
        this.mResultBitmap = bitmap;//传递过来的bitmap
        Glide.with(this).load(mResultBitmap).into(mImageView);
    }


    @Override
    protected void onDestroy() {
        // Removing the sticky Bitmap before unregistering stops the next subscriber to Bitmap from
        // receiving this image. super.onDestroy runs last.
        EventBus.getDefault().removeStickyEvent(Bitmap.class);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
