/*
 * Shows how many uploads succeeded and how many failed, using counts and a folder name from the
 * launching Intent, along with full-screen and native ads. Leaving by the back arrow or the back
 * key posts a type-17 ChangeMainTitleEvent with the folder name, which CloudDriveFileActivity uses
 * to redraw that folder's cell. It also posts a RecentDeleteEvent of type 5, then finishes.
 */
package com.solvonex.albummanagement.cloud.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RecentDeleteEvent;
import com.solvonex.albummanagement.firebase.Firebase;

import org.greenrobot.eventbus.EventBus;

public class UploadResultActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.sucess_tv)
    TextView sucess_tv;
    @BindView(R.id.failde_tv)
    TextView failde_tv;
    private int sucess_count, failde_count;
    private String name;
    @BindView(R.id.fm_ad)
    FrameLayout fm_ad;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_upload_result);
        ButterKnife.bind(this);
        // Missing count extras default to 0. A missing name leaves it null, and updateUI ignores
        // an empty path.
        sucess_count = getIntent().getIntExtra("sucessCount", 0);
        failde_count = getIntent().getIntExtra("faildeCount", 0);
        name = getIntent().getStringExtra("name");
        Firebase.getInstance(UploadResultActivity.this.getApplicationContext()).logEvent("上传结果", "显示");
        // As in CloudDriveFileActivity, the ad shows when the remote value is "1" or is not set.
        if("1".equals(AdsUtils.getCustomCtrlValue("cloud_finish_full_ad","1"))){
            AdsUtils.showFullAd("上传完成界面") ;
        }

    }

    @Override
    protected void initData() {
        // The count goes before the string resource; for example, 3 followed by that resource's
        // text.
        sucess_tv.setText(sucess_count + getString(R.string.upload_sucessful));
        failde_tv.setText(failde_count + getString(R.string.upload_failed));
    }

    @Override
    protected void loadData() {
        AdsUtils.showNative(0, fm_ad, "上传结果", null, -2);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(UploadResultActivity.this.getApplicationContext()).logEvent("上传结果", "点击返回");
                EventBus.getDefault().post(new ChangeMainTitleEvent(17, name));//返回前更新下父级文件的大小、时间显示
                EventBus.getDefault().post(new RecentDeleteEvent(5));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sending the back key through the arrow's click posts the same events. Returning true
            // consumes the key, so the default back handling does not also run.
            mIvBack.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
