/*
 * Plays one local video in a VideoView and lets the user apply music and style choices to it, then
 * save or share the result. The source path arrives as the "path" extra, and the activity finishes
 * at once if it is empty. Rendering and saving are handed to FilmEditorPresenter, which reports
 * back through the FilmEditorView callbacks at the bottom of the class. Sticker picks arrive as
 * EventBus SetStickerEvent posts, so the activity registers in onCreate and unregisters in
 * onDestroy. The "now" entry of mProcessVideoMap is the path every save or share acts on: it
 * starts as the source video and is replaced by makeVideoSuccess and saveSuccess.
 */
package com.solvonex.albummanagement.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.Constants;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.MakeFilmEvent;
import com.solvonex.albummanagement.event.SetStickerEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.dialog.DuringDialogFragment;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.ui.fragment.StickerFragment;
import com.solvonex.albummanagement.ui.mvp.presenter.FilmEditorPresenter;
import com.solvonex.albummanagement.ui.mvp.view.FilmEditorView;
import com.solvonex.albummanagement.util.Check;
import com.solvonex.albummanagement.util.ShareUtils;
import com.solvonex.albummanagement.view.SlideViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Describe 视频按钮编辑器
 */
public class OldEditorFilmVideoActivity extends BaseActivity implements FilmEditorView {

