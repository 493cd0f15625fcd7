/*
 * Shows a bitmap that arrives as a sticky EventBus event, lets the user apply one of the filters
 * listed in R.array.filterss, and saves or shares the result. getBitmap stores the incoming image
 * in two fields. mResourceBitmap stays the unfiltered source, and mMFilterBeforBitmap tracks what
 * is on screen, so each filter tap runs ProcessingImage on the source instead of stacking on the
 * last result. The save and share buttons both write mMFilterBeforBitmap to the directory and name
 * prefix taken from the intent, then changeCollagePhoto announces the new file on EventBus. The
 * register call in onCreate is paired with the unregister in onDestroy.
 */
package com.solvonex.albummanagement.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.util.ToastUtils;
import com.solvonex.albummanagement.collage.easyphotos.EasyPhotos;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.collage.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.ordinarybean.ImageProcessBean;
import com.solvonex.albummanagement.event.FinishActivityEvent;
import com.solvonex.albummanagement.event.UpdateCollageEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.adpter.FilterTypeAdapter;
import com.solvonex.albummanagement.util.ShareUtils;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.fillter_rv)
    RecyclerView fillter_rv;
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

    /**
     * Built once in onCreate over the local filter list, which its click listener also captures
     * and updates.
     */
    private FilterTypeAdapter mFilterTypeAdapter;

    /**
     * Unfiltered source, set only by getBitmap. Every filter starts from it, and while it is null
     * filterBitmap returns null.
     */
    private Bitmap mResourceBitmap;
    /**
     * The bitmap currently shown, and the one that save and share write. It starts as the same
     * object as mResourceBitmap and is replaced by each non-null filter result in showResult.
     * changeCollagePhoto reads its width and height, so it must be set before a save completes.
     */
    private Bitmap mMFilterBeforBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Registering delivers any Bitmap already posted sticky straight to getBitmap, which
        // writes to mImageView, so the view fields must already be bound when this runs.
        EventBus.getDefault().register(this);
        Firebase.getInstance(this).logEvent("ShareActivity", "进入");
        // Both extras are captured by the save and share listeners below. A missing extra arrives
        // as null.
        String saveDir = getIntent().getStringExtra("keyOfPuzzleSaveDir");
        String namePrefix = getIntent().getStringExtra("keyOfPuzzleSaveNamePrefix");
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        tvGlobalTitleCenter.setText(getResources().getString(R.string.collage));
        // Holds one entry per name in R.array.filterss. The index doubles as the filter type
        // passed to ProcessingImage, and only index 0 starts checked. With three names the list
        // holds types 0, 1 and 2, with 0 selected.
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
        mFilterTypeAdapter = new FilterTypeAdapter(this, filterList);
        mFilterTypeAdapter.setOnItemClickListener(new FilterTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ImageProcessBean imageProcessBean, int position) {
                // Leaves exactly one entry checked. Tapping position 2 of 4 sets item 2 to true
                // and items 0, 1 and 3 to false.
                for (int i = 0; i < filterList.size(); i++) {
                    if (i == position) {
                        filterList.get(i).setChecked(true);
                    } else {
                        filterList.get(i).setChecked(false);
                    }
                }
                mFilterTypeAdapter.notifyDataSetChanged();
                // Each tap starts a new task, with the type read from the bean rather than from
                // position. Since API 11 the default execute runs tasks one at a time, so the
                // result of the last tap is applied last.
                new ProcessingImage().execute(imageProcessBean.getType());
                Firebase.getInstance(App.getInstance()).logEvent("ShareActivity", "滤镜处理", imageProcessBean.getName());
            }
        });
        fillter_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fillter_rv.setAdapter(mFilterTypeAdapter);
        mFilterTypeAdapter.setVisiableTypeText(4);
        mFilterTypeAdapter.notifyDataSetChanged();
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(ShareActivity.this).logEvent("ShareActivity", "back");
                // Back reopens PuzzleActivityNew explicitly and then closes this screen.
                startActivity(new Intent(ShareActivity.this, PuzzleActivityNew.class));
                finish();
            }
        });
        bt_share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner replaces the share icon until one of the three callbacks restores
                // it.
                mProgressBarShare.setVisibility(View.VISIBLE);
                imageView_share.setVisibility(View.INVISIBLE);
                // Saves the filtered bitmap that is on screen, not the source.
                EasyPhotos.saveBitmapToDir(ShareActivity.this, saveDir, namePrefix, mMFilterBeforBitmap, true,
                        new SaveBitmapCallBack() {
                            @Override
                            public void onSuccess(File file) {
                                // unbind nulls every bound view, so this check skips the UI work
                                // and the share if the callback arrives after the bindings were
                                // cleared.
                                if (mProgressBarShare != null) {
                                    changeCollagePhoto(file);
                                    mProgressBarShare.setVisibility(View.GONE);
                                    imageView_share.setVisibility(View.VISIBLE);
                                    ShareUtils.shareImage(ShareActivity.this, file.getAbsolutePath());
                                    Firebase.getInstance(App.getInstance()).logEvent("ShareActivity", "分享处理后的图片");
                                }
                            }

                            // Both failure paths only restore the icon. No message is shown.
                            @Override
                            public void onIOFailed(IOException e) {
                                if (mProgressBarShare != null) {
                                    mProgressBarShare.setVisibility(View.GONE);
                                    imageView_share.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCreateDirFailed() {
                                if (mProgressBarShare != null) {
                                    mProgressBarShare.setVisibility(View.GONE);
                                    imageView_share.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        });
        bt_save_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button follows the same spinner and icon swap as share, but hides its
                // spinner with INVISIBLE, which keeps its layout space.
                mProgressBarSave.setVisibility(View.VISIBLE);
                imageView_save.setVisibility(View.INVISIBLE);
                EasyPhotos.saveBitmapToDir(ShareActivity.this, saveDir, namePrefix, mMFilterBeforBitmap, true,
                        new SaveBitmapCallBack() {
                            @Override
                            public void onSuccess(File file) {
                                if (mProgressBarSave != null) {
                                    changeCollagePhoto(file);
                                    Firebase.getInstance(App.getInstance()).logEvent("ShareActivity", "保存图片");
                                    mProgressBarSave.setVisibility(View.INVISIBLE);
                                    imageView_save.setVisibility(View.VISIBLE);
                                    ToastUtils.show(ShareActivity.this, getResources().getString(R.string.save_success));
                                }
                            }

                            @Override
                            public void onIOFailed(IOException e) {
                                if (mProgressBarSave != null) {
                                    mProgressBarSave.setVisibility(View.INVISIBLE);
                                    imageView_save.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCreateDirFailed() {
                                if (mProgressBarSave != null) {
                                    mProgressBarSave.setVisibility(View.INVISIBLE);
                                    imageView_save.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                // Logged right after the save starts, whether or not it later succeeds.
                Firebase.getInstance(App.getInstance()).logEvent("滤镜处理页面", "分享处理后的图片");
            }
        });

        // The full-screen ad shows only when the control value for this key reads "1". "1" is also
        // the second argument.
        if ("1".equals(AdsUtils.getCustomCtrlValue("puzzle_finish_full_ad","1"))) {
            AdsUtils.showFullAd("拼图完毕界面");
        }
    }

    private void changeCollagePhoto(File file) {
        // Builds the gallery entry for the written file. lastModified is in milliseconds and is
        // divided by 1000, so 12345 ms becomes 12 s. Width and height come from
        // mMFilterBeforBitmap, the bitmap that was saved, and the MIME type is fixed to image/png.
        Photo photo = new Photo(file.getName(), file.getAbsolutePath(), file.lastModified() / 1000, mMFilterBeforBitmap.getWidth(), mMFilterBeforBitmap.getHeight(), file.length(), "image/png");
        // Posted sticky, so a subscriber that registers later still gets the new photo. The
        // FinishActivityEvent that follows is not sticky and reaches only current subscribers.
        EventBus.getDefault().postSticky(new UpdateCollageEvent(1999, photo));
        EventBus.getDefault().post(new FinishActivityEvent(true));
    }

    /**
     * Main-thread sticky subscriber that receives the latest sticky Bitmap on register, and any
     * Bitmap posted later while registered. Both fields point to the same object until the first
     * filter result replaces the displayed one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBitmap(Bitmap bitmap) {
        this.mMFilterBeforBitmap = bitmap;
        this.mResourceBitmap = bitmap;
        this.mImageView.setImageBitmap(mMFilterBeforBitmap);
    }

    //异步处理
    private final class ProcessingImage extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * doInBackground runs filterBitmap off the main thread, and onPostExecute passes the
         * result to showResult on the main thread.
         */
        @Override
        protected Bitmap doInBackground(Integer... params) {
            return filterBitmap(params);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void onCancelled(Bitmap result) {
            // Cancellation only falls through to AsyncTask's default handling. The display and the
            // fields are left as they were.
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showResult(result);
        }

        protected Bitmap filterBitmap(Integer... params) {
            int filterType = params[0];
            // With no source yet, meaning no sticky Bitmap has arrived, the task yields null,
            // which showResult ignores.
            if (mResourceBitmap == null) {
                return null;
            } else {
                // createBitmap may return the source object itself, so the mutable ARGB_8888 copy
                // on the next line is what keeps the filter from writing into mResourceBitmap.
                Bitmap srcFilterBit = Bitmap.createBitmap(mResourceBitmap);
                Bitmap bem = srcFilterBit.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap dstFilterBit = PhotoProcessing.filterPhoto(bem, filterType);
                return dstFilterBit;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void handleCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        protected void showResult(Bitmap result) {
            super.onPostExecute(result);
            // A null result leaves both the display and mMFilterBeforBitmap untouched. Otherwise
            // the filtered image becomes what save and share write.
            if (result != null) {
                if (mImageView != null) {
                    mImageView.setImageBitmap(result);
                    mMFilterBeforBitmap = result;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops Bitmap delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
