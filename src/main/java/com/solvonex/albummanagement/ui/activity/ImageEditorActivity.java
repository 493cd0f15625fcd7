/*
 * Multi-photo editing screen that gets a path-keyed map of album beans through a sticky event and
 * shows them in a horizontal strip after a leading add tile. It previews the selected photo and
 * lets the user reset, crop or delete it, or add more photos. Each bean keeps its original path
 * plus a separate handle path that edits replace, and the preview always loads the handle path.
 * Saving copies handle paths into paths, rebuilds the map and publishes the list as a sticky
 * select event. Any edit sets a change flag, so back asks to save first.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.solvonex.Constants;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.EditorImageEvent;
import com.solvonex.albummanagement.event.SelectImageEvent;
import com.solvonex.albummanagement.ui.adpter.ImageEditorAdapter;
import com.solvonex.albummanagement.ui.dialog.NoticeDialogFragment;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.util.Check;
import com.solvonex.albummanagement.view.cropper.CropImage;
import com.solvonex.albummanagement.view.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageEditorActivity extends BaseActivity implements BaseRecyclerAdapter.ItemClickListener<AlbumBean> {
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_save)
    TextView mTvSave;

    @BindView(R.id.iv_preview)
    ImageView mIvPreview;

    @BindView(R.id.iv_reset)
    ImageView mIvReset;

    @BindView(R.id.iv_crop)
    ImageView mIvCrop;

    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    @BindView(R.id.rl_photo)
    RecyclerView mRlPhoto;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Beans keyed by their path as it was when they entered the map. Crop results are matched back
     * through this key, and save re-keys the map with the edited paths.
     */
    private HashMap<String, AlbumBean> mAlbumBeanMap;

    private ImageEditorAdapter mAdapter;

    /**
     * Leading tile of the strip, never a photo. Its flag is set to 2 in onCreate, and a click on
     * any flag-2 item opens the photo chooser instead of selecting it.
     */
    private AlbumBean mDefaultBean = new AlbumBean();

    /**
     * Set by reset, crop and delete and by crop or chooser results. It is cleared only by a
     * successful save, and onBackPressed reads it to choose between prompting and leaving.
     */
    private boolean mIsChange = false;

    /**
     * Every bean gets its handle path set to its current path, so edits start from the original.
     * The map goes out as a sticky event, so it still reaches the new activity when that activity
     * registers in onCreate after this call returns.
     */
    public static void startActivity(Activity activity, List<AlbumBean> selectBeanList) {
        Intent intent = new Intent(activity, ImageEditorActivity.class);
        activity.startActivity(intent);
        HashMap<String, AlbumBean> beanMap = new HashMap<>();
        for (AlbumBean albumBean : selectBeanList) {
            albumBean.setHandlePath(albumBean.getPath());
            beanMap.put(albumBean.getPath(), albumBean);
        }
        EditorImageEvent stickyEvent = new EditorImageEvent(beanMap);
        EventBus.getDefault().postSticky(stickyEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        ButterKnife.bind(this);
        // The flag must be set before initView puts this bean into the adapter list.
        mDefaultBean.setFlag(2);
        initView();
        // Registration comes after initView because the sticky map is delivered to a main-thread
        // subscriber during registration and needs the adapter. receiveAlbumData also builds the
        // view itself if the adapter is missing.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // The strip starts with only the add tile until the sticky map arrives.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRlPhoto.setLayoutManager(manager);
        List<AlbumBean> albumBeenList = new ArrayList<>();
        albumBeenList.add(mDefaultBean);
        mAdapter = new ImageEditorAdapter(this, albumBeenList);
        mRlPhoto.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    /**
     * Rebuilds the strip as the add tile followed by the map's beans in HashMap iteration order,
     * then previews the first photo at index 1. The map must hold at least one bean for that
     * lookup.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveAlbumData(EditorImageEvent event) {
        mAlbumBeanMap = event.getAlbumBeanMap();
        List<AlbumBean> albumBeen = new ArrayList<>(mAlbumBeanMap.values());
        albumBeen.add(0, mDefaultBean);
        if (mAdapter == null) {
            initView();
        }
        mAdapter.updateItems(albumBeen);
        AlbumBean bean = albumBeen.get(1);
        setTitle(bean, 1);
    }

    /**
     * The title shows position over photo count, with the add tile left out of the count: four
     * adapter items and index 2 give "2/3". The preview loads the handle path, so it shows the
     * edited image when there is one.
     */
    private void setTitle(AlbumBean bean, int index) {
        String title = index + "/" + (mAdapter.getItemCount() - 1);
        mTvTitle.setText(title);
        Glide.with(this).load(bean.getHandlePath()).into(mIvPreview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AlbumBean data, int position) {
        // Flag 2 marks the add tile. The chooser receives the current map, and its result is
        // handled under request code 1001 in onActivityResult.
        if (data.getFlag() == 2) {
            PhotoFilmChoosePhotosActivity.startActivityForResult(this, mAlbumBeanMap);
        } else {
            mAdapter.setSelectBean(position);
            setTitle(data, position);
        }
    }

    /**
     * The item count includes the add tile, so this needs at least four items, that is three
     * photos.
     */
    private boolean canSave() {
        return mAdapter.getItemCount() > 3;
    }

    /**
     * Confirm saves and then finishes, while cancel finishes without saving and drops the edits.
     * If there are too few photos, only a toast is shown and the screen stays open.
     */
    private void showSaveTipDialog() {
        if (canSave()) {
            addDialogFragment(NoticeDialogFragment.TAG, NoticeDialogFragment.showDialog(this, getSupportFragmentManager(),
                    R.string.save, R.string.image_have_change_need_save, R.string.confirm, R.string.cancel, false,
                    new IDialogFragmentCallback() {
                        @Override
                        public void onClickConfirm() {
                            savePhoto(true);
                        }

                        @Override
                        public void onClickConfirm2() {
                        }

                        @Override
                        public void onCancel() {
                            ImageEditorActivity.this.finish();
                        }
                    }));
        } else {
            ToastUtils.showLong(R.string.please_choose_least_2_photos);
        }
    }

    private void savePhoto(boolean isSave2Exit) {
        if (canSave()) {
            mIsChange = false;
            // Copies every item after the add tile, so the published list follows strip order
            // rather than map order.
            ArrayList<AlbumBean> albumBeen = new ArrayList<>(mAdapter.getAllItems().subList(1, mAdapter.getAllItems().size()));
            mAlbumBeanMap.clear();
            for (AlbumBean bean : albumBeen) {
                // Promoting the handle path to the path makes the edit the new original, so a
                // later reset keeps it. The map is re-keyed by the new paths for later crop
                // lookups.
                bean.setPath(bean.getHandlePath());
                mAlbumBeanMap.put(bean.getPath(), bean);
            }
            SelectImageEvent selectStickyEvent = new SelectImageEvent(albumBeen);
            EventBus.getDefault().postSticky(selectStickyEvent);
            if (isSave2Exit) {
                finish();
            } else {
                ToastUtils.showLong(R.string.save_success);
            }
        } else {
            ToastUtils.showLong(R.string.please_choose_least_2_photos);
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_save, R.id.iv_reset, R.id.iv_crop, R.id.iv_delete})
    public void onClick(View view) {
        // Every button, back included, is ignored unless a real photo that is still in the adapter
        // is selected. A selected add tile also stops here.
        if (mAdapter.getSelectBean() == null || (mAdapter.getSelectBean() != null && mAdapter.getSelectBean().getFlag() == 2) || (mAdapter.getPosition(mAdapter.getSelectBean()) < 0)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                savePhoto(false);
                break;
            case R.id.iv_reset:
                mIsChange = true;
                // Reset puts the path back as the handle path. After a save, that path is the
                // saved edit, not the first imported file.
                mAdapter.getSelectBean().setHandlePath(mAdapter.getSelectBean().getPath());
                mAdapter.updateItem(mAdapter.getSelectBean());
                setTitle(mAdapter.getSelectBean(), mAdapter.getPosition(mAdapter.getSelectBean()));
                break;
            case R.id.iv_crop:
                mIsChange = true;
                // Each crop writes to a new file named by the current time in milliseconds. Its
                // folder is created first so the output uri can be written.
                File dest = new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_CROP, System.currentTimeMillis() + ".jpg");
                if (!dest.getParentFile().exists()) {
                    dest.getParentFile().mkdirs();
                }
                // Crops the selected bean at a 9:16 ratio into a full-quality JPEG at dest,
                // showing the image centre-inside, with request code 0.
                CropImage.activity(mAdapter.getSelectBean())
                        .setAspectRatio(9, 16)
                        .setScaleType(CropImageView.ScaleType.CENTER_INSIDE)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setOutputCompressQuality(100)
                        .setOutputUri(Uri.fromFile(dest))
                        .start(this, 0);

                break;
            case R.id.iv_delete:
                mIsChange = true;
                // When the last photo is deleted the selection moves back one; otherwise the next
                // photo slides into the same position. With items add, A, B, C (count 4), deleting
                // C at 3 gives 3 > 2, so B at 2 is selected; deleting A at 1 keeps index 1, which
                // is now B.
                int selectIndex = mAdapter.getPosition(mAdapter.getSelectBean());
                if (selectIndex > mAdapter.getItemCount() - 2) {
                    selectIndex -= 1;
                }
                // The map entry is removed by the bean's path before the bean leaves the adapter.
                mAlbumBeanMap.remove(mAdapter.getSelectBean().getPath());
                mAdapter.removeItem(mAdapter.getSelectBean());
                mAdapter.setSelectBean(selectIndex);
                setTitle(mAdapter.getSelectBean(), selectIndex);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only an unsaved change prompts; otherwise the activity closes normally.
        if (mIsChange) {
            showSaveTipDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop result: the returned bean is matched by its original path, and unknown paths are
        // ignored. Only the stored bean's handle path changes, so its map key stays valid.
        if (requestCode == 203) {
            if (resultCode == RESULT_OK) {
                AlbumBean album = data.getParcelableExtra("CROP_ALBUM_BEAN");
                if (album != null && mAlbumBeanMap.containsKey(album.getPath())) {
                    mIsChange = true;
                    AlbumBean bean = mAlbumBeanMap.get(album.getPath());
                    bean.setHandlePath(album.getHandlePath());
                    mAdapter.setSelectBean(bean);
                    setTitle(bean, mAdapter.getPosition(bean));
                }
                System.out.println("ImageEditorActivity.onActivityResult-------->");
            }
        } else if (requestCode == 1001) {
            // Chooser result: each new bean starts with its handle path equal to its path, joins
            // the map under that path and is appended to the strip. The last bean becomes selected
            // and previewed.
            if (resultCode == RESULT_OK) {
                ArrayList<AlbumBean> beanList = data.getParcelableArrayListExtra("newAlbum");

                // When Check.isEmpty reports the list empty, nothing changes, including the change
                // flag.
                if (!Check.isEmpty(beanList)) {
                    mIsChange = true;
                    for (AlbumBean bean : beanList) {
                        bean.setHandlePath(bean.getPath());
                        mAlbumBeanMap.put(bean.getPath(), bean);
                    }
                    mAdapter.addItems(beanList);
                    AlbumBean lastBean = beanList.get(beanList.size() - 1);
                    mAdapter.setSelectBean(lastBean);
                    setTitle(lastBean, mAdapter.getPosition(lastBean));
                }

            }
        }
    }
}