    @BindView(R.id.iv_play_1)
    ImageView mIvPlay1;
    @BindView(R.id.iv_play_2)
    ImageView mIvPlay2;
    @BindView(R.id.vv)
    VideoView mVv;
    @BindView(R.id.vp_image_process)
    SlideViewPager mVpImageProcess;
    @BindView(R.id.tab_image_process)
    TabLayout mTabImageProcess;
    @BindView(R.id.fl_detail_editor_controller)
    FrameLayout mFlDetailEditorController;
    @BindView(R.id.ll_simple_editor)
    LinearLayout mLlSimpleEditor;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.fl_preview_image_process)
    FrameLayout mFlPreviewImageProcess;
    @BindView(R.id.iv_preview_image_process)
    ImageView mIvPreviewImageProcess;
    @BindView(R.id.fl_preview_share)
    FrameLayout mFlPreviewShare;
    @BindView(R.id.tv_video_time1)
    TextView mTvVideoTime1;
    @BindView(R.id.tv_video_time2)
    TextView mTvVideoTime2;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;
    @BindView(R.id.rl_detail_editor)
    RelativeLayout mRlDetailEditor;
    @BindView(R.id.rl_detail_editor_first)
    RelativeLayout mRlDetailEditorFirst;
    @BindView(R.id.tv_detail_editor_second)
    TextView mTvDetailEditorSecond;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    /**
     * Built lazily by showEditor: index 0 is the music tab and index 1 the style tab. selectEditor
     * and the cancel callback read these entries by index, so they rely on showEditor having run
     * first.
     */
    private List<StickerFragment> mFragments; // tab中的fragment集合
    /**
     * Set once in onCreate to "<millis>.mp4" and used as the shared suffix of the product path and
     * of every temp editor path, so all files from one visit end the same way.
     */
    private String mFileKeyEndName; // 基于当前时间戳 产生一个 fileKeyEndName
    private String mSimpleVideoPath; // 原视频路径
    /**
     * Fixed for the whole visit; every saveVideo call passes it as the destination.
     */
    private String mProductVideoPath; // 生产视频路径
    private FilmEditorPresenter mPresenter;// 编辑器Presenter
    /**
     * Writes into mFormatBuilder; Formatter appends, so stringForTime must clear the builder
     * before each use.
     */
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    // 缓存produtVideoPath,根据key的不同,保存不同进度的产生视频地址
    private Map<String, String> mProcessVideoMap;
    // 静音期间保存的原始音量, -1 表示当前未静音
    private int mMutedVolume = -1;

    /**
     * The extra key "path" must match the one onNewIntent reads, or onCreate finds no source path
     * and finishes.
     */
    public static void startActivity(Activity activity, String firstVideoPath) {
        Intent intent = new Intent(activity, OldEditorFilmVideoActivity.class);
        intent.putExtra("path", firstVideoPath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the early finish below; onDestroy still runs after finish() and
        // unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_editor_film_video);

        mFileKeyEndName = System.currentTimeMillis() + ".mp4";

        mProductVideoPath = Constants.LOCAL_PHOTO_FILM_PATH_PRODUCT + File.separator + "productVideo_" + mFileKeyEndName;

        mProcessVideoMap = new HashMap<>();

        // Reuses onNewIntent to read the extra from the launching intent.
        onNewIntent(getIntent());

        // Returning here leaves mPresenter null, which is why onDestroy checks it before use.
        if (Check.isEmpty(mSimpleVideoPath)) {
            finish();
            return;
        }

        // 首次添加 为原视频路径
        mProcessVideoMap.put("now", mSimpleVideoPath);

        mPresenter = new FilmEditorPresenter(this, this);
        // The same call runs again in onDestroy, so it brackets the editing session.
        mPresenter.clearEditorDir();
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // false means a muted one-second preview that then pauses, not normal playback.
        initVideo(mSimpleVideoPath, false);
        showTopSimple();
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "进入页面");
    }

    /**
     * Posts no messages of its own; it only runs posted runnables, so
     * removeCallbacksAndMessages(null) in onDestroy drops all pending work.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Reposts itself every 500 ms while playing. changePlayStatus starts it, and each pause,
     * completion or error path removes it. At position 65,300 ms both labels read "01:05".
     */
    private Runnable mUpdateVideoTimeRunnable = new Runnable() {
        @Override
        public void run() {
            setVideoTime(mVv.getCurrentPosition());
            mHandler.postDelayed(this, 500);
        }
    };

    /**
     * Stops the old playback, shows paused icons and stops time updates before loading the new
     * URI, so calling it while a video plays leaves no stale state.
     */
    private void initVideo(String path, boolean startPlay) {
        mVv.stopPlayback();
        mIvPlay1.setImageResource(R.drawable.ic_suspend_with_bg);
        mIvPlay2.setImageResource(R.drawable.photofilm_suspend_icon);
        mHandler.removeCallbacks(mUpdateVideoTimeRunnable);
        Uri uriTF = Uri.parse(path);
        mVv.setVideoURI(uriTF);
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        mVv.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.showShort(R.string.paly_video_error);
            mVv.stopPlayback();
            mIvPlay1.setImageResource(R.drawable.ic_suspend_with_bg);
            mIvPlay2.setImageResource(R.drawable.photofilm_suspend_icon);
            mHandler.removeCallbacks(mUpdateVideoTimeRunnable);
            Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "视频播放失败");
            return true;
        });
        // On prepare with startPlay false: save the music volume, mute the stream, start, and
        // after 1000 ms pause and restore the saved level. mMutedVolume holds that level
        // meanwhile, because onDestroy clears the handler and with it this restore runnable.
        mVv.setOnPreparedListener(mp -> {
            // 不是开始播放 则静音一秒
            if (!startPlay) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // 保存原始音量
                final int primaryVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mMutedVolume = primaryVolume;
                mHandler.postDelayed(() -> {
                    // 暂停播放
                    mVv.pause();
                    // 设置原始音量
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, primaryVolume,
                            0);
                    mMutedVolume = -1;
                }, 1000);
                // 设置播放时 静音
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            // With startPlay true, changePlayStatus finds the video not playing, so it starts it,
            // sets the playing icons and begins the time updates. The preview branch starts the
            // video directly, so icons stay paused and the labels do not tick.
            if (startPlay) {
                changePlayStatus();
            } else {
                mVv.start();
            }
        });
        // Leaves the player at its end position in a paused state so the icons and labels stop
        // changing.
        mVv.setOnCompletionListener(mp -> {
            mVv.pause();
            mIvPlay1.setImageResource(R.drawable.ic_suspend_with_bg);
            mIvPlay2.setImageResource(R.drawable.photofilm_suspend_icon);
            mHandler.removeCallbacks(mUpdateVideoTimeRunnable);
        });
        // The overlay toggle works only while the simple layout shows. Returning false leaves the
        // touch unconsumed.
        mVv.setOnTouchListener((v, event) -> {
            if (mLlSimpleEditor.getVisibility() == View.VISIBLE) {
                if (mIvPlay1.getVisibility() == View.VISIBLE) {
                    mIvPlay1.setVisibility(View.GONE);
                } else {
                    mIvPlay1.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });
    }

    /**
     * Despite its name, the argument is the current playback position in ms. Both labels get the
     * same text.
     */
    private void setVideoTime(int duration) {
        mTvVideoTime1.setText(stringForTime(duration));
        mTvVideoTime2.setText(stringForTime(duration));
    }

    /**
     * 改变播放状态
     */
    private void changePlayStatus() {
        // Toggles on VideoView's own playing state: the suspend icons mark the paused state and
        // the play icons mark playback, and the time updater runs only while playing.
        if (mVv.isPlaying()) {
            mVv.pause();
            mIvPlay1.setImageResource(R.drawable.ic_suspend_with_bg);
            mIvPlay2.setImageResource(R.drawable.photofilm_suspend_icon);
            mHandler.removeCallbacks(mUpdateVideoTimeRunnable);
        } else {
            mVv.start();
            mIvPlay1.setImageResource(R.drawable.ic_play_with_bg);
            mIvPlay2.setImageResource(R.drawable.photofilm_play_icon);
            mHandler.post(mUpdateVideoTimeRunnable);
        }
        // Posted on the view, not on mHandler, so onDestroy's handler clearing does not cancel
        // this one-second hide.
        if (mIvPlay1.getVisibility() == View.VISIBLE) {
            mIvPlay1.postDelayed(() -> mIvPlay1.setVisibility(View.GONE), 1000);
        }
    }

    private boolean mIsCanSave = true;

    /**
     * Switches to the simple layout and shows paused icons and stops the time updates, but makes
     * no call to pause the VideoView itself.
     */
    public void showTopSimple() {
        mTvSave.setVisibility(View.VISIBLE);
        mTvSave.setText(R.string.save);
        mFlDetailEditorController.setVisibility(View.GONE);
        mIvPlay1.setVisibility(View.VISIBLE);
        mLlSimpleEditor.setVisibility(View.VISIBLE);
        // 设置当前时间
        setVideoTime(mVv.getCurrentPosition());
        mRlDetailEditor.setVisibility(View.GONE);
        mIvPlay1.setImageResource(R.drawable.ic_suspend_with_bg);
        mIvPlay2.setImageResource(R.drawable.photofilm_suspend_icon);
        mHandler.removeCallbacks(mUpdateVideoTimeRunnable);
    }

    /**
     * Hides the simple layout and shows the detail panel with its first row; the share text stays
     * hidden until showShare.
     */
    public void showEditor() {
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "编辑音乐滤镜进入");
        mIvPlay1.setVisibility(View.GONE);
        mLlSimpleEditor.setVisibility(View.GONE);
        mFlDetailEditorController.setVisibility(View.VISIBLE);
        mRlDetailEditor.setVisibility(View.VISIBLE);
        mRlDetailEditorFirst.setVisibility(View.VISIBLE);
        mTvDetailEditorSecond.setVisibility(View.GONE);
        // The tabs are built once; later calls only change visibility.
        if (mFragments == null) {
            mFragments = new ArrayList<>();

            StickerFragment soundEffectFragment = new StickerFragment();
            // The first arguments, 2 and 3, are the same values selectEditor accepts as event
            // types.
            soundEffectFragment.setInit(2, 1);
            StickerFragment themeStickerFragment =new StickerFragment();
            themeStickerFragment.setInit(3, 1);

            mFragments.add(soundEffectFragment);
            mFragments.add(themeStickerFragment);

            mVpImageProcess.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                // Title order must match the order of mFragments.
                private final String[] titles = {getResources().getString(R.string.music), getResources().getString(R.string.style)};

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

            mTabImageProcess.setupWithViewPager(mVpImageProcess);
            // Index 0 starts in the selected style (dark colour, visible underline) and index 1 in
            // the unselected one; the listener below swaps these as tabs change.
            for (int i = 0; i < mFragments.size(); i++) {
                TabLayout.Tab tab = mTabImageProcess.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.item_tablayout_custom_second);
                    TextView tv = tab.getCustomView().findViewById(R.id.tv_item_tab_custom);
                    View lineView = tab.getCustomView().findViewById(R.id.line_item_tab_custom);
                    if (i == 0) {
                        tv.setText(getResources().getString(R.string.music));
                        tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        lineView.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        tv.setText(getResources().getString(R.string.style));
                        tv.setTextColor(getResources().getColor(R.color.color_343434));
                        lineView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Repaints only the custom views set above; a tab without a custom view would throw
            // here.
            mTabImageProcess.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    TextView tv = tab.getCustomView().findViewById(R.id.tv_item_tab_custom);
                    tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    View lineView = tab.getCustomView().findViewById(R.id.line_item_tab_custom);
                    lineView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView tv = tab.getCustomView().findViewById(R.id.tv_item_tab_custom);
                    tv.setTextColor(getResources().getColor(R.color.color_343434));
                    View lineView = tab.getCustomView().findViewById(R.id.line_item_tab_custom);
                    lineView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * The share layout shows the second text of the detail panel in place of its first row;
     * saveSuccess calls this when show is false.
     */
    public void showShare() {
        mLlSimpleEditor.setVisibility(View.GONE);
        mRlDetailEditor.setVisibility(View.VISIBLE);
        mRlDetailEditorFirst.setVisibility(View.GONE);
        mTvDetailEditorSecond.setVisibility(View.VISIBLE);
    }

    /**
     * The full-screen button only hides or shows the detail panel; the player itself is not
     * resized here.
     */
    public void changeEditorVisibility() {
        if (mRlDetailEditor.getVisibility() == View.VISIBLE) {
            mRlDetailEditor.setVisibility(View.GONE);
        } else {
            mRlDetailEditor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra leaves the previous path in place.
        if (intent.hasExtra("path")) {
            mSimpleVideoPath = intent.getStringExtra("path");
        }
    }

    @OnClick({R.id.tv_save, R.id.fl_preview_image_process,
            R.id.fl_preview_share, R.id.tv_detail_editor_second, R.id.iv_play_1, R.id.iv_play_2, R.id.iv_full_screen, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "返回");
                finish();
                break;
            case R.id.tv_save:
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "右上_save");
                // Saves whatever "now" points to: the source, the last rendered temp file or the
                // last saved file. The third argument asks for a share, and the fourth is true
                // only while the simple layout is visible.
                mPresenter.saveVideo(mProcessVideoMap.get("now"), mProductVideoPath, false, mLlSimpleEditor.getVisibility() == View.VISIBLE);
                break;
            case R.id.iv_play_1:
            case R.id.iv_play_2:
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "播放或暂停");
                changePlayStatus();
                break;
            case R.id.fl_preview_image_process:
                showEditor();
                break;
            case R.id.tv_detail_editor_second:
                // Same save as the top button but with the share flag set.
                mPresenter.saveVideo(mProcessVideoMap.get("now"), mProductVideoPath, true, mLlSimpleEditor.getVisibility() == View.VISIBLE);
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "加音乐滤镜分享");
                break;
            case R.id.fl_preview_share:
                // Identical arguments to the branch above; only the logged label differs.
                mPresenter.saveVideo(mProcessVideoMap.get("now"), mProductVideoPath, true, mLlSimpleEditor.getVisibility() == View.VISIBLE);
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "未添加音乐滤镜分享");
                break;
            case R.id.iv_full_screen:
                changeEditorVisibility();
                Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "全屏或不全屏");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the time updater and any pending volume-restore runnable, so the restore must be
        // done directly below.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // A value of 0 or more means the one-second preview was cut short and the stream is still
        // muted.
        if (mMutedVolume >= 0) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMutedVolume, 0);
            mMutedVolume = -1;
        }
        // Null when onCreate finished early for an empty path.
        if (mPresenter != null) {
            mPresenter.clearEditorDir();
            mPresenter.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void selectEditor(SetStickerEvent event) {
        // Acts only on type 2 or 3 events with a non-empty path. The key joins both tabs' selected
        // names: names "m1" and "s2" give key "m1@s2@", a destination ".../m1@s2@<millis>.mp4" and
        // an intermediate sound-only path ".../m1@null@<millis>.mp4".
        if ((event.getType() == 2 || event.getType() == 3) && !Check.isEmpty(event.getPath())) {
            String musicId = mFragments.get(0).getNewSelectBeanPath();
            String newID = mFragments.get(0).getNewSelectBeanName();
            String newID2 = mFragments.get(1).getNewSelectBeanName();
            String videoKey = newID + "@" + newID2 + "@";
            // 当前视频路径
            String currentVideoPath = mSimpleVideoPath;
            String newSoundVideoPath = Constants.LOCAL_PHOTO_FILM_PATH_TEMP_EDITOR + File.separator + newID + "@" + "null" + "@" + mFileKeyEndName;
            String destVideoPath = Constants.LOCAL_PHOTO_FILM_PATH_TEMP_EDITOR + File.separator + videoKey + mFileKeyEndName;
            // saveSuccess hides the save button; a new selection makes it available again.
            mTvSave.setVisibility(View.VISIBLE);
            mPresenter.editorVideo(currentVideoPath, destVideoPath, musicId, newSoundVideoPath, newID, newID2, videoKey);
            Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "点击添加音乐滤镜");
        }
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and "1:02:05"; 65,000
     * ms has no hours and gives "01:05". Minutes wrap at 60 because hours are shown separately.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
    /**
     * Loading and empty states have no display on this screen.
     */
    @Override
    public void showLoading(boolean show) {
        // do nothing
    }

    @Override
    public void showEmpty(boolean show) {
        // do nothing
    }

    @Override
    public void saveSuccess(String destPath, boolean share, boolean show) {
        // Later saves or shares now act on the saved file.
        mProcessVideoMap.put("now", destPath);
        // Describes the saved file for the MakeFilmEvent posted below.
        AlbumBean albumBean = new AlbumBean();
        albumBean.setPath(destPath);
        albumBean.setFlag(1);
        albumBean.setIsChoose(0);
        albumBean.setType("video");
        albumBean.setDisplayName(getResources().getString(R.string.photo_film_default_neme));
        // Reloads the saved file as a muted one-second preview.
        initVideo(destPath, false);
        if (share) {
            ShareUtils.shareVideo(this, destPath);
        } else {
            ToastUtils.showShort(R.string.save_success);
        }
        EventBus.getDefault().post(new MakeFilmEvent(3, albumBean));
        // When the save came from outside the simple layout, the screen moves to the share layout.
        if (!show) {
            showShare();
        }
        // INVISIBLE keeps the button's space in the top bar while hiding it.
        mTvSave.setVisibility(View.INVISIBLE);
    }

    /**
     * A failed save leaves "now" and the layout unchanged.
     */
    @Override
    public void saveFail() {
        // do nothing
    }

    @Override
    public void makeVideoSuccess(String newSelectedVideoButtonBeanName, String tempFileName) {
        // Dismisses the progress dialog that makingVideo registered under the same tag.
        releaseDialogFragment(DuringDialogFragment.TAG);
        // Stores the rendered file under the name given by the presenter and makes it the "now"
        // target, so the next save uses this render.
        mProcessVideoMap.put(newSelectedVideoButtonBeanName, tempFileName);
        mProcessVideoMap.put("now", tempFileName);
        // startPlay true plays the new render at once with sound, with no muted preview.
        initVideo(tempFileName, true);
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "添加音乐滤镜成功");
    }

    @Override
    public void makeVideoFail() {
        // "now" is left as it was, so a save still uses the last good file.
        releaseDialogFragment(DuringDialogFragment.TAG);
        ToastUtils.showShort(R.string.making_film_fail);
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "添加音乐滤镜失败");
    }

    @Override
    public void makingVideo() {
        Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "开始添加音乐滤镜");
        // Pauses and resets icons and time updates before the blocking dialog, so playback does
        // not run behind it.
        mVv.pause();
        mIvPlay1.setImageResource(R.drawable.ic_suspend_with_bg);
        mIvPlay2.setImageResource(R.drawable.photofilm_suspend_icon);
        mHandler.removeCallbacks(mUpdateVideoTimeRunnable);
        // Added under DuringDialogFragment.TAG so the success and failure callbacks can release it
        // by that tag.
        addDialogFragment(DuringDialogFragment.TAG, DuringDialogFragment.show(OldEditorFilmVideoActivity.this,
                getSupportFragmentManager(), R.string.making_film_wait, new IDialogFragmentCallback() {
                    @Override
                    public void onClickConfirm() {
                        // do nothing
                    }

                    @Override
                    public void onClickConfirm2() {
                        // do nothing
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling resets the music tab's selection and stops the presenter's
                        // work; the "now" path is not changed.
                        if (mPresenter != null) {
                            mFragments.get(0).resetSelect();
                            mPresenter.cancelMaking();
                            Firebase.getInstance(App.getInstance()).logEvent("视频编辑页面", "取消添加音乐滤镜");
                        }
                    }
                }));
    }

}
