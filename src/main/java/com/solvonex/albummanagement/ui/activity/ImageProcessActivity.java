/*
 * Single-photo editing screen that opens with an album bean from the intent and previews the image
 * at its handle path. It hands the bean to other screens for stickers, filters, frames, rotation
 * or cropping. Each result replaces only the bean's handle path and refreshes the title and
 * preview, so the original path is kept. The apply button builds a numbered file name, opens the
 * share screen with it, posts the decoded edited image as a sticky event and finishes.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.dialog.BaseTipDialogFragment;
import com.solvonex.albummanagement.ui.dialog.NoticeDialogFragment;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.view.cropper.CropImage;
import com.solvonex.albummanagement.view.cropper.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ImageProcessActivity extends BaseActivity {
    private static final String TAG = ImageProcessActivity.class.getSimpleName();

    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;

    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;

    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;

    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;

    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;

    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;

    @BindView(R.id.tv_global_title_center)
    TextView tvGlobalTitleCenter;

    @BindView(R.id.pv_process)
    ImageView mPvProcess;

    @BindView(R.id.fl_content)
    FrameLayout mFlContent;

    @BindView(R.id.sticker_panel)
    StickerView mStickerView;

    private String from;

    private Handler mHandler;

    /**
     * Last path segment of the current handle path, set by updateView and used by apply as the
     * base of the shared file name.
     */
    private String fileName;

    /**
     * Bean being edited: its path stays the one passed in, while its handle path follows each
     * edit.
     */
    private AlbumBean mAlbumBean;
    /**
     * Decides whether back shows the save prompt; onCreate clears it.
     */
    private boolean mNeedSave;

    private int type = 0;

    /**
     * Static, so the counter is shared by every instance and keeps counting for the life of the
     * process. Each apply increments it once.
     */
    private static int imageNameCount = 0;

    private int frameHeight, frameWidth;

    /**
     * The handle path is reset to the path before launch, so editing starts from the original
     * image, and the bean travels as a parcelable extra.
     */
    public static void startActivity(Activity activity, AlbumBean bean) {
        Intent intent = new Intent(activity, ImageProcessActivity.class);
        bean.setHandlePath(bean.getPath());
        intent.putExtra("bean", bean);
        intent.putExtra("from", "photoFragment");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedSave = false;
        setContentView(R.layout.activity_image_process);
        // Views are configured before initData reads the bean and loads its image through
        // updateView.
        initView();
        initData();
        // Records an analytics event for entering this screen.
        Firebase firebase = Firebase.getInstance(App.getInstance());
        firebase.logEvent("图片处理页面", "进入图像处理界面");


    }

    private void initView() {
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.VISIBLE);
        tvGlobalTitleRight.setVisibility(View.VISIBLE);
        ivGlobalTitleRight.setVisibility(View.GONE);
        tvGlobalTitleRight.setText(getResources().getString(R.string.apply));
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        // Apply sets the sticker view idle, starts the share screen, decodes and posts the edited
        // image as a sticky event, then finishes this screen.
        flGlobalTitleRight.setOnClickListener((v) -> {
            mStickerView.setStatusIdle(0);
            Intent intent = new Intent(this, ShareWithNativeActivity.class);
            // Inserts the counter before the extension: "IMG_1.jpg" with a count of 0 becomes
            // "IMG_1(0).jpg", and the count becomes 1. fileName must be set and contain a dot.
            fileName = fileName.substring(0, fileName.lastIndexOf("."))
                    + "(" + imageNameCount++ + ")"
                    + fileName.substring(fileName.lastIndexOf("."));
            intent.putExtra("fileName",fileName);
            startActivity(intent);

            // Decoded from the handle path so the shared bitmap carries every applied edit.
            // Posting it sticky lets the share screen pick it up after it starts.
            Bitmap bitmap = BitmapFactory.decodeFile(mAlbumBean.getHandlePath());
            EventBus.getDefault().postSticky(bitmap);// 设置为粘性事件
            finish();
        });
    }

    private void initData() {
        mAlbumBean = getIntent().getParcelableExtra("bean");
        from = getIntent().getStringExtra("from");
        updateView(mAlbumBean);
    }

    private void updateView(AlbumBean bean) {
        String handlePath = bean.getHandlePath();
        // An empty handle path leaves the previous title, preview and fileName as they were.
        if (!TextUtils.isEmpty(handlePath)) {
            // Takes the text after the last slash; a path without a slash yields the whole string,
            // since lastIndexOf returns -1.
            fileName = handlePath.substring(handlePath.lastIndexOf("/") + 1);
            tvGlobalTitleCenter.setText(fileName);
            Glide.with(this).load(handlePath).into(mPvProcess);
        }
    }

    /**
     * Crop and rotate share this crop screen: type 1 shows the crop overlay, type 2 hides it, and
     * the type is also the request code. Output goes to a new timestamp-named JPEG in a hidden
     * folder on external storage, which is created first if missing.
     */
    private void jump2Crop(int type) {
        String path = Environment.getExternalStorageDirectory()
                + File.separator + ".com.solvonex.albummanagement"
                + File.separator + "CROP_temp"
                + File.separator + System.currentTimeMillis() + ".jpg";
        File dest = new File(path);
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        CropImage.activity(mAlbumBean)
                .setAspectRatio(9, 16)
                .setScaleType(CropImageView.ScaleType.CENTER)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAutoZoomEnabled(false)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setOutputCompressQuality(100)
                .setShowCropOverlay(type == 1 ? true : false)
                .setOutputUri(Uri.fromFile(dest))
                .setAllowRotation(true)
                .start(this, type);
    }

    @Override
    public void onBackPressed() {
        // With unsaved work, back toggles the notice dialog: it closes the dialog if one is
        // showing and opens it otherwise. Cancel finishes the screen, while confirm leaves it
        // open.
        if (mNeedSave) {
            BaseTipDialogFragment dialog = getDialogFragment(NoticeDialogFragment.TAG);
            if (dialog != null && dialog.isAdded()) {
                releaseDialogFragment(NoticeDialogFragment.TAG);
            } else {
                addDialogFragment(NoticeDialogFragment.TAG, NoticeDialogFragment.showDialog(this, getSupportFragmentManager(),
                        R.string.save, R.string.do_you_want_save, R.string.confirm, R.string.cancel, false,
                        new IDialogFragmentCallback() {

                            @Override
                            public void onClickConfirm() {
                            }

                            @Override
                            public void onClickConfirm2() {

                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        }));
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each tab logs a click event before acting. Sticker, filter and frame open the edit screen
     * with type 0, 2 and 1 under request code 100, while rotate and crop go through jump2Crop.
     */
    @OnClick({R.id.fl_global_title_left, R.id.ll_tab_watermark, R.id.ll_tab_style, R.id.ll_tab_rotate, R.id.ll_tab_crop, R.id.ll_tab_frame})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_global_title_left:
                onBackPressed();
                break;
            case R.id.ll_tab_watermark:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("photo单张编辑页面", "贴纸按钮");
                Intent sticker = new Intent(this, ImageEditActivity.class);
                sticker.putExtra("bean", mAlbumBean);
                sticker.putExtra("type", 0);
                startActivityForResult(sticker, 100);
                break;
            case R.id.ll_tab_style:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("photo单张编辑页面", "滤镜按钮");
                Intent filter = new Intent(this, ImageEditActivity.class);
                filter.putExtra("bean", mAlbumBean);
                filter.putExtra("type", 2);
                startActivityForResult(filter, 100);
                break;
            case R.id.ll_tab_rotate:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("photo单张编辑页面", "旋转按钮");
                jump2Crop(2);

                break;
            case R.id.ll_tab_crop:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("photo单张编辑页面", "裁剪按钮");
                jump2Crop(1);

                break;
            case R.id.ll_tab_frame:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("photo单张编辑页面", "边框按钮");
                Intent frame = new Intent(this, ImageEditActivity.class);
                frame.putExtra("bean", mAlbumBean);
                frame.putExtra("type", 1);
                startActivityForResult(frame, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before data is read, so the intent may be null in
        // that case.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both branches copy only the handle path onto the held bean, so its path stays the
        // original. Request 100, used for the edit-screen launches, reads the bean under "bean".
        if (requestCode == 203) {
            AlbumBean album = data.getParcelableExtra("CROP_ALBUM_BEAN");
            if (album != null && mAlbumBean != null) {
                mAlbumBean.setHandlePath(album.getHandlePath());
                updateView(mAlbumBean);
            }
        } else if (requestCode == 100) {
            AlbumBean album = data.getParcelableExtra("bean");
            if (album != null && mAlbumBean != null) {
                mAlbumBean.setHandlePath(album.getHandlePath());
                updateView(mAlbumBean);
            }
        }
    }
}
