/*
 * Previews a photo movie built from a list of album items that arrives as a sticky
 * SelectImageEvent, and can save it as a video. The presenter renders frame images in the
 * background and reports each one through the MakePhotoMovieView callbacks: newImagePath appends
 * frame paths to mVideoPhoto, startPlayPhoto and playNext resume playback, and the success and
 * fail callbacks update the save button and dialogs. LockRunnable, posted on a main-thread
 * Handler, is the playback clock: each tick calls displayPhoto to show the next frame and update
 * the time label, with optional looping music alongside. The four StickerFragment tabs post
 * SetStickerEvent and KeyBroadEvent to change music, filter, transition theme and titles, and each
 * change restarts frame generation. EventBus delivery only works between onStart and onStop, where
 * the activity registers and unregisters.
 */
package com.solvonex.albummanagement.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.KeyBroadEvent;
import com.solvonex.albummanagement.event.MakeFilmEvent;
import com.solvonex.albummanagement.event.SelectImageEvent;
import com.solvonex.albummanagement.event.SetStickerEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.bean.MusicData;
import com.solvonex.albummanagement.ui.dialog.BaseTipDialogFragment;
import com.solvonex.albummanagement.ui.dialog.DuringDialogFragment;
import com.solvonex.albummanagement.ui.dialog.NoticeDialogFragment;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.ui.fragment.StickerFragment;
import com.solvonex.albummanagement.ui.mvp.presenter.MakePhotoMoviePresenter;
import com.solvonex.albummanagement.ui.mvp.view.MakePhotoMovieView;
import com.solvonex.albummanagement.util.Check;
import com.solvonex.albummanagement.util.ShareUtils;
import com.solvonex.albummanagement.util.SoftKeyboardStateHelper;
import com.solvonex.albummanagement.util.THEMES;
import com.solvonex.albummanagement.view.PreviewImageView;
import com.solvonex.albummanagement.view.SlideViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MakePhotoMovieView so the presenter's progress callbacks land here, and the keyboard
 * listener so keyboard state can be forwarded as KeyBroadEvent.
 */
