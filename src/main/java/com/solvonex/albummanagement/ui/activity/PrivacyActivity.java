/*
 * Shows a dialog-style screen offering to move new photos into a private space. On entry it
 * records that the dialog is showing, stores the current time and requests a full-screen ad. A tap
 * on the confirm button opens MainActivity with an action extra chosen by whether a password is
 * set, and a tap on cancel just closes the screen. The shared dialog-showing flag is set in
 * initData and cleared again in onStop and onDestroy.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.solvonex.albummanagement.MainActivity;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.soltator.tmnoti.view.TmNotiActionImageButton;
import com.soltator.tmnoti.view.TmNotiPositiveActionButton;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The ButterKnife annotations declare these bindings, which PrivacyActivity_ViewBinding fills
     * in when bind runs.
     */
    @BindView(R.id.tv_jump)
    TextView mTvJump;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_jump_tm_sdk_ok)
    TmNotiPositiveActionButton tmJump;
    @BindView(R.id.iv_cancel_tm_sdk_cancel)
    TmNotiActionImageButton tmCancel;

    @Override
    protected void setupLayout() {
        // The layout is set before ButterKnife.bind because bind searches the inflated layout.
        // Until bind runs, every annotated field is still null.
        setContentView(R.layout.activity_outdialog);
        Firebase.getInstance(this).logEvent("新照片弹窗", "显示");
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        // Every view used here comes from setupLayout's bind, so this method only works after
        // setupLayout.
        mIvBg.setBackgroundResource(R.mipmap.bg_privace);
        mTvContent.setText(getString(R.string.new_photos));
        mTvRight.setText(getString(R.string.add_to_privacy));
        mTvJump.setText(getString(R.string.privacy_space));
        tmJump.setText(getString(R.string.privacy_space));
        // The tm buttons are made visible and the plain jump and cancel views hidden. The plain
        // views still get listeners, but only the tm ids are handled in onClick.
        tmJump.setVisibility(View.VISIBLE);
        mTvJump.setVisibility(View.GONE);
        mIvCancel.setVisibility(View.GONE);
        tmCancel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Marks the dialog as showing and stores the current time in milliseconds in AppSetting.
        AppSetting.setDialogIsShow(true);
        AppSetting.setLastShowTime(System.currentTimeMillis());
        // Readiness is only logged here. showFullAd below is called whether or not an ad has
        // loaded.
        if (AdAppHelper.getInstance(this).isFullAdLoaded()) {
            Firebase.getInstance(this).logEvent("新照片弹窗", "广告准备好");
        } else {
            Firebase.getInstance(this).logEvent("新照片弹窗", "广告未准备好");
        }
        AdAppHelper.getInstance(this).showFullAd("cloud_dialog");
    }

    @Override
    protected void bindListeners() {
        mIvCancel.setOnClickListener(this);
        mTvJump.setOnClickListener(this);

        tmCancel.setOnClickListener(this);
        tmJump.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two tm button ids are acted on. Clicks with any other id, including the hidden
        // mIvCancel and mTvJump, reach default and do nothing.
        switch (v.getId()) {
            case R.id.iv_cancel_tm_sdk_cancel:
                Firebase.getInstance(this).logEvent("新照片弹窗", "点击返回");
                finish();
                break;
            case R.id.tv_jump_tm_sdk_ok:
                Firebase.getInstance(this).logEvent("新照片弹窗", "点击跳转");
                Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
                // The action extra is action_main_disable_pd when a password already exists, and
                // action_main_set_pd otherwise.
                if (AppSetting.hasSetPassword()) {
                    intent.putExtra("action", "action_main_disable_pd");
                } else {
                    intent.putExtra("action", "action_main_set_pd");
                }
                // FLAG_ACTIVITY_NEW_TASK starts MainActivity as a new task, and finish then
                // removes this dialog.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSetting.setDialogIsShow(false);
    }

    /**
     * onStop runs whenever the screen leaves the foreground, so the flag is cleared even if
     * onDestroy comes much later or not at all.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppSetting.setDialogIsShow(false);
    }

}
