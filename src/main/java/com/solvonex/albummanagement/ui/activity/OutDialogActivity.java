/*
 * Shows a full-screen prompt whose layout and click target depend on the int extra "index" (0 to
 * 3). It stores that choice in AppSetting, logs analytics events, requests a full-screen ad, and
 * on confirm opens the matching screen before closing. The BaseActivity hooks share the type field
 * and the bound views; updateView needs the fields that initView binds, so initView has to run
 * first. AppSetting's dialog-showing flag is set in initAd and cleared in onDestroy.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.activity.CloudDriveFileActivity;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.DisablePasswordActivity;
import com.solvonex.albummanagement.hidden.view.SetPasswordActivity;
import com.soltator.tmnoti.view.TmNotiNegativeActionImageButton;
import com.soltator.tmnoti.view.TmNotiPositiveActionButton;

/**
 * A single click handler serves the four clickable views by switching on their ids.
 */
public class OutDialogActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_jump)
    TextView mTvJump;
    @BindView(R.id.iv_cancel_tm_sdk_cancel)
    TmNotiNegativeActionImageButton tmSdkCancel;
    @BindView(R.id.tv_jump_tm_sdk_ok)
    TmNotiPositiveActionButton tmSdkJump;
    /**
     * Set once from the intent in initData. onClick reads it to pick the destination for the plain
     * jump button.
     */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_outdialog);
        // Fills the @BindView fields above through OutDialogActivity_ViewBinding; until this runs
        // they are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, the similar-photos prompt. With index 2, the film background
        // and texts are shown, and tv_jump opens StartMakePhotoFilmActivity.
        type = getIntent().getIntExtra("index", 0);
        updateView(type);
    }

    /**
     * Each case saves its type, logs a show event, and sets the background and the three texts.
     * Any other value matches no case, so the layout keeps its defaults and nothing is saved.
     */
    private void updateView(int type) {
        switch (type) {
            case 0:
                AppSetting.setShowType(0);
                Firebase.getInstance(this).logEvent("相似照片弹窗", "显示");
                mIvBg.setBackgroundResource(R.mipmap.bg_cleansimple);
                mTvContent.setText(getString(R.string.similar_photos));
                mTvRight.setText(getString(R.string.clean_up));
                mTvJump.setText(getString(R.string.cleanup));
                break;
            case 1:
                AppSetting.setShowType(1);
                Firebase.getInstance(this).logEvent("照片备份弹窗", "显示");
                mIvBg.setBackgroundResource(R.mipmap.bg_backup);
                mTvContent.setText(getString(R.string.new_photos));
                mTvRight.setText(getString(R.string.go_backup));
                mTvJump.setText(getString(R.string.back_up));
                break;
            case 2:
                AppSetting.setShowType(2);
                Firebase.getInstance(this).logEvent("照片电影弹窗", "显示");
                mIvBg.setBackgroundResource(R.mipmap.bg_movie);
                mTvContent.setText(getString(R.string.new_photos));
                mTvRight.setText(getString(R.string.edit_photo));
                mTvJump.setText(getString(R.string.edit_the_film));
                break;
            // Type 3 hides the plain jump and cancel views and shows the tmnoti SDK buttons, so
            // its clicks arrive with the ..._tm_sdk_... ids.
            case 3:
                AppSetting.setShowType(3);
                Firebase.getInstance(this).logEvent("新照片弹窗", "显示");
                mIvBg.setBackgroundResource(R.mipmap.bg_privace);
                mTvContent.setText(getString(R.string.new_photos));
                mTvRight.setText(getString(R.string.add_to_privacy));
                mTvJump.setText(getString(R.string.privacy_space));
                mTvJump.setVisibility(View.GONE);
                mIvCancel.setVisibility(View.GONE);
                tmSdkJump.setVisibility(View.VISIBLE);
                tmSdkCancel.setVisibility(View.VISIBLE);
                tmSdkJump.setText(getString(R.string.privacy_space));
                break;
        }
    }

    @Override
    protected void initAd() {
        // Marks the prompt as showing and stamps the current time in epoch milliseconds.
        AppSetting.setDialogIsShow(true);
        AppSetting.setLastShowTime(System.currentTimeMillis());
        // Logs whether a full-screen ad is already loaded; showFullAd runs under the "out_dialog"
        // placement in both cases.
        if (AdAppHelper.getInstance(this).isFullAdLoaded()){
            Firebase.getInstance(this).logEvent("弹窗", "广告准备好");
        }else {
            Firebase.getInstance(this).logEvent("弹窗", "广告未准备好");
        }
        AdAppHelper.getInstance(this).showFullAd("out_dialog");
    }

    @Override
    protected void setListeners() {
        mIvCancel.setOnClickListener(this);
        mTvJump.setOnClickListener(this);
        tmSdkCancel.setOnClickListener(this);
        tmSdkJump.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both cancel ids log the same event and close the prompt without starting anything.
        switch (view.getId()) {
            case R.id.iv_cancel:
                Firebase.getInstance(this).logEvent("弹窗", "点击返回");
                finish();
                break;
            case R.id.iv_cancel_tm_sdk_cancel:
                Firebase.getInstance(this).logEvent("弹窗", "点击返回");
                finish();
                break;
            case R.id.tv_jump:
                Firebase.getInstance(this).logEvent("弹窗", "点击跳转");
                // Types 0 and 1 also set a flag recording that their prompt was acted on. Type 3
                // opens DisablePasswordActivity if a password exists, otherwise
                // SetPasswordActivity.
                Intent intent = null;
                if (type == 0) {
                    AppSetting.setSimilarDialogShowEd(true);
                    intent = new Intent(this, ChooseSimilarActivity.class);
                } else if (type == 1) {
                    AppSetting.setBackUpDialogShowEd(true);
                    intent = new Intent(this, CloudDriveFileActivity.class);
                } else if (type == 2) {
                    intent = new Intent(this, StartMakePhotoFilmActivity.class);
                } else if (type == 3) {
                    if (AppSetting.hasSetPassword()) {
                        intent = new Intent(this, DisablePasswordActivity.class);
                    } else {
                        intent = new Intent(this, SetPasswordActivity.class);
                    }
                }
                startActivity(intent);
                // Closing right after the start keeps the prompt from staying under the new
                // screen.
                finish();
                break;
            // Uses the same password check as type 3, because this SDK button is made visible only
            // for that type.
            case R.id.tv_jump_tm_sdk_ok:
                Firebase.getInstance(this).logEvent("弹窗", "点击跳转");
                if (AppSetting.hasSetPassword()) {
                    startActivity(new Intent(this, DisablePasswordActivity.class));
                } else {
                    startActivity(new Intent(this, SetPasswordActivity.class));
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in initAd, so a destroyed prompt is no longer counted as showing.
        AppSetting.setDialogIsShow(false);
    }
}