public class PreviewPhotoMovieActivity extends BaseActivity implements MakePhotoMovieView, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    @BindView(R.id.tab_image_process)
    TabLayout mTabImageProcess;
    @BindView(R.id.vp_image_process)
    SlideViewPager mVpImageProcess;
    @BindView(R.id.tv_video_time1)
    TextView mTvVideoTime1;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;
    /**
     * Play/pause button; it is disabled while frames are still loading and enabled again once
     * displayPhoto hides the loading overlay.
     */
    @BindView(R.id.iv_play_2)
    ImageView mIvPlay2;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.iv_preview)
    PreviewImageView mIvPreview;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.fl_content)
    RelativeLayout mFlContent;
    /**
     * Loading overlay; displayPhoto and changeMusicPath use whether it is shown as the test for
     * "still waiting for frames".
     */
    @BindView(R.id.ll_load)
    LinearLayout mLlLoad;
    /**
     * Editor panel that changeEditorVisibility hides and shows for the full-screen toggle.
     */
    @BindView(R.id.rl_detail_editor)
    RelativeLayout mRlDetailEditor;
    @BindView(R.id.fl_detail_editor_controller)
    FrameLayout mFlDetailEditorController;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.ll_edit_palette)
    LinearLayout mLlEditPalette;
    /**
     * Of this panel and mTvDetailEditorSecond, one is shown and the other hidden;
     * createVideoSuccess switches to the second, which shares the created video.
     */
    @BindView(R.id.ll_detail_editor_first)
    LinearLayout mllDetailEditorFirst;
    @BindView(R.id.tv_detail_editor_second)
    TextView mTvDetailEditorSecond;

    /**
     * Bundle key for mNeedSave; the other saved-state keys are written as literals in
     * onSaveInstanceState and onCreate and must stay identical in both.
     */
    private static final String KEY_IS_NEED_SAVE = "needSave";

    private MakePhotoMoviePresenter mPresenter;
    /**
     * Order matters: index 0 is music, 1 filter, 2 animation, 3 title; selectEditor reads indexes
     * 1 and 2 and startCreatingVideo resets index 0.
     */
    private List<StickerFragment> mFragments;

    //电影帧数
    private int mMaxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MakePhotoMoviePresenter(this, this);

        setContentView(R.layout.activity_preview_photo_movie);
        // Must follow setContentView so the bound views exist; init right below depends on them.
        ButterKnife.bind(this);

        init();

        //键盘监听
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(mRlRoot);
        // Watches the root layout for the soft keyboard and calls onSoftKeyboardOpened and
        // onSoftKeyboardClosed.
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);

        //Firebase记录事件
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "进入页面");

        // Recreated instance: all editing choices are restored before getNewSelect is replayed,
        // because getNewSelect reads mNeedSave and startCreateImages uses the filter, theme and
        // titles. A missing needSave entry defaults to true.
        if (null != savedInstanceState) {
            mNeedSave = savedInstanceState.getBoolean(KEY_IS_NEED_SAVE, true);
            mFilterName = savedInstanceState.getString("filter");
            mMusicData = (MusicData) savedInstanceState.getSerializable("music");
            mStartTitle = savedInstanceState.getString("startTitle");
            mEndTitle = savedInstanceState.getString("endTitle");
            mEndTitle = savedInstanceState.getString("endTitle");
            // The theme is stored by enum name; getThemeByName maps it back.
            mSelectTheme = getThemeByName(savedInstanceState.getString("themeName"));
            mCreatedVideoPath = savedInstanceState.getString("createVideoPath");
            if (Check.isEmpty(mCreatedVideoPath)) {
                mllDetailEditorFirst.setVisibility(View.GONE);
                mTvDetailEditorSecond.setVisibility(View.VISIBLE);
            } else {
                mllDetailEditorFirst.setVisibility(View.VISIBLE);
                mTvDetailEditorSecond.setVisibility(View.GONE);
            }
            // The saved selection goes through the same path as a freshly delivered event, so
            // frames are regenerated from scratch.
            ArrayList<AlbumBean> oldSELECTPHOTOS = (ArrayList<AlbumBean>) savedInstanceState.getSerializable("selectBeans");
            getNewSelect(new SelectImageEvent(oldSELECTPHOTOS));
        } else {
            // A new screen has nothing to save until makePhotoMovieSuccess sets this flag.
            mNeedSave = false;
        }


        // The full-screen ad is shown only when this control value equals "1".
        String needAdsConfig = AdsUtils.getCustomCtrlValue("make_photo_film_finish_full_ad", "1");
        if ("1".equals(needAdsConfig)) {
            AdsUtils.showFullAd("照片电影完成界面");
        }

    }

    /**
     * 通过主题名，查找对应的主题
     */
    private THEMES getThemeByName(String name) {
        // Linear search by enum name; a null or unknown name matches nothing, because
        // name().equals(null) is false, so the result falls back to THEMES.Normal.
        for (THEMES animation : StickerFragment.ANIMATIONS) {
            if (animation.name().equals(name)) return animation;
        }
        return THEMES.Normal;
    }

    /**
     * Only delegates to super; all state is written by the one-argument overload below.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mSelectTheme.name() needs a non-null theme; init sets it to Normal before any save can
        // happen.
        outState.putSerializable("selectBeans", mSelectAlbumBeans);
        outState.putBoolean(KEY_IS_NEED_SAVE, mNeedSave);
        outState.putString("filter", mFilterName);
        outState.putSerializable("music", mMusicData);
        outState.putString("startTitle", mStartTitle);
        outState.putString("endTitle", mEndTitle);
        outState.putString("themeName", mSelectTheme.name());
        outState.putString("createVideoPath", mCreatedVideoPath);
    }

    /**
     * Created while the activity is constructed on the main thread, so every tick of LockRunnable
     * posted here runs on the UI thread and can touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * 选择的图片
     */
    private ArrayList<AlbumBean> mSelectAlbumBeans = new ArrayList<>();

    private RequestManager mGlide;
    /**
     * 用于缓存的图片列表
     */
    private List<String> mVideoPhoto = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Time scale: the tick delay is 50 * mSeconds ms, and the value also enters the time label and
     * the save rate. This class never changes it from 1, so ticks are 50 ms apart.
     */
    private float mSeconds = 1f;
    private MediaPlayer mMediaPlayer;

    private Formatter mFormatter;
    /**
     * Shared buffer of mFormatter; stringForTime empties it before each use.
     */
    private StringBuilder mFormatBuilder;
    //滤镜名
    private String mFilterName;
    //主题
    private THEMES mSelectTheme;
    //当前第几张图片
    private int mPosition;
    //生成的电影地址
    private String mCreatedVideoPath;
    //是否需要保存电影
    private boolean mNeedSave;
    //开头标题
    private String mStartTitle;
    //末尾标题
    private String mEndTitle;
    //音乐
    private MusicData mMusicData;

    /**
     * A single instance, because Handler.removeCallbacks matches runnables by identity.
     */
    private LockRunnable mLockRunnable = new LockRunnable();

    /**
     * 图片加载配置
     */
    private RequestOptions mRequestOptions = new RequestOptions()
            .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
            .diskCacheStrategy(DiskCacheStrategy.DATA);

    /**
     * The selection is posted sticky, so the new activity still gets it when it registers in
     * onStart, after this call has returned.
     */
    public static void startActivity(Activity activity, ArrayList<AlbumBean> selectPhotosDetail) {
        activity.startActivity(new Intent(activity, PreviewPhotoMovieActivity.class));
        EventBus.getDefault().postSticky(new SelectImageEvent(selectPhotosDetail));
    }

    /**
     * Sets default state and builds the tab pager; the null check keeps the fragments and
     * listeners from being created a second time.
     */
    private void init() {
        mSelectTheme = THEMES.Normal;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mGlide = Glide.with(this);
        mFlDetailEditorController.setVisibility(View.VISIBLE);
        mRlDetailEditor.setVisibility(View.VISIBLE);
        mllDetailEditorFirst.setVisibility(View.VISIBLE);
        mTvDetailEditorSecond.setVisibility(View.GONE);

        if (mFragments == null) {
            mFragments = new ArrayList<>();
            StickerFragment soundFragment = new StickerFragment();
            // The first setInit arguments 2 to 5 are the same numbers that selectEditor switches
            // on and titleChange compares against.
            soundFragment.setInit(2, 1);
            StickerFragment filterFragment = new StickerFragment();
            filterFragment.setInit(3, 1);
            StickerFragment animationFragment = new StickerFragment();
            animationFragment.setInit(4, 1);
            StickerFragment textFragment = new StickerFragment();
            textFragment.setInit(5, 1);
            mFragments.add(soundFragment);
            mFragments.add(filterFragment);
            mFragments.add(animationFragment);
            mFragments.add(textFragment);

            // getPageTitle indexes the titles array directly, so it must hold one entry per
            // fragment, four now.
            mVpImageProcess.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                private final String[] titles;

                {
                    titles = new String[]{getResources().getString(R.string.music), getResources().getString(R.string.style), getResources().getString(R.string.animation)
                            , getResources().getString(R.string.title)};
                }

                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Nullable
                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }
            });
            // With a limit of 3, every page of the four stays attached whichever tab is selected,
            // so the selections read back through mFragments.get(1) and get(2) remain available.
            mVpImageProcess.setOffscreenPageLimit(3);
            // Creates one tab per page; it has to run before the loop below, which fetches those
            // tabs with getTabAt.
            mTabImageProcess.setupWithViewPager(mVpImageProcess);

            mVpImageProcess.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only sends an analytics click event for the selected tab; the page content
                    // itself is driven by the pager.
                    switch (position) {
                        case 0:
                            AdAppHelper.getInstance(PreviewPhotoMovieActivity.this.getApplication()).sendClickEvent("照片电影编辑页面", "音乐按钮");
                            break;
                        case 1:
                            AdAppHelper.getInstance(PreviewPhotoMovieActivity.this.getApplication()).sendClickEvent("照片电影编辑页面", "滤镜按钮");
                            break;
                        case 2:
                            AdAppHelper.getInstance(PreviewPhotoMovieActivity.this.getApplication()).sendClickEvent("照片电影编辑页面", "动画按钮");
                            break;
                        case 3:
                            AdAppHelper.getInstance(PreviewPhotoMovieActivity.this.getApplication()).sendClickEvent("照片电影编辑页面", "标题按钮");
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Replaces each tab with a custom view; tab 0 starts styled as selected because the
            // pager opens on page 0 and the selection listener is not attached yet.
            for (int i = 0; i < mFragments.size(); i++) {
                TabLayout.Tab tab = mTabImageProcess.getTabAt(i);
                if (null != tab) {
                    tab.setCustomView(R.layout.item_tablayout_custom_second);
                    TextView textViewTitle = tab.getCustomView().findViewById(R.id.tv_item_tab_custom);
                    View textViewLine = tab.getCustomView().findViewById(R.id.line_item_tab_custom);
                    if (i == 0) {
                        textViewTitle.setText(getResources().getString(R.string.music));
                        textViewTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        textViewLine.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        textViewTitle.setText(getResources().getString(R.string.style));
                        textViewTitle.setTextColor(getResources().getColor(R.color.color_343434));
                        textViewLine.setVisibility(View.INVISIBLE);
                    } else if (i == 2) {
                        textViewTitle.setText(getResources().getString(R.string.animation));
                        textViewTitle.setTextColor(getResources().getColor(R.color.color_343434));
                        textViewLine.setVisibility(View.INVISIBLE);
                    } else if (i == 3) {
                        textViewTitle.setText(getResources().getString(R.string.title));
                        textViewTitle.setTextColor(getResources().getColor(R.color.color_343434));
                        textViewLine.setVisibility(View.INVISIBLE);
                    }

                }
            }

            // Relies on the custom views set above; getCustomView would be null for a tab that
            // lacks one.
            mTabImageProcess.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    TextView textViewTitle = tab.getCustomView().findViewById(R.id.tv_item_tab_custom);
                    textViewTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    tab.getCustomView().findViewById(R.id.line_item_tab_custom).setVisibility(View.VISIBLE);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView textViewTitle = tab.getCustomView().findViewById(R.id.tv_item_tab_custom);
                    textViewTitle.setTextColor(getResources().getColor(R.color.color_343434));
                    tab.getCustomView().findViewById(R.id.line_item_tab_custom).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * 接受新的图片选择,重新创建图片
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNewSelect(SelectImageEvent selectImageEvent) {
        // An empty or missing selection closes the screen instead of building a movie.
        if (Check.isEmpty(selectImageEvent.getAlbumBeans())) {
            finish();
        } else {
            if (mNeedSave) {
                mTvSave.setVisibility(View.VISIBLE);
            } else {
                mTvSave.setVisibility(View.GONE);
            }

            // Cancels and clears any earlier run first, so frames from the old selection do not
            // mix with the new ones.
            mPresenter.deleteTempImgDir();
            mSelectAlbumBeans.clear();
            mSelectAlbumBeans.addAll(selectImageEvent.getAlbumBeans());
            if (mSelectTheme.name().equals(THEMES.Normal.name())) {

                // Frame count for the Normal theme, rounded down to a multiple of the photo count.
                // For 3 photos: (2 * 30 + 8) = 68, 68 / 3 = 22 in integer division, and 22 * 3 =
                // 66; for 1 photo it is 8.
                mMaxSize = ((mSelectAlbumBeans.size() - 1) * 30 + 8) / mSelectAlbumBeans.size() * mSelectAlbumBeans.size();
            } else {
                // Other themes keep the raw count, so 3 photos give 68 frames.
                mMaxSize = (mSelectAlbumBeans.size() - 1) * 30 + 8;
            }

            mPresenter.cancelCreateImages();
            mPresenter.startCreateImages(mSelectAlbumBeans, mFilterName, mSelectTheme, mStartTitle, mEndTitle);
            if (Check.isEmpty(mSelectAlbumBeans)) {
                finish();
            } else {
                // Shows the first photo at once as a placeholder while frames render, then starts
                // ticking; ticks wait behind the loading overlay until frames exist.
                mGlide.load(mSelectAlbumBeans.get(0).getPath()).into(mIvPreview);
                mLockRunnable.play();
            }
        }
    }

    /**
     * 单选时对所选的风格进行选定
     */
    @Subscribe
    public void selectEditor(SetStickerEvent object) {
        // Handled on the posting thread, since no thread mode is set. Type 2 passes the music path
        // to the presenter, whose answer comes back through changeMusicPath; types 3 and 4 both
        // reread filter and theme, so the two settings stay consistent.
        switch (object.getType()) {
            case 2:
                //Firebase记录事件
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "选择音乐_" + object.getPath());
                mPresenter.initMusic(object.getPath());
                break;
            case 3:
            case 4:
                mFilterName = mFragments.get(1).getNewSelectBeanName();
                mSelectTheme = mFragments.get(2).getNewSelectBeanTheme();

                if (object.getType() == 3) {
                    //Firebase记录事件
                    Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "选择滤镜_" + mFilterName);
                } else {
                    //Firebase记录事件
                    Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "选择转场动画_" + mSelectTheme);
                }

                // Any change of filter or theme throws away the running generation and starts
                // again with the full current settings.
                mPresenter.cancelCreateImages();
                mPresenter.startCreateImages(mSelectAlbumBeans, mFilterName, mSelectTheme, mStartTitle, mEndTitle);
                break;
            default:
                break;
        }
    }

    /**
     * Takes milliseconds and shows them formatted by stringForTime.
     */
    private void setVideoTime(int position) {
        mTvVideoTime1.setText(stringForTime(position));
    }

    /**
     * One playback tick. At the end it rewinds and stops. Otherwise it shows the frame at
     * mPosition if it has been generated, or pauses behind the loading overlay if it has not.
     * Exceptions are caught and printed so that a tick never propagates one.
     */
    private void displayPhoto() {
        try {
            if (mPosition >= mMaxSize) {
                mPosition = 0;
                mLockRunnable.stop();
                setVideoTime(0);
            } else {
                // The first tick that has a frame ready after loading hides the overlay, enables
                // the play button and starts the music.
                if (mPosition >= 0 && mLlLoad.isShown()) {
                    mIvPlay2.setEnabled(true);
                    mLlLoad.setVisibility(View.GONE);
                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                }

                if (mPosition < mVideoPhoto.size()) {
                    // Loads asynchronously into a throwaway target; the bitmap is applied whenever
                    // Glide delivers it, while mPosition advances immediately.
                    mGlide.asBitmap().load(mVideoPhoto.get(mPosition))
                            .apply(mRequestOptions)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    mIvPreview.setImageBitmap(resource);
                                }
                            });
                    mPosition++;

                    // Elapsed seconds equal frames shown times photo count divided by frame count,
                    // truncated. With 3 photos and 66 frames, position 33 gives 33 * 3 / 66 = 1.5,
                    // truncated to 1 s, shown as "00:01".
                    float rate = mPosition * mSelectAlbumBeans.size() * 1.0f / mMaxSize;
                    int time = (int) (rate * mSeconds);
                    setVideoTime(time * 1000);
                } else {
                    // Frame not generated yet: it shows the loading overlay and pauses; playNext
                    // or startPlayPhoto resume the ticks.
                    if (!mLlLoad.isShown()) {
                        mIvPlay2.setEnabled(false);
                        mLlLoad.setVisibility(View.VISIBLE);
                    }
                    mLockRunnable.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the player from mMusicData so the track restarts from the beginning. Exceptions
     * from setLooping or prepare are swallowed, leaving the player as MediaPlayer.create returned
     * it.
     */
    private void reInitMusic() {
        if (mMusicData != null) {
            stopMusic();
            mMediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(mMusicData.getTrackData())));
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                } catch (Exception ignored) {
                }
            }
        } else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void pauseMusic() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    private void playMusic() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    private void stopMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Each return to the foreground restarts the movie from frame 0 with a freshly created player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPosition = 0;
        reInitMusic();
        mLockRunnable.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only sets the pause flag, so a tick already posted still runs once more but then does
        // not post another.
        mLockRunnable.pause();
    }

    @Override
    protected void onStart() {
        // Registration comes before super.onStart so the sticky SelectImageEvent is delivered as
        // soon as the activity registers.
        EventBus.getDefault().register(PreviewPhotoMovieActivity.this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sticky events are dropped here so a later onStart does not replay them; a recreated
        // instance gets its selection from saved state instead.
        EventBus.getDefault().removeStickyEvent(SetStickerEvent.class);
        EventBus.getDefault().removeStickyEvent(SelectImageEvent.class);
        EventBus.getDefault().unregister(PreviewPhotoMovieActivity.this);
    }

    @Override
    public void onBackPressed() {
        // An unsaved movie asks first: confirm saves via makeVideo and cancel closes the screen.
        // Pressing back again while the dialog is showing only dismisses it.
        if (mNeedSave) {
            BaseTipDialogFragment dialog = getDialogFragment(NoticeDialogFragment.TAG);
            if (dialog != null && dialog.isAdded()) {
                releaseDialogFragment(NoticeDialogFragment.TAG);
            } else {
                addDialogFragment(NoticeDialogFragment.TAG,
                        NoticeDialogFragment.showDialog(PreviewPhotoMovieActivity.this, getSupportFragmentManager(),
                                R.string.save, R.string.do_you_want_save, R.string.confirm,
                                R.string.cancel, false, new IDialogFragmentCallback() {
                                    @Override
                                    public void onClickConfirm() {
                                        makeVideo();
                                    }

                                    @Override
                                    public void onClickConfirm2() {

                                    }

                                    @Override
                                    public void onCancel() {
                                        finish();
                                    }
                                }));
            }
        } else {
            // Nothing to save: background work is cancelled before the activity finishes.
            mPresenter.cancelCreateImages();
            mPresenter.cancelCreateVideo();

            super.onBackPressed();

        }
    }

    private void makeVideo() {
        // For 3 photos and 66 frames, rate = 3 * 1.5 * 1 / 66 ≈ 0.068, and the last argument,
        // mMaxSize * rate, equals 3 * 1.5 * mSeconds = 4.5.
        float rate = mSelectAlbumBeans.size() * 1.5f * mSeconds / mMaxSize;
        //写入视频文件
        mPresenter.saveVideo(mVideoPhoto, mMusicData, mStartTitle, rate, mMaxSize * rate);
    }

    @Override
    protected void onDestroy() {
        // Background work and temporary files are cleared before playback and music are torn down.
        mPresenter.cancelCreateImages();
        mPresenter.deleteTempFileDir();
        mPresenter.onDestory();
        mLockRunnable.stop();
        stopMusic();
        super.onDestroy();
        // Drops any tick still queued after the activity is gone.
        mHandler.removeCallbacks(mLockRunnable);
    }

    /**
     * Playback clock: mIsPause decides whether run posts the next tick, and mSleepTime is the
     * growing back-off used while waiting for frames.
     */
    private class LockRunnable implements Runnable {
        private boolean mIsPause = false;
        private float mSleepTime = 1.0f;

        public boolean isPause() {
            return mIsPause;
        }

        public void pause() {
            // Ticks stop because run checks this flag before posting again; the music pauses at
            // its current spot.
            mIsPause = true;
            pauseMusic();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            mIvPlay2.setImageResource(R.drawable.photofilm_suspend_icon);
        }

        public void play() {
            mIsPause = false;
            playMusic();
            // Removing first leaves at most one pending tick, so repeated play calls do not speed
            // playback up.
            mHandler.removeCallbacks(mLockRunnable);
            mHandler.postDelayed(mLockRunnable, Math.round(50f * mSeconds));
            mIvPlay2.setImageResource(R.drawable.photofilm_play_icon);
        }

        public void stop() {
            // Besides pausing, it resets the back-off, rewinds to frame 0, rebuilds the music
            // player so the track restarts, and resets the label to 00:00.
            mSleepTime = 1.0f;
            pause();
            mPosition = 0;
            stopMusic();
            reInitMusic();
            setVideoTime(0);
        }

        @Override
        public synchronized void run() {
            displayPhoto();
            //停止不需要休眠,恢复时直接从头开始,故也不需要休眠
            if (!isPause()) {
                mHandler.removeCallbacks(mLockRunnable);
                // The normal 50 ms delay applies when the next frame exists or the end was just
                // reached, and the next tick then rewinds and stops. Otherwise this tick showed
                // the last frame generated so far, and the wait grows by 0.5 s per tick as 1, 1.5,
                // 2 … up to 8 s, until stop resets it.
                if (mPosition >= mMaxSize || mPosition < mVideoPhoto.size()) {
                    mHandler.postDelayed(mLockRunnable, Math.round(50f * mSeconds));
                } else {
                    mHandler.postDelayed(mLockRunnable, (long) (mSleepTime * 1000));
                    if (mSleepTime < 8f) {
                        mSleepTime += 0.5f;
                    }
                }
            }
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showEmpty(boolean isShow) {

    }

    @Override
    public List<AlbumBean> getSelectPhoto() {
        return null;
    }

    /**
     * Called when a new generation starts. It stops playback, empties the frame list and temp
     * folder, and shows the loading overlay. The frame count is recomputed because the theme may
     * have changed; this formula must match the one in getNewSelect.
     */
    @Override
    public void startMakingPhotoMovie() {
        mLockRunnable.stop();
        mHandler.removeCallbacks(mLockRunnable);
        mVideoPhoto.clear();
        mPresenter.deleteTempImgDir();
        mIvPlay2.setEnabled(false);
        mLlLoad.setVisibility(View.VISIBLE);
        mTvSave.setVisibility(View.GONE);
        mPosition = 0;
        if (mSelectTheme.name().equals(THEMES.Normal.name())) {
            mMaxSize = ((mSelectAlbumBeans.size() - 1) * 30 + 8) / mSelectAlbumBeans.size() * mSelectAlbumBeans.size();
        } else {
            mMaxSize = (mSelectAlbumBeans.size() - 1) * 30 + 8;
        }
        mTvSave.setVisibility(View.GONE);
    }

    @Override
    public void startPlayPhoto() {
        //无论如何都显示一次
        mGlide.asBitmap().load(mVideoPhoto.get(mPosition)).apply(mRequestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mIvPreview.setImageBitmap(resource);
            }
        });
        mLockRunnable.play();
    }

    @Override
    public void playNext() {
        // Resumes ticking after displayPhoto paused to wait for a frame.
        mLockRunnable.play();
    }

    @Override
    public void makePhotoMovieSuccess() {
        // Frames are complete, so the save button appears and back asks whether to save.
        mNeedSave = true;
        mTvSave.setVisibility(View.VISIBLE);

        //Firebase记录事件
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "制作图片成功");
    }

    @Override
    public void newImagePath(String imgUrl) {
        // Frames must arrive in playback order because the list index is the frame number.
        mVideoPhoto.add(imgUrl);
    }

    @Override
    public void makePhotoMovieFail(Throwable e) {
        e.printStackTrace();
        //Firebase记录事件
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "制作图片失败");
        // A failed generation leaves nothing to save, and playback rewinds.
        mNeedSave = false;
        mLockRunnable.stop();
        ToastUtils.showLong(R.string.making_film_fail);
    }

    @Override
    public void changeMusicPath(String path) {
        // An empty path removes the music; playback restarts only if frames are not still loading.
        if (Check.isEmpty(path)) {
            mMusicData = null;
            mLockRunnable.stop();
            if (!mLlLoad.isShown()) {
                mLockRunnable.play();
            }
        } else {
            mLockRunnable.stop();
            mMusicData = new MusicData();
            mMusicData.setTrackData(path);
            stopMusic();
            // The old player is released before the new one is created so that at most one track
            // plays.
            mMediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(path)));
            if (mMediaPlayer != null) {
                mMediaPlayer.setLooping(true);
                // The player is already prepared, so the track duration is recorded now.
                mMusicData.setTrackDuration(mMediaPlayer.getDuration());
                if (!mLlLoad.isShown()) {
                    mLockRunnable.play();
                }
            } else {
                // If the file cannot be opened, this falls back to the no-music branch through a
                // recursive call with null.
                changeMusicPath(null);
            }
        }
    }

    @Override
    public void startCreatingVideo() {
        // The save prompt is replaced by a progress dialog with a maximum of 100.
        releaseDialogFragment(NoticeDialogFragment.TAG);
        addDialogFragment(DuringDialogFragment.TAG, DuringDialogFragment.show(PreviewPhotoMovieActivity.this, getSupportFragmentManager(), R.string.making_film_wait, 100, new IDialogFragmentCallback() {
            @Override
            public void onClickConfirm() {

            }

            @Override
            public void onClickConfirm2() {

            }

            @Override
            public void onCancel() {
                if (mPresenter != null) {
                    // On cancel the music tab's selection is reset as well as the video job.
                    mFragments.get(0).resetSelect();
                    mPresenter.cancelCreateVideo();

                    //Firebase记录事件
                    Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "取消添加音乐滤镜");
                }
            }
        }));
    }

    @Override
    public void startCreateVideoProgress(int progress) {
        DuringDialogFragment during = (DuringDialogFragment) getDialogFragment(DuringDialogFragment.TAG);
        // Progress is applied only while the dialog is visible; updates that arrive otherwise are
        // dropped.
        if (during != null && during.isVisible()) {
            during.setProgress(progress);
        }
    }

    @Override
    public void createVideoSuccess(String path) {
        // The video is written, so back no longer prompts and the share panel replaces the editor
        // controls.
        mNeedSave = false;

        //Firebase记录事件
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "保存视频成功");

        releaseDialogFragment(DuringDialogFragment.TAG);
        mTvSave.setVisibility(View.GONE);
        mllDetailEditorFirst.setVisibility(View.GONE);
        mTvDetailEditorSecond.setVisibility(View.VISIBLE);
        mCreatedVideoPath = path;
        String displayName = new File(mCreatedVideoPath).getName();
        AlbumBean itemInfo = new AlbumBean();
        itemInfo.setPath(path);
        itemInfo.setFlag(1);
        itemInfo.setIsChoose(0);
        itemInfo.setType("video");
        // The display name is the text between the first underscore and the last dot:
        // "film_Trip.mp4" gives "Trip". Without an underscore, or with one at index 0, the default
        // name resource is used.
        if (displayName.indexOf("_") > 0) {
            itemInfo.setDisplayName(displayName.substring(displayName.indexOf("_") + 1, displayName.lastIndexOf(".")));
        } else {
            itemInfo.setDisplayName(getResources().getString(R.string.photo_film_default_neme));
        }
        // Posted non-sticky, so only subscribers registered at this moment receive the new video
        // item.
        EventBus.getDefault().post(new MakeFilmEvent(3, itemInfo));
    }

    @Override
    public void createVideoFail(Throwable e) {
        e.printStackTrace();
        //Firebase记录事件
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "保存视频失败");
        // The save flag is cleared even on failure, so back will not prompt again.
        mNeedSave = false;
        releaseDialogFragment(DuringDialogFragment.TAG);
        ToastUtils.showLong(R.string.making_film_fail);
    }

    private String stringForTime(int timeMs) {
        // Works in whole seconds. 65000 ms gives "01:05"; 3725000 ms is 3725 s, which gives
        // "1:02:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Formatter appends to the shared builder, so it must be emptied first or earlier results
        // would be prefixed.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @OnClick({R.id.iv_back, R.id.iv_full_screen, R.id.iv_edit_palette, R.id.iv_play_2, R.id.tv_save, R.id.tv_edit_palette, R.id.tv_detail_editor_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //Firebase记录事件
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "返回");

                onBackPressed();
                break;
            case R.id.iv_edit_palette:
            case R.id.tv_edit_palette:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("照片电影编辑页面", "编辑素材按钮");
                // Opens the image editor on the current selection.
                ImageEditorActivity.startActivity(PreviewPhotoMovieActivity.this, mSelectAlbumBeans);
                break;
            case R.id.iv_full_screen:
                changeEditorVisibility();

                //Firebase记录事件
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "全屏或不全屏");
                break;
            case R.id.iv_play_2:
                //Firebase记录事件
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "播放或暂停");

                // The play button flips between pause and play using the runnable's flag.
                if (mLockRunnable.isPause()) {
                    mLockRunnable.play();
                } else {
                    mLockRunnable.pause();
                }
                break;
            case R.id.tv_save:
                //Firebase记录事件
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "右上_save");
                makeVideo();
                break;
            case R.id.tv_detail_editor_second:
                ShareUtils.shareVideo(PreviewPhotoMovieActivity.this, mCreatedVideoPath);
                //Firebase记录事件
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "分享");
                break;
        }
    }

    /**
     * Hides or shows the editor panel; the preview area itself is not resized here.
     */
    public void changeEditorVisibility() {
        if (mRlDetailEditor.getVisibility() == View.VISIBLE) {
            mRlDetailEditor.setVisibility(View.GONE);
        } else {
            mRlDetailEditor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        System.out.println("PreviewPhotoMovieActivity.onSoftKeyboardOpened");
        // Type 1 means opened and type 0 closed; titleChange here ignores both and acts only on
        // type 2.
        EventBus.getDefault().post(new KeyBroadEvent(1));
    }

    @Override
    public void onSoftKeyboardClosed() {
        EventBus.getDefault().post(new KeyBroadEvent(0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void titleChange(KeyBroadEvent keyBroadEvent) {
        // Type 2 carries both titles, which must be non-null for these equals calls. The titles
        // are stored for saving and regeneration, and frames are rebuilt with them.
        if (keyBroadEvent.getType() == 2) {
            if (!keyBroadEvent.getStartTitle().equals(mStartTitle)) {
            }
            if (!keyBroadEvent.getEndTitle().equals(mEndTitle)) {
            }
            mStartTitle = keyBroadEvent.getStartTitle();
            mEndTitle = keyBroadEvent.getEndTitle();
            mPresenter.startCreateImages(mSelectAlbumBeans, mFilterName, mSelectTheme, mStartTitle, mEndTitle);
            //Firebase记录事件
            Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "添加标题信息");
        }
    }
}
