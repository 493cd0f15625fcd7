/*
 * Lets the user put a watermark, frame or filter on an album photo, chosen by the intent's "type"
 * extra, then saves what is shown and returns the updated bean. initView reads the bean and type.
 * setupAdapter builds a horizontal list of choices and passes each click to ImageProcessPresenter.
 * loadData loads the photo and fills that list. The presenter reports back through the
 * ImageProcessView methods, which show the sticker, frame or filtered photo; frame and filter
 * results resize the photo and sticker views a second later through the shared mHandler. Saving
 * writes a snapshot of fl_content to a JPEG, stores its path in the bean and finishes with
 * RESULT_OK after 2.5 seconds.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.ordinarybean.ImageProcessBean;
import com.solvonex.albummanagement.ui.adpter.StickerTypeAdapter;
import com.solvonex.albummanagement.ui.fragment.StickerFragment;
import com.solvonex.albummanagement.ui.mvp.presenter.ImageProcessPresenter;
import com.solvonex.albummanagement.ui.mvp.view.ImageProcessView;
import com.solvonex.albummanagement.util.BitmapUtil;
import com.solvonex.albummanagement.util.Check;
import com.solvonex.albummanagement.view.LoadingView;
import com.solvonex.albummanagement.view.TouchImageView;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves both as the click listener for the back and save buttons and as the view the presenter
 * reports to.
 */
