/*
 * Shows one album's photos in a three-column grid and lets the user mark which to add to the
 * collage, keeping the total across all albums at no more than 9. The album photos, the photos
 * already selected and the title come from intent extras. Each Photo's selected flag holds the
 * state, and getSelectList rebuilds the chosen list from those flags whenever it is needed.
 * Confirming posts UpdateCollageEvent code 1 with the chosen photos and closes the screen.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;
import com.solvonex.albummanagement.cloud.util.ToastUtils;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.event.UpdateCollageEvent;
import com.solvonex.albummanagement.ui.adpter.PuzzleImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PuzzleImageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.pw_cloud_image)
    ProgressWheel mPwCloudImage;
    @BindView(R.id.tv_title_name)
    TextView tvTitle;
    @BindView(R.id.rv_cloud_images)
    RecyclerView mRvCloudImages;
    @BindView(R.id.tv_send2cloud)
    TextView mTvSend2cloud;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;

    private List<Photo> newPhotos;
    private PuzzleImageAdapter puzzleImageAdapter;
    private boolean isAll = false;
    private List<Photo> selectPhotos;
    /**
     * Number of already selected photos that are not in this album; they count toward the 9-photo
     * limit.
     */
    private int count = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cloud_image);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        newPhotos = getIntent().getParcelableArrayListExtra("puzzleBeans");
        selectPhotos = getIntent().getParcelableArrayListExtra("selectBeans");
        tvTitle.setText(getIntent().getStringExtra("title"));
        mTvSend2cloud.setText(getString(R.string.add_to_puzzle));
        // Nothing to show, so the screen closes without building the grid.
        if (newPhotos == null || newPhotos.size() <= 0) {
            finish();
            return;
        }
        // Marks album photos that are already selected. Example: 5 selected, 2 of them in this
        // album, gives temp 2 and count 3, so up to 6 can be checked here.
        int temp = 0;
        for (Photo newPhoto : newPhotos) {
            if (isSelected(newPhoto, selectPhotos)) {
                newPhoto.selected = true;
                temp++;
            }
        }
        count = selectPhotos.size() - temp;
    }

    /**
     * Photos match by file path; a photo with a null or empty path never matches.
     */
    private boolean isSelected(Photo newPhoto, List<Photo> selectPhotos) {
        for (Photo selectPhoto : selectPhotos) {
            if (!TextUtils.isEmpty(newPhoto.path) && newPhoto.path.equals(selectPhoto.path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initAdapter() {
        mRvCloudImages.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRvCloudImages.setLayoutManager(mLayoutManager);
        puzzleImageAdapter = new PuzzleImageAdapter(this, newPhotos, new PuzzleImageAdapter.CloudImageCallBack() {
            @Override
            public void onItemClick(int position) {
                Photo item = newPhotos.get(position);
                if (item != null) {
                    // Blocks only new checks: with count 3 and 6 checked, 9 > 8 shows the limit
                    // toast, while unchecking is always allowed.
                    if ((count + getSelectList().size() > 8) && !item.selected) {
                        int imageLimit = 9;
                        android.widget.Toast.makeText(PuzzleImageActivity.this,
                                PuzzleImageActivity.this.getString(R.string.selector_reach_max_image_hint_easy_photos, imageLimit),
                                android.widget.Toast.LENGTH_SHORT).show();
                    } else {
                        item.selected = !item.selected;
                        puzzleImageAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
        mRvCloudImages.setAdapter(puzzleImageAdapter);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSend2cloud.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // Toggles the mode and shows the label for the next action.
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
                // Confirming with nothing checked only shows a hint.
                if (getSelectList().size() <= 0) {
                    ToastUtils.show(this, getString(R.string.please_choose_photo));
                } else {
                    //添加
                    EventBus.getDefault().post(new UpdateCollageEvent(1, true, getSelectList()));
                    finish();
                }
                break;
            case R.id.iv_back:
            default:
                finish();
                break;
        }
    }

    /**
     * Unselecting clears every flag. Selecting checks unchecked photos in grid order while count +
     * selected <= 8. Example: count 7 and nothing checked checks two photos, then 7 + 2 = 9 stops
     * it.
     */
    private void updateAll(boolean isAll) {
        int selected = getSelectList().size();
        for (Photo newPhoto : newPhotos) {
            if (!isAll) {
                newPhoto.selected = false;
            } else if (!newPhoto.selected && count + selected <= 8) {
                newPhoto.selected = true;
                selected++;
            }
        }
        puzzleImageAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call by scanning every photo.
     */
    private List<Photo> getSelectList() {
        List<Photo> list = new ArrayList<>();
        for (Photo newPhoto : newPhotos) {
            if (newPhoto.selected) {
                list.add(newPhoto);
            }
        }
        return list;
    }
}
