/*
 * Uploads a batch of album files to the cloud one at a time, shows the combined progress, then
 * passes the success and failure counts to UploadResultActivity. initView reads the file list,
 * folder id and name from the launching Intent. startUpload relies on that list: it sums the file
 * sizes and starts the chain at index 0. Each success callback starts the next index, so only one
 * upload runs at a time and task refers to the current one. Finishing every file, a failed file
 * and a confirmed cancel all end in cancelUpload, which opens the result screen and closes this
 * one.
 */
package com.solvonex.albummanagement.cloud.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.cloud.util.FileSizeUtil;
import com.solvonex.albummanagement.cloud.view.WaveLoadingView;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.upload.UploadFile;
import com.solvonex.albummanagement.ui.upload.UploadFileTask;

import java.io.File;
import java.util.ArrayList;

public class UploaddingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wave_view)
    WaveLoadingView waveView;
    @BindView(R.id.fm_ad)
    FrameLayout mFmAd;

    @BindView(R.id.cancel)
    Button cancel;

    @BindView(R.id.progress_tv)
    TextView mProgressTv;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    private UploadFileTask task;

    private int sucessCount = 0;// 上传成功文件数量
    private int failueCount = 0;// 上传失败文件数量

    /**
     * Last progress value reported for the file being uploaded; it is added to tempCompress when
     * that file succeeds.
     */
    private long usedCompress;
    /**
     * Progress carried over from files already finished, so the percentage keeps rising across
     * files instead of restarting at zero.
     */
    private long tempCompress;
    /**
     * Denominator of the percentage; a file whose size lookup throws adds nothing to it.
     */
    private long totalSize;
    private String id;
    private String name;
    private ArrayList<AlbumBean> albumBeans;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_uploadding);
        ButterKnife.bind(this);
        Firebase.getInstance(getApplicationContext()).logEvent("上传界面","显示");
        albumBeans = getIntent().getParcelableArrayListExtra("pathList");
        // With an empty or missing list there is nothing to upload, so the screen closes before
        // the rest of the setup runs.
        if(null == albumBeans || albumBeans.size()<=0) {
            finish();
            return;
        }
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        AdsUtils.showNative(0, mFmAd, "上传", null, -2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void startUpload() {
        for (AlbumBean bean :albumBeans) {
			try {
				// A size failure on one file is only logged, and the loop goes on with the next
				// file.
				totalSize += FileSizeUtil.getFileSize(new File(bean.getPath()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        uploadOwnFile(0);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                Firebase.getInstance(getApplicationContext()).logEvent("上传界面","点击取消");
                // The dialog appears only while a task exists and has not been cancelled;
                // otherwise this button does nothing.
                if(null != task && !task.isCancelled()) {
                    showConfirmDialog();
                }
                break;
            case R.id.iv_back:
                Firebase.getInstance(getApplicationContext()).logEvent("上传界面","点击返回");
                if(null != task && !task.isCancelled()) {
                    showConfirmDialog();
                }else {
                    finish();
                }
                break;
        }
    }

    /**
     * Also used on normal completion. Every file not counted as a success is reported as failed: 5
     * files with 3 successes gives 2 failures, and all 5 succeeding gives 0. The receiving screen
     * has to read these exact extra keys.
     */
    private void cancelUpload() {
        task.cancel(true);
        failueCount = albumBeans.size() - sucessCount;
        Intent intent = new Intent(this, UploadResultActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("sucessCount",sucessCount);
        intent.putExtra("faildeCount",failueCount);
        startActivity(intent);
        finish();
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.cancle_this_task);
        // The dialog can't be dismissed without a choice; the negative button only closes it and
        // the upload goes on.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Firebase.getInstance(getApplicationContext()).logEvent("上传界面","退出弹窗的取消");
                        dialog.dismiss();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Firebase.getInstance(getApplicationContext()).logEvent("上传界面","退出弹窗的确定");
                        cancelUpload();
                    }
                });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the hardware back key through the back icon's handler, so it also asks for
            // confirmation while an upload runs.
            mIvBack.performClick();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void uploadOwnFile(int position) {
        // An index past the end means every file succeeded, so the bar is set to 100% and
        // cancelUpload leads to the result screen.
        if (position >=albumBeans.size()){
            waveView.setPercent(100);

            mProgressTv.setText(100+"%");

            cancelUpload();
        }else{
            task = null;
            final int finalPosition = position +1;

            task = UploadFile.uploadMyFile(albumBeans.get(position).getPath(), albumBeans.get(position).getAddDate(), id,new UploadFile.UploadListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    // Adds the finished file's last reported progress to the carried total before
                    // the next file starts reporting.
                    tempCompress += usedCompress;
                    sucessCount = sucessCount + 1;
                    uploadOwnFile(finalPosition);
                }

                @Override
                public void onFail() {
                    // One failure stops the whole batch, and every file not yet uploaded is
                    // counted as failed.
                    cancelUpload();
                }

                @Override
                public void onProgress(long progrom) {
                    usedCompress = progrom;
                    // Example: with totalSize 1000, 400 carried from finished files and 150 on the
                    // current file, (150+400)/1000*100 gives 55.
                    final int percent = (int)(1.0f*(usedCompress+tempCompress)/totalSize*100);
                    waveView.setPercent(percent);
                    mProgressTv.setText(percent+"%");
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

}