public class ImageEditActivity extends BaseActivity implements View.OnClickListener,ImageProcessView {
    private static final String TAG = "ImageEditActivity";
    @BindView(R.id.pv_process)
    TouchImageView mPvProcess;
    @BindView(R.id.sticker_panel)
    StickerView mStickerView;
    @BindView(R.id.lv_image_process)
    LoadingView mLoadingView;
    @BindView(R.id.iv_image_process_frame)
    ImageView mIvFrame;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.rv_image_edit)
    RecyclerView mRvImageEdit;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_save)
    ImageView mIvSave;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    private AlbumBean mAlbumBean;
    private ImageProcessPresenter mPresenter;
    private StickerTypeAdapter mAdapter;
    private Handler mHandler;
    private Bitmap currentBM = null;
    private Bitmap currentFrameBM = null;
    private String fileName;
    /**
     * Items of the bottom list; the adapter is built on this same list, so addStickers changes it
     * in place and notifies rather than replacing it.
     */
    private List<ImageProcessBean> beans = new ArrayList<>();
    /**
     * Item picked by the latest click, or null after a checked filter item is clicked again.
     */
    private ImageProcessBean mNewSelectBean;
    /**
     * First item that was checked before the latest click, or null if none was.
     */
    private ImageProcessBean mOldSelectBean;
    /**
     * 0. 水印
     * 1. 边框
     * 2. 滤镜
     */
    private int mType;
    /**
     * Last value sent to the presenter for each mode: a path for watermark and frame, and the
     * English name or "null" for filters.
     */
    private String mSelectWaterMark;
    private String mSelectFrame;
    private String mSelectFilter;
    private int currentWidth;
    private int currentHeight;
    /**
     * Size of the frame view's drawing cache, read in createBitMap and given to the photo and
     * sticker views.
     */
    private int frameWidth;
    private int frameHeight;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_edit_new);
        ButterKnife.bind(this);
        mPresenter = new ImageProcessPresenter(this,this);
        mAlbumBean = getIntent().getParcelableExtra("bean");
        mType = getIntent().getIntExtra("type",-1);
    }

    @Override
    protected void setupAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvImageEdit.setLayoutManager(manager);
        mAdapter = new StickerTypeAdapter(this, beans, 0);
        mRvImageEdit.setAdapter(mAdapter);
        // The loop stores the first item that was checked as mOldSelectBean and leaves only the
        // clicked item checked. In filter mode, clicking the item that is already checked unchecks
        // it and clears mNewSelectBean, so the presenter gets the name "null"; in the other modes
        // the clicked item always ends checked. Example: items A, B, C with B checked, filter
        // mode, click B: old is B, new becomes null, and no item stays checked.
        mAdapter.setOnItemClickListener((view, bean, position) -> {
            mNewSelectBean = bean;
            boolean isChange = false;
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isChecked() && !isChange) {
                    mOldSelectBean = beans.get(i);
                    isChange = true;
                }

                // Runs before the toggle below, so isChecked here is still the state from before
                // this click.
                if (mNewSelectBean != null && beans.get(i).isChecked() && beans.get(i).equals(bean) && mType == 2) {
                    mNewSelectBean = null;
                }

                if (i == position) {
                    if (mType==2) {
                        beans.get(i).setChecked(!beans.get(i).isChecked());
                    } else {
                        beans.get(i).setChecked(true);
                    }
                } else {
                    beans.get(i).setChecked(false);
                }
            }

            if (!isChange) {
                mOldSelectBean = null;
            }

            // Refreshes the whole list so every item redraws its new checked state.
            mAdapter.notifyDataSetChanged();

            // Watermark and frame pass the chosen item's path, or "" when none; filter passes the
            // bean and the English name, or "null".
            if (mType == 0){
                mSelectWaterMark = getNewSelectBeanPath();
                mPresenter.addWaterMark(mSelectWaterMark);
            } else if (mType == 1){
                mSelectFrame = getNewSelectBeanPath();
                mPresenter.addFrame(mSelectFrame);
            } else if (mType == 2){
                mSelectFilter = getNewSelectBeanName();
                mPresenter.addFilter(mAlbumBean,mSelectFilter);
            }
        });

        if (mType == 0){
            mTvContent.setText(getString(R.string.water_mark));
        } else if (mType == 1){
            mTvContent.setText(getString(R.string.frame));
        } else if (mType == 2){
            mTvContent.setText(getString(R.string.filter));
        }
    }

    @Override
    protected void loadData() {
        // Everything up to the list fill is skipped when handlePath is empty, leaving fileName
        // null and the sizes at 0.
        String handlePath = mAlbumBean.getHandlePath();
        if (!TextUtils.isEmpty(handlePath)) {
            // Keeps the part after the last '/', e.g. "/a/b/c.jpg" gives "c.jpg"; it is later used
            // in the share path.
            fileName = handlePath.substring(handlePath.lastIndexOf("/") + 1);
            Glide.with(this).load(handlePath).into(mPvProcess);
            // Decoded apart from the Glide load to learn the photo's full pixel size.
            currentBM = ImageUtils.getBitmap(handlePath);
            if (currentBM != null) {
                // The original pixel size, used to fit the container to the photo. Both stay 0
                // when handlePath is empty or the image cannot be read.
                currentWidth = currentBM.getWidth();
                currentHeight = currentBM.getHeight();
                // fl_content holds just the photo, fitted into the room around it, so a save has no bands.
                View room = (View) mFlContent.getParent();
                // Posted so the parent has been laid out and reports a real size; the parent must
                // accept FrameLayout.LayoutParams.
                room.post(() -> {
                    // Example: room 1080x1600, photo 4000x3000: scale = min(0.27, 0.533) = 0.27,
                    // giving a 1080x810 container centred in the room.
                    float scale = Math.min((float) room.getWidth() / currentWidth, (float) room.getHeight() / currentHeight);
                    mFlContent.setLayoutParams(new FrameLayout.LayoutParams(Math.round(currentWidth * scale), Math.round(currentHeight * scale), Gravity.CENTER));
                });
            }

            Log.i(TAG, "initData: "+currentWidth + "::::" + currentHeight);
        }

        // The type code stored on each bean is not mType: watermark items get 0, frames 1 and
        // filters 3.
        if (mType == 0){
            addStickers(addData(0,StickerFragment.STICKERS, StickerFragment.STICKERPATHS));
        } else if (mType == 1){
            addStickers(addData(1,StickerFragment.BORDERS, StickerFragment.BORDER_PATHS));
        } else if (mType == 2){
            // FILTER_PATHS is passed as both the path and the English-name array, so each filter
            // item's nameEn equals its path.
            addStickers(addData(3,StickerFragment.FILTERS, StickerFragment.FILTER_PATHS, StickerFragment.FILTER_TITLES, StickerFragment.FILTER_PATHS));
        }
    }

    /**
     * 用新数据替换列表内容
     *
     * @param list
     */
    private void addStickers(List<ImageProcessBean> list) {
        if (list != null && list.size() > 0) {
            beans.clear();
            beans.addAll(list);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 构造添加bean数据
     *
     * @param type        类型
     * @param resourceIds 资源ID
     * @param paths       路径
     */
    private List<ImageProcessBean> addData(int type, int[] resourceIds, String[] paths) {
        List<ImageProcessBean> list = new ArrayList<>();
        if (resourceIds != null) {
            for (int i = 0; i < resourceIds.length; i++) {
                ImageProcessBean bean = new ImageProcessBean();
                bean.setType(type);
                bean.setImageId(resourceIds[i]);
                bean.setPath(paths[i]);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Same as above, also setting a display name from the string resource nameIds[i] and the
     * English name nameEns[i]; every array needs at least resourceIds.length entries.
     */
    private List<ImageProcessBean> addData(int type, int[] resourceIds, String[] paths, int[] nameIds, String[] nameEns) {
        List<ImageProcessBean> list = new ArrayList<>();
        if (resourceIds != null) {
            for (int i = 0; i < resourceIds.length; i++) {
                ImageProcessBean bean = new ImageProcessBean();
                bean.setType(type);
                bean.setImageId(resourceIds[i]);
                bean.setPath(paths[i]);
                bean.setName(getString(nameIds[i]));
                bean.setNameEn(nameEns[i]);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 获取当前选中bean的路径
     */
    public String getNewSelectBeanPath() {
        // Returns "" when nothing is selected.
        return mNewSelectBean != null ? mNewSelectBean.getPath() : "";
    }

    /**
     * Returns the literal string "null", not null, when nothing is selected or Check.isEmpty
     * reports the English name empty.
     */
    public String getNewSelectBeanName(){
        return mNewSelectBean != null && !Check.isEmpty(mNewSelectBean.getNameEn()) ? mNewSelectBean.getNameEn() : "null";
    }

    @Override
    protected void bindListeners() {
        mIvBack.setOnClickListener(this);
        mIvSave.setOnClickListener(this);
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    @Override
    public void showEmpty(boolean isShow) {
    }

    @Override
    public void cancelWaterMark() {
        mStickerView.clear();
    }

    @Override
    public void cancelFrame() {
        mIvFrame.setVisibility(View.GONE);
        Glide.with(this).load(mAlbumBean.getHandlePath()).into(mPvProcess);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Cancels any resize still pending from createBitMap or an earlier cancelFrame, since both
        // use this handler.
        mHandler.removeCallbacksAndMessages(null);
        // Waits a second, like createBitMap. It resizes only if a frame bitmap was captured
        // earlier; the photo and sticker views go back to the size of the fitted container.
        mHandler.postDelayed(() -> {
            if (currentFrameBM != null) {
                FrameLayout.LayoutParams etlpParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                etlpParams.width = mFlContent.getWidth();
                etlpParams.height = mFlContent.getHeight();
                etlpParams.gravity = Gravity.CENTER;
                mPvProcess.setLayoutParams(etlpParams);

                FrameLayout.LayoutParams tlpParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tlpParams.width = mFlContent.getWidth();
                tlpParams.height = mFlContent.getHeight();
                tlpParams.gravity = Gravity.CENTER;
                mStickerView.setLayoutParams(tlpParams);
            }
        },1000);
    }


    @Override
    public void setFrame(Bitmap bitmap) {
        mIvFrame.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(bitmap)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mIvFrame);
        createBitMap();
    }

    @Override
    public void setWaterMark(Bitmap bitmap) {
        // Cleared first, so only one watermark sticker is on the photo at a time.
        mStickerView.clear();
        mStickerView.addBitImage(bitmap);
    }

    @Override
    public void startFilter() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFilterSuccess(AlbumBean model) {
        mLoadingView.setVisibility(View.GONE);
        Glide.with(this)
                .load(model.getHandlePath())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mPvProcess);
        createBitMap();
    }

    @Override
    public void setFilterFail() {
        mLoadingView.setVisibility(View.GONE);
        ToastUtils.showShort(R.string.set_filter_fail);
    }

    @Override
    public void startApply() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyStickerSuccess(Bitmap bitmap) {
        if(bitmap != null){
            currentBM = bitmap;
            mStickerView.clear();
            mIvFrame.buildDrawingCache();
            currentFrameBM = mIvFrame.getDrawingCache();
            mPresenter.createBitmapForFrame(mPvProcess,this.currentBM,currentFrameBM);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyStickerFail() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void applyFrameSuccess(Bitmap bitmap) {
        mLoadingView.setVisibility(View.GONE);
        if (bitmap != null) {
            currentBM = bitmap;

            Intent intent = new Intent(this, ShareWithNativeActivity.class);
            intent.putExtra("savePath", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + System.currentTimeMillis() + fileName);
            intent.putExtra("fileName", fileName);
            startActivity(intent);

            EventBus.getDefault().postSticky(currentBM);
        }
    }

    @Override
    public void applyFrameFail() {

    }

    /**
     * Waits one second, then reads the frame view's drawing cache and gives the photo and sticker
     * views that width and height, centred. If the cache is null nothing changes. Each call first
     * drops whatever mHandler has pending, so quick repeated picks run only the last resize.
     */
    private void createBitMap(){
        if (mHandler == null){
            mHandler = new Handler();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            mIvFrame.buildDrawingCache();
            currentFrameBM = mIvFrame.getDrawingCache();
            if (currentFrameBM != null) {
                frameWidth = currentFrameBM.getWidth();
                frameHeight = currentFrameBM.getHeight();

                FrameLayout.LayoutParams etlpParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                etlpParams.width = frameWidth;
                etlpParams.height = frameHeight;
                etlpParams.gravity = Gravity.CENTER;
                mPvProcess.setLayoutParams(etlpParams);

                FrameLayout.LayoutParams tlpParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tlpParams.width = frameWidth;
                tlpParams.height = frameHeight;
                tlpParams.gravity = Gravity.CENTER;
                mStickerView.setLayoutParams(tlpParams);
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        // Drops pending resizes so none run on this activity's views after it is destroyed.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_save:
                showLoading1();
                // A JPEG in a hidden folder on external storage, named by the current millisecond
                // time; missing parent folders are created below.
                String desPath = Environment.getExternalStorageDirectory() + File.separator + ".com.solvonex.albummanagement" + File.separator + "CROP_temp" + File.separator + System.currentTimeMillis() + ".jpg";
                File file = new File(desPath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                mStickerView.setStatusIdle(0);

                // The saved image has the container's on-screen size set in loadData, not the
                // photo's original pixel size.
                mFlContent.buildDrawingCache();
                Log.i(TAG, "onClick: " + mFlContent.getDrawingCache().getHeight() + "::::" + mFlContent.getDrawingCache().getWidth());
                BitmapUtil.saveImg(mFlContent.getDrawingCache(), desPath);
                // The bean now points at the saved copy and goes back to the caller as the "bean"
                // extra of the result.
                mAlbumBean.setHandlePath(desPath);

                // After 2.5 seconds, closes the dialog and finishes with RESULT_OK, reusing the
                // launching intent to carry the bean.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading1();

                        Intent intent = getIntent();
                        intent.putExtra("bean",mAlbumBean);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }, 2500);
                break;
        }
    }

    /**
     * Spinner shown while saving; replaced by a new one only when none is showing.
     */
    private ProgressDialog dialog;
    /**
     * 显示正在加载弹框
     */
    private void showLoading1() {
        // A dialog that is already showing is kept, so a second tap does not open another.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String str = getString(R.string.loading);
            dialog.setMessage(str);
            dialog.show();
        }
    }

    /**
     * 关闭正在加载弹框
     */
    public void dismissLoading1() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
