/*
 * Shows one image from the "path" extra and lets the user try filters on it and share the result.
 * A horizontal list of filter types is built from a string array. Tapping one runs a background
 * task that copies currentBitmap, filters the copy and shows it. Sharing saves whatever fliterBit
 * holds as a PNG and passes that file path to ShareUtils. currentBitmap stays the unfiltered
 * source for every run. Every task is tracked in mTasks so onDestroy can tell whether bitmaps may
 * still be in use before recycling them.
 */
package com.solvonex.albummanagement.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.MainActivity;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.ordinarybean.ImageProcessBean;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.adpter.FilterTypeAdapter;
import com.solvonex.albummanagement.util.ShareUtils;
import com.solvonex.albummanagement.view.LoadingView;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterImageForShareActivity extends BaseActivity {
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
    @BindView(R.id.iv_filter_image_src)
    ImageViewTouch ivFilterImageSrc;
    @BindView(R.id.rv_filter_image)
    RecyclerView rvFilterImage;
    @BindView(R.id.btn_share_filter_image)
    Button btnShareFilterImage;
    @BindView(R.id.lv_image_filter_process)
    LoadingView mLoadingView;

    /**
     * One entry per filter type; the click handler and the adapter share this list, so checked
     * flags set here are what the adapter draws.
     */
    private List<ImageProcessBean> beans = new ArrayList<>();
    private FilterTypeAdapter mAdapter;
    private String imageName;
    private String saveFilePath;
    private Bitmap srcBitmap;
    private Bitmap fliterBit;
    private Bitmap currentBitmap = null;
    private SaveImageTask mTask;
    /**
     * Holds started tasks until their result callback removes them; cancelled tasks never reach
     * that callback and stay listed.
     */
    private final List<AsyncTask<?, ?, ?>> mTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_image_for_share);
        initView();
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            Glide.with(this).load(path).into(ivFilterImageSrc);
            // Decoded separately from the Glide load because filters and sharing need a Bitmap.
            // fliterBit aliases it so sharing before any filter saves the original; with an empty
            // path both stay null.
            currentBitmap = ImageUtils.getBitmap(path);
            fliterBit = currentBitmap;
        }

        imageName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(imageName)) {
            tvGlobalTitleCenter.setText(imageName);
        } else {
            tvGlobalTitleCenter.setText("Image.png");
        }
        Firebase.getInstance(App.getInstance()).logEvent("添加滤镜页面", "进入页面");
    }

    private void initView() {

        // Shows only the left back icon in the shared title bar and hides the right slot.
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);

        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens MainActivity explicitly and finishes this screen rather than simply
                // popping it.
                Intent intent = new Intent(FilterImageForShareActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btnShareFilterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile();
                Firebase.getInstance(App.getInstance()).logEvent("滤镜处理页面", "分享处理后的图片");
            }
        });

        // Zoom is off and the image is fitted to the screen, so the preview always shows the whole
        // picture.
        ivFilterImageSrc.setScaleEnabled(false);
        ivFilterImageSrc.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        initRecyleView();
    }


    private void shareFile() {
        // The task receives fliterBit as it is at click time, so a filter finishing later does not
        // change what this save writes.
        mTask = new SaveImageTask();
        mTasks.add(mTask);
        // Runs on the thread pool, so a save is not queued behind pending filter tasks, which use
        // execute() and the default serial executor.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fliterBit);
    }

    private void initRecyleView() {
        rvFilterImage.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFilterImage.setLayoutManager(manager);
        mAdapter = new FilterTypeAdapter(this, beans);
        rvFilterImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new FilterTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ImageProcessBean bean, int position) {
                // Keeps exactly one item checked: the tapped position becomes true and every other
                // becomes false.
                for (int i = 0; i < beans.size(); i++) {
                    if (i == position) {
                        beans.get(i).setChecked(true);
                    } else {
                        beans.get(i).setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                ProcessingImage filterTask = new ProcessingImage();
                mTasks.add(filterTask);
                // Each tap starts its own task. They run one at a time in tap order, so the last
                // tap's result is the one finally shown.
                filterTask.execute(bean.getType());
                Firebase.getInstance(App.getInstance()).logEvent("滤镜处理页面", "滤镜处理", bean.getName());
            }
        });

        beans.clear();
        String[] filters = getResources().getStringArray(R.array.filterss);
        for (int i = 0; i < filters.length; i++) {
            ImageProcessBean imageProcessBean = new ImageProcessBean();
            // The filter type is the array index, e.g. the third string gives type 2, which
            // applyFilter passes to PhotoProcessing.
            imageProcessBean.setType(i);
            imageProcessBean.setName(filters[i]);
            // Item 0 starts checked, but no filter is run for it at startup; the preview shows the
            // unfiltered image.
            if (i == 0) {
                imageProcessBean.setChecked(true);
            } else {
                imageProcessBean.setChecked(false);
            }
            beans.add(imageProcessBean);
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Bitmaps a task may still be reading are left to the garbage collector.
        boolean busy = false;
        for (AsyncTask<?, ?, ?> task : mTasks) {
            task.cancel(false);
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                busy = true;
            }
        }
        if (busy) {
            return;
        }

        // fliterBit can be the same object as currentBitmap; the isRecycled checks keep that
        // shared bitmap from being recycled twice.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        if (fliterBit != null && !fliterBit.isRecycled()) {
            fliterBit.recycle();
        }

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
    }

    private class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            return saveImage(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            handleSaveResult(aBoolean);
        }

        protected Boolean saveImage(Bitmap... params) {
            // Example: imageName "cat.png" and a clock of 1234 give
            // "<external>/Pictures/1234cat.png". The field is written on the worker thread and
            // read later in handleSaveResult on the main thread.
            saveFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + System.currentTimeMillis() + imageName;
            // Always PNG, whatever extension the name carries; passing false asks ImageUtils not
            // to recycle the bitmap, so it can still be shown or shared again.
            return ImageUtils.save(params[0], saveFilePath, Bitmap.CompressFormat.PNG, false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views may already be unbound when the task starts or ends, hence the null checks
            // here and in the result handlers.
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }

        protected void handleSaveResult(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Removing itself lets onDestroy treat this task as done when deciding whether to
            // recycle.
            mTasks.remove(this);
            if (mLoadingView != null) {
                // The loading view is shared by both task kinds, so the first task to finish hides
                // it even if another is still running.
                mLoadingView.setVisibility(View.GONE);
            }
            if (aBoolean) {
                ShareUtils.shareImage(FilterImageForShareActivity.this, saveFilePath);
            } else {
                ToastUtils.showShort(getResources().getString(R.string.share_failure));
            }
        }

    }

    private final class ProcessingImage extends AsyncTask<Integer, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            return applyFilter(integers);
        }

        @TargetApi(11)
        @Override
        protected void onCancelled(Bitmap bitmap) {
            handleCancelled(bitmap);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showFilteredResult(bitmap);
        }

        /**
         * Returns null when no source was decoded; the result handler then leaves the current
         * preview unchanged.
         */
        protected Bitmap applyFilter(Integer... integers) {
            int type = integers[0];
            if (currentBitmap == null) {
                return null;
            }
            // Works on a mutable ARGB_8888 copy so filtering never alters currentBitmap and each
            // filter starts from the original. srcBitmap is replaced on every run.
            srcBitmap = Bitmap.createBitmap(currentBitmap).copy(
                    Bitmap.Config.ARGB_8888, true);
            Bitmap bitmap = PhotoProcessing.filterPhoto(srcBitmap, type);
            return bitmap;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @TargetApi(11)
        protected void handleCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        protected void showFilteredResult(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            mTasks.remove(this);

            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }

            // A null result leaves both fliterBit and the displayed image at their previous
            // values.
            if (bitmap != null) {
                // From here on, sharing saves this filtered bitmap rather than the original.
                fliterBit = bitmap;
                if (ivFilterImageSrc != null) {
                    ivFilterImageSrc.setImageBitmap(fliterBit);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }
}
