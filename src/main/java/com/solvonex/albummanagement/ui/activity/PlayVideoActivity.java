/*
 * Plays a full-screen video, or shows a puzzle image prompt, depending on the int "type" extra and
 * the "path" extra. onCreate binds the views, initView installs the click and VideoView listeners,
 * and initData reads the extras and picks playVideo or playPhoto. mType and isDefaultVideo are set
 * once in initData and read later by the completion listener and onClick. When a video completes,
 * the play-state icon appears and the type decides whether a full-screen ad may show or a jump
 * text leads to another screen.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;

public class PlayVideoActivity extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.fullscreen_video)
    VideoView mContentView;
    @BindView(R.id.view_content)
    View mViewContent;
    @BindView(R.id.fl_play_video_back)
    FrameLayout flPlayVideoBack;
    @BindView(R.id.progress_bar_play_video)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_video_state)
    ImageView mIvVideoState;
    @BindView(R.id.tv_jump)
    TextView mTvJump;

    @BindView(R.id.iv_puzzle)
    ImageView mIvPuzzle;

    // Mode from the "type" extra; 3 shows the puzzle image instead of playing a video
    private int mType;

    /**
     * True only for type 1 with an android.resource path; the completion listener uses it to
     * decide whether the "make your film" jump text appears.
     */
    private boolean isDefaultVideo = false;

    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_finished_video);
        // Binding must come before initView, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // A missing "type" gives 0, which takes the default branch; types 0 and 2 play the same
        // way and differ only when playback completes.
        mType = getIntent().getIntExtra("type", 0);
        String path = intent.getStringExtra("path");
        switch (mType) {
            default:
                playVideo(path);
                break;
            case 1:
                isDefaultVideo = !TextUtils.isEmpty(path) && path.contains("android.resource");
                playVideo(path);
                break;
            case 2:
                playVideo(path);
                break;
            case 3:
                playPhoto();
                break;
        }
    }

    /**
     * No video is loaded in this mode, so none of the VideoView listeners fire and the jump text
     * is the only way forward.
     */
    private void playPhoto() {
        mContentView.setVisibility(View.GONE);
        mViewContent.setVisibility(View.GONE);
        mIvPuzzle.setVisibility(View.VISIBLE);
        mIvVideoState.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTvJump.setVisibility(View.VISIBLE);
        mTvJump.setText(getString(R.string.make_your_puzzle));
    }

    private void playVideo(String path) {
        mContentView.setVisibility(View.VISIBLE);
        mViewContent.setVisibility(View.VISIBLE);
        mIvPuzzle.setVisibility(View.GONE);
        mTvJump.setVisibility(View.GONE);
        mIvVideoState.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // With an empty path the spinner stays visible, because onPrepared never runs.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Resource strings go through a Uri; any other string is passed to setVideoPath.
        if (path.contains("android.resource")) {
            mContentView.setVideoURI(Uri.parse(path));
        } else {
            mContentView.setVideoPath(path);
        }
        // Called before preparation finishes; the VideoView begins playback once it is prepared.
        mContentView.start();
    }

    private void initView() {
        flPlayVideoBack.setOnClickListener(this);
        mIvVideoState.setOnClickListener(this);
        mViewContent.setOnClickListener(this);
        mTvJump.setOnClickListener(this);
        mContentView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mContentView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mIvVideoState.setVisibility(View.VISIBLE);
                // Shows the same drawable used when the user pauses.
                mIvVideoState.setImageResource(R.drawable.icon_photo_film_suspend);
                // Type 0 hides the jump text and may show an ad; type 1 shows it only for the
                // default video; type 2 always shows it.
                if (mType == 0) {
                    mTvJump.setVisibility(View.GONE);
                    showFinishAd();
                } else if (mType == 1) {
                    // 是模板
                    if (isDefaultVideo) {
                        mTvJump.setVisibility(View.VISIBLE);
                        mTvJump.setText(getString(R.string.make_your_film));
                    } else {
                        mTvJump.setVisibility(View.GONE);
                    }
                } else if (mType == 2) {
                    mTvJump.setVisibility(View.VISIBLE);
                    mTvJump.setText(getString(R.string.see_you_life));
                }
            }
        });
        mContentView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the VideoView shows no error
                // dialog of its own.
                finish();
                ToastUtils.showShort(getString(R.string.play_failed));
                return true;
            }
        });
    }

    private void showFinishAd() {
        String adKey = "play_finish_full_ad";
        // The ad shows only when the value looked up for this key equals "1"; the behavior string
        // is passed to showFullAd as a label.
        String adValue = AdsUtils.getCustomCtrlValue(adKey, "1");
        String behavior = "视频播放完毕界面";
        if ("1".equals(adValue)) {
            AdsUtils.showFullAd(behavior);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_state:
                if (mContentView != null) {
                    // A playing video is paused and gets the suspend icon; otherwise playback
                    // starts and the play icon is shown.
                    if (mContentView.isPlaying()) {
                        mContentView.pause();
                        mIvVideoState.setImageResource(R.drawable.icon_photo_film_suspend);
                    } else {
                        mContentView.start();
                        mIvVideoState.setImageResource(R.drawable.icon_photo_film_play);
                    }
                    // After a pause the video is no longer playing, so the icon stays visible;
                    // after a start it is hidden later.
                    setGone();
                }
                break;
            case R.id.tv_jump:
                Intent intent;
                // Type 1 opens photo choosing, type 2 opens the album, and any other type opens
                // the puzzle screen.
                if (mType == 1) {
                    intent = new Intent(this, PhotoFilmChoosePhotosActivity.class);
                } else if (mType == 2) {
                    intent = new Intent(this, AlbumActivity.class);
                } else {
                    intent = new Intent(this, PuzzleActivityNew.class);
                }
                startActivity(intent);
                break;
            case R.id.view_content:
                // Tapping the video toggles the state icon.
                mIvVideoState.setVisibility(mIvVideoState.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                setGone();
                break;
            default:
                // Here only the back frame is left; type 3 never loaded a video, so stopPlayback
                // is skipped.
                if (mType != 3) {
                    mContentView.stopPlayback();
                }
                finish();
                break;
        }
    }

    private void setGone() {
        // Schedules a hide 3000 ms later only while the icon is visible and the video is playing;
        // each call posts its own task on the calling thread's looper.
        if (mIvVideoState != null && mIvVideoState.getVisibility() == View.VISIBLE && mContentView.isPlaying()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIvVideoState != null) {
                        mIvVideoState.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        }
    }
}
