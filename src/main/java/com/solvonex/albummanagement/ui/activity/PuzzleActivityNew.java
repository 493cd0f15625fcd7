/*
 * Hosts a two-tab photo picker (single photos and folders) for building a collage, keeps the
 * chosen photos in one shared list shown in a horizontal preview strip, and opens the collage
 * editor with that list. Photos chosen in the tabs arrive as UpdateCollageEvent code 1 on the
 * EventBus, and the event's show flag decides whether they replace or extend the list. Removing a
 * photo from the strip posts code 2 with that photo so other subscribers can unmark it. initView
 * must run before the other init methods, because it inflates the layout and binds the views they
 * use.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.collage.easyphotos.setting.Setting;
import com.solvonex.albummanagement.collage.easyphotos.ui.adapter.PuzzleSelectorPreviewAdapter;
import com.solvonex.albummanagement.event.UpdateCollageEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.TabLayoutViewIndicator;
import com.solvonex.albummanagement.ui.fragment.ChoosePhotosToMakeFilmFragment;
import com.solvonex.albummanagement.ui.fragment.ChoosePhotosToPuzzleFragment;
import com.solvonex.albummanagement.ui.fragment.CollageFoledrFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PuzzleActivityNew extends BaseActivity implements View.OnClickListener, PuzzleSelectorPreviewAdapter.OnClickListener {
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
    @BindView(R.id.ll_callblocker_indicator)
    LinearLayout mLlCallblockerIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_done)
    TextView mTvDone;
    @BindView(R.id.none_image_select)
    TextView mTvnoneImageSelect;
    @BindView(R.id.rv_preview_selected_photos)
    RecyclerView mRvPreviewSelectedPhotos;
    private PuzzleSelectorPreviewAdapter previewAdapter;

    private TabLayoutViewIndicator mViewIndicator;
    /**
     * 标签页列表
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * 标签标题
     */
    private List<String> mTitles = new ArrayList<>();

    private ChoosePhotosToMakeFilmFragment mChoosePhotosFragment;
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();

    @Override
    protected void initView() {
        // Registered before any view or adapter exists, so an early event hits the null guard in
        // changeAlbum; onDestroy unregisters to stop events reaching a dead activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_puzzle_new);
        ButterKnife.bind(this);

        // The full-screen ad is shown only when the control value for "puzzle_full_ad" is exactly
        // "1".
        if("1".equals(AdsUtils.getCustomCtrlValue("puzzle_full_ad", "1"))) {
            AdsUtils.showFullAd("拼图界面");
        }
    }

    @Override
    protected void initData() {

        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        flGlobalTitleRight.setVisibility(View.GONE);
        flGlobalTitleRight.setVisibility(View.GONE);
        tvGlobalTitleCenter.setText(getString(R.string.collage));
        mTvDone.setOnClickListener(this);
        mViewIndicator = new TabLayoutViewIndicator(this, mViewPager, mLlCallblockerIndicator, 0);
        mViewPager.addOnPageChangeListener(mViewIndicator);
    }


    @Override
    protected void initAdapter() {
        ChoosePhotosToPuzzleFragment photoFragment = new ChoosePhotosToPuzzleFragment();
        CollageFoledrFragment foledrFragment = new CollageFoledrFragment();

        Bundle bundle = new Bundle();
        // The folder tab reads this "type" argument to know it is picking for a collage.
        bundle.putString("type", "puzzle");
        foledrFragment.setArguments(bundle);

        mFragments.add(photoFragment);
        mFragments.add(foledrFragment);

        mTitles.add(getResources().getString(R.string.tab_photos));
        mTitles.add(getResources().getString(R.string.tab_folder));
        //设置适配器
        FragmentPagerAdapter tabAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        mViewPager.setAdapter(tabAdapter);
        intPreview();
    }

    private void intPreview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The adapter is given the same selectedPhotos list, so every change to that list plus
        // notifyDataSetChanged redraws the strip; the field must never be reassigned to a new
        // list.
        previewAdapter = new PuzzleSelectorPreviewAdapter(this, selectedPhotos, this);
        mRvPreviewSelectedPhotos.setLayoutManager(layoutManager);
        mRvPreviewSelectedPhotos.setAdapter(previewAdapter);
    }

    @Override
    protected void initListener() {
        flGlobalTitleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                Firebase.getInstance(this).logEvent("Collagefragment", "tv_done");
                // Hands the current selection to the editor, with an output folder named after the
                // app under external storage and the "IMG" name prefix.
                com.solvonex.albummanagement.collage.easyphotos.ui.PuzzleActivity.startWithPhotos(this, selectedPhotos,
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getString(R.string.app_name),
                        "IMG", 15, false, Setting.imageEngine);
                break;
            // Any other clicked view, in practice the left title frame, closes the screen.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAlbum(UpdateCollageEvent updateCollageEvent) {
        if (updateCollageEvent.getCode() == 1) {
            List<Photo> photos = (List<Photo>) updateCollageEvent.getObj();
            boolean cover = updateCollageEvent.isShow();
            // previewAdapter is null until initAdapter runs, so events that arrive earlier are
            // dropped.
            if (selectedPhotos != null && photos != null && previewAdapter != null) {
                // Example: with 3 photos selected and 2 arriving, cover gives 2 and no cover gives
                // 5; duplicates are not filtered.
                if (cover) {
                    selectedPhotos.clear();
                }
                selectedPhotos.addAll(photos);
                previewAdapter.notifyDataSetChanged();
            }
        }
        // Runs for every event code, so the done count and empty hint stay in step even for events
        // this method ignores.
        updateView();
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up here but not in the
     * strip until it is redrawn.
     */
    public ArrayList<Photo> getSelectBeans() {
        return selectedPhotos;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (selectedPhotos != null) {
            selectedPhotos.clear();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // position comes from the preview adapter and indexes this same list.
        Photo photo = selectedPhotos.get(position);
        selectedPhotos.remove(position);
        if (photo != null) {
            EventBus.getDefault().post(new UpdateCollageEvent(2, photo));
        }
        previewAdapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * The done button shows the count and stays INVISIBLE (keeping its space) below 2: one photo
     * hides it, two show "2". The empty hint shows only when nothing is selected.
     */
    private void updateView() {
        if (mTvDone != null) {
            mTvDone.setVisibility(View.VISIBLE);
            mTvDone.setText(selectedPhotos.size() + "");
            if (selectedPhotos.size() < 2) {
                mTvDone.setVisibility(View.INVISIBLE);
            }
        }

        mTvnoneImageSelect.setVisibility(selectedPhotos.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
