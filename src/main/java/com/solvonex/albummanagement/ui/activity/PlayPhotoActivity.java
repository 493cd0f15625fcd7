/*
 * Plays a slideshow of an album list with background music. startActivity launches the screen and
 * posts the list as a sticky PlayPhotoEvent, which is delivered when onCreate registers with
 * EventBus and then starts playback. A Handler runnable shows each entry with flag 0 and a
 * non-empty path for 2 seconds with a cross-fade, and stops at the end of the list. Music is a
 * random asset track that loops after its first completion, and it is paused and resumed together
 * with the slides.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.PlayPhotoEvent;
import com.solvonex.albummanagement.ui.fragment.StickerFragment;
import com.solvonex.albummanagement.util.Check;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayPhotoActivity extends BaseActivity {


    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.iv_content)
    ImageView mIvContent;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;


    private List<AlbumBean> mList;

    private MediaPlayer mMediaPlayer;

    /**
     * -1 means "before the first item". getImagePath increments it before reading, and resets it
     * to -1 after the last item.
     */
    private int mNowPosition = -1;
    private boolean mIsPlaying = false;

    private Handler mHandler = new Handler();
    /**
     * A null or empty list closes the screen. The "stop" marker ends the run; otherwise the
     * runnable re-posts itself every 2000 ms.
     */
    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (Check.isEmpty(mList)) {
                finish();
            } else {
                String path = getImagePath();
                if ("stop".equals(path)) {
                    stop();
                } else {
                    Glide.with(PlayPhotoActivity.this)
                            .load(path)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(mIvContent);
                    mHandler.postDelayed(this, 2000);
                }
            }
        }
    };

    /**
     * The event is sticky because the activity registers later, in onCreate. NEW_TASK allows a
     * context that is not an Activity.
     */
    public static void startActivity(Context context, List<AlbumBean> list) {
        Intent i = new Intent(context, PlayPhotoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        EventBus.getDefault().postSticky(new PlayPhotoEvent(list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_photo);

        ButterKnife.bind(this);

        AssetManager am = getAssets();
        try {
            mMediaPlayer = new MediaPlayer();
            // Picks a random index in the range 0 to MUSIC_PATHS.length - 1. The descriptor is
            // closed in the finally block once prepare has read it.
            AssetFileDescriptor fd = am.openFd(StickerFragment.MUSIC_PATHS[new Random().nextInt(StickerFragment.MUSIC_PATHS.length)]);
            try {
                mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                mMediaPlayer.prepare();
            } finally {
                fd.close();
            }
            // Turns on looping after the first play-through so the track repeats.
            mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Registered last because sticky delivery calls play right away, and play uses mIvPlay and
        // the media player.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getPhotoList(PlayPhotoEvent event) {
        mList = event.getList();
        play();
    }

    @OnClick({R.id.iv_back, R.id.iv_content, R.id.iv_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the picture toggles the play button. When it is shown, it hides itself again
            // after 3000 ms.
            case R.id.iv_content:
                if (mIvPlay.getVisibility() == View.VISIBLE) {
                    mIvPlay.setVisibility(View.GONE);
                } else {
                    mIvPlay.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvPlay.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                break;
            case R.id.iv_play:
                if (mIsPlaying) {
                    stop();
                } else {
                    play();
                }
                break;
        }
    }

    /**
     * Skips ineligible entries by calling itself. For example, with [A flag 0, B flag 1, C flag 0]
     * starting at -1, calls return A, then C (skipping B), then "stop", resetting the position to
     * -1.
     */
    private String getImagePath() {
        String path;
        mNowPosition++;
        if (mNowPosition >= mList.size()) {
            mNowPosition = -1;
            path = "stop";
        } else {
            AlbumBean bean = mList.get(mNowPosition);
            if (bean.getFlag() == 0 && !Check.isEmpty(bean.getPath())) {
                path = bean.getPath();
            } else {
                path = getImagePath();
            }
        }
        return path;
    }

    /**
     * Posts the runnable at once, so the next slide appears without waiting 2 seconds.
     */
    private void play() {
        mIsPlaying = true;
        mHandler.post(mPlayRunnable);
        mIvPlay.setImageResource(R.drawable.ic_play_with_bg);
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * Removes only the slideshow runnable; a pending hide of the play button still runs. Playback
     * resumes from the current position.
     */
    private void stop() {
        mIsPlaying = false;
        mHandler.removeCallbacks(mPlayRunnable);
        mIvPlay.setVisibility(View.VISIBLE);
        mIvPlay.setImageResource(R.drawable.ic_suspend_with_bg);
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the sticky event stops a later launch from receiving this list. Clearing all
        // callbacks stops both the slideshow and the pending hides.
        EventBus.getDefault().removeStickyEvent(PlayPhotoEvent.class);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        super.onDestroy();
    }
}
