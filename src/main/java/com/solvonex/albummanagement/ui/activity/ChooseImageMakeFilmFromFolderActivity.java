/*
 * Shows a three-column grid of photos passed in the intent, lets the user pick some, and hands the
 * picked ones to the film preview. Selection lives in each Photo's selected flag, which single
 * taps and the select-all toggle both write and which getSelectList and
 * getSelectListConvertAlbumBean read back. The make-film button first asks for storage permission
 * and only then checks the selection. With at least three photos selected, it opens
 * PreviewPhotoMovieActivity with them and finishes.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.ui.adpter.PuzzleImageAdapter;
import com.solvonex.albummanagement.util.Check;

import java.util.ArrayList;
import java.util.List;

public class ChooseImageMakeFilmFromFolderActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rv_cloud_images)
    RecyclerView mRvCloudImages;
    @BindView(R.id.tv_send2cloud)
    TextView mTvSend2cloud;
    @BindView(R.id.pw_cloud_image)
    ProgressWheel mPwCloudImage;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    /**
     * Photos from the "puzzleBeans" extra. The same list is the adapter's data, so flipping a
     * Photo's flag is enough to change both the grid and the selection.
     */
    private List<Photo> newPhotos;
    private PuzzleImageAdapter puzzleImageAdapter;
    /**
     * State of the select-all toggle. It is flipped in onClick before updateAll and also picks the
     * button's label.
     */
    private boolean isAll = false;
    @BindView(R.id.tv_title_name)
    TextView tvTitle;
    /**
     * Added to the selected count in the nine-photo cap check; nothing here changes it from 0.
     */
    private int count = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cloud_image);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        newPhotos = getIntent().getParcelableArrayListExtra("puzzleBeans");
        tvTitle.setText(getIntent().getStringExtra("title"));
        mTvSend2cloud.setText(getString(R.string.make_your_film));
        // With no photos to choose from, the screen closes.
        if (newPhotos == null || newPhotos.size() <= 0) {
            finish();
        }
    }

    private boolean isSelected(Photo item, List<Photo> photos) {
        boolean selected = false;
        for (Photo p : photos) {
            if (!TextUtils.isEmpty(item.path) && item.path.equals(p.path)) {
                return true;
            }
        }
        return selected;
    }

    @Override
    protected void initRecycler() {
        mRvCloudImages.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvCloudImages.setLayoutManager(gridLayoutManager);
        puzzleImageAdapter = new PuzzleImageAdapter(this, newPhotos, new PuzzleImageAdapter.CloudImageCallBack() {
            @Override
            public void onItemClick(int pos) {
                Photo photo = newPhotos.get(pos);
                if (photo != null) {
                    // Nine-photo cap: with count at 0 and 9 already selected, 0 + 9 > 8 blocks a
                    // tenth photo. A selected photo can still be tapped to deselect, because the
                    // check also needs !photo.selected.
                    if ((count + getSelectList().size() > 8 && !photo.selected)) {
                        Toast.makeText(ChooseImageMakeFilmFromFolderActivity.this,
                                getString(R.string.selector_reach_max_image_hint_easy_photos, 9),
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        // Flips the shared flag and redraws only that cell; getSelectList sees the
                        // change on its next scan.
                        photo.selected = !photo.selected;
                        puzzleImageAdapter.notifyItemChanged(pos);
                    }

                }
            }
        });
        mRvCloudImages.setAdapter(puzzleImageAdapter);
    }

    @Override
    protected void initListeners() {
        mIvBack.setOnClickListener(this);
        mTvSend2cloud.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes this screen and the start screen is then launched again;
        // the iv_back path in onClick only finishes.
        super.onBackPressed();
        Intent intent = new Intent(this, StartMakePhotoFilmActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select_all:
                if (isAll) {
                    isAll = false;
                    mTvSelectAll.setText(getString(R.string.select_all));
                } else {
                    isAll = true;
                    mTvSelectAll.setText(getString(R.string.un_select_all));
                }
                updateAll(isAll);
                break;
            case R.id.tv_send2cloud:
                // The selection is checked only after storage permission is granted; if it is
                // denied, a toast is shown and the screen closes.
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                if (Check.isEmpty(getSelectList())) {
                                    ToastUtils.showShort(R.string.please_choose_photo);
                                } else if (getSelectList().size() < 3) {
                                    ToastUtils.showLong(R.string.please_choose_least_2_photos);
                                } else {
                                    //回到播放影片界面
                                    PreviewPhotoMovieActivity.startActivity(ChooseImageMakeFilmFromFolderActivity.this, getSelectListConvertAlbumBean());
                                    finish();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                                finish();
                            }
                        }).request();
                break;
            default:
                break;
        }
    }

    /**
     * Sets every photo's flag to the toggle state and redraws the whole grid.
     */
    private void updateAll(boolean flag) {
        for (Photo item : newPhotos) {
            item.selected = flag;
        }
        puzzleImageAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilt by a full scan of newPhotos on each call, so it always reflects the current flags;
     * onItemClick calls it on every tap.
     */
    private List<Photo> getSelectList() {
        List<Photo> photos = new ArrayList<>();
        for (Photo item : newPhotos) {
            if (item.selected) {
                photos.add(item);
            }
        }
        return photos;
    }

    /**
     * Maps the selected photos, in list order, to AlbumBean with the photo's path, its name as
     * title and the ad flag off.
     */
    private ArrayList<AlbumBean> getSelectListConvertAlbumBean() {
        ArrayList<AlbumBean> photos = new ArrayList<>();
        for (Photo item : newPhotos) {
            if (item.selected) {
                AlbumBean albumBean = new AlbumBean();
                albumBean.setPath(item.path);
                albumBean.setTitle(item.name);
                albumBean.setAd(false);
                photos.add(albumBean);
            }
        }
        return photos;
    }
}
