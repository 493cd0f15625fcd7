/*
 * Shows the story entry page: tiles for making a photo film, opening the album and the collage,
 * plus sample videos to play. initData loads the first local photo film found on an IO thread as
 * the film sample, falling back to a bundled raw video, and sets the album sample from another raw
 * video. Clicks send an event and open the matching screen, the film maker only after storage
 * permission is granted. A type-1 PermissionEvent carrying true reruns loading. Each time the page
 * becomes visible, the seek bar is linked to the scroll view and a native ad is shown.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.solvonex.Constants;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.collage.easyphotos.utils.permission.PermissionUtil;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.corebase.view.ScrollBindHelper;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.ui.activity.AlbumActivity;
import com.solvonex.albummanagement.ui.activity.PlayVideoActivity;
import com.solvonex.albummanagement.ui.activity.PuzzleActivityNew;
import com.solvonex.albummanagement.ui.activity.StartMakePhotoFilmActivity;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 故事样片展示
 */

public class StoryNewFragment extends BaseFragment {

    /**
     * Holder for the native ad shown in setUserVisibleHint, which checks it for null before use.
     */
    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;


    @BindView(R.id.iv_photo_film_pic)
    ImageView mIvPhotoFilmPic;

    @BindView(R.id.tv_photo_film)
    TextView mTvPhotoFilm;
    
    @BindView(R.id.iv_album_pic)
    ImageView mivAlbumPic;
    
    @BindView(R.id.rl_story_photo_film)
    RelativeLayout mRlStoryPhotoFilm;
    
    @BindView(R.id.rl_story_album)
    RelativeLayout mRlStoryAlbum;
    
    @BindView(R.id.rl_story_collage)
    RelativeLayout mRlStoryCollage;
    
    @BindView(R.id.rl_photo_film)
    RelativeLayout mRlPhotoFilm;
    
    @BindView(R.id.rl_photo_album)
    RelativeLayout mRlPhotoAlbum;


    @BindView(R.id.rl_photo_puzzle)
    RelativeLayout mRlPhotoPuzzle;

    /**
     * 与滚动栏联动的拖动条
     */
    @BindView(R.id.seekBar_main_scrollThumb)
    SeekBar seekBar;
    /**
     * 整个界面滚动栏
     */
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Video opened by the photo-film sample tile; it stays null until the async load delivers, so
     * an earlier tap does nothing.
     */
    private String photoFilmVideoPath;
    /**
     * Bundled raw video for the album sample, set synchronously in initOtherData.
     */
    private String photoVideoPath;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the PermissionEvent handler depends on
        // this registration.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_story_new, container, false);
    }

    @Override
    protected void initData() {
        initPhotoFilmData();
        initOtherData();
    }


    private void initOtherData() {
        // Points at a raw resource in this package through an android.resource URI, which both
        // Glide and the playback screen receive.
        photoVideoPath = "android.resource://" + getContext().getPackageName() + "/raw/default_album_video";
        Glide.with(App.getInstance()).load(Uri.parse(photoVideoPath)).into(mivAlbumPic);
    }

    //读取本地已生成的照片电影，没有时使用默认样片
    private void initPhotoFilmData() {
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, ArrayList<AlbumBean>>("") {
            @Override
            public ArrayList<AlbumBean> doInIOThread(Object o) {
                ArrayList<AlbumBean> albumList = new ArrayList<>();

                // Scanning runs when the stored permission flag is set or the runtime check
                // passes; otherwise the empty list leads to the default sample.
                if (AppSetting.getHavePermission() || PermissionUtil.checkAndRequestPermissionsInActivity(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    File f = new File(Constants.LOCAL_PHOTO_FILM_PATH_PRODUCT);
                    // A missing folder, or a plain file at that path, is removed and recreated as
                    // a directory so listFiles has a directory to scan.
                    if (!f.exists() || !f.isDirectory()) {
                        //如果遇到 文件夹被删除或者文件夹变成文件的情况。
                        FileUtils.deleteFileAndDir(f);
                        f.mkdirs();
                    }
                    // Only .mp4 files that MediaPlayer can prepare with a positive duration pass;
                    // the player is released in finally whether or not prepare succeeds.
                    File[] files = f.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String one = pathname.getAbsolutePath();
                            boolean isVideo = false;
                            if (one.endsWith(".mp4")) {
                                MediaPlayer player=new MediaPlayer();
                                try {
                                    player.setDataSource(pathname.getAbsolutePath());
                                    player.prepare();
                                    int duration=player.getDuration();
                                    if (duration > 0) {
                                        isVideo = true;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    player.release();
                                }
                            }
                            return isVideo;
                        }
                    });
                    // listFiles returns null when the path cannot be listed, giving the empty list
                    // and the default sample.
                    if (files == null) {
                        return albumList;
                    }
                    for (File video : files) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setPath(video.getAbsolutePath());
                        // The last-modified time in milliseconds is stored as text.
                        albumBean.setAddDate(video.lastModified() + "");
                        File file = new File(video.getAbsolutePath());
                        String defaultName = getContext().getResources().getString(R.string.photo_film_default_neme);
                        //取文件名中最后一个"_"与".mp4"之间的部分作为名称
                        int startI = file.getName().lastIndexOf("_") + 1;
                        int endI = file.getName().lastIndexOf(".mp4");
                        String name = defaultName;
                        if (startI > 0 && endI > 0 && startI < file.getName().length() - 1 && endI < file.getName().length()) {
                            String betweenString = file.getName().substring(startI, endI);
                            name = betweenString;
                        }
                        albumBean.setDisplayName(name);
                        albumList.add(albumBean);
                        // Sorted by AlbumBean's own ordering; the first entry after sorting
                        // becomes the sample shown.
                        Collections.sort(albumList);
                    }
                }
                return albumList;
            }

            @Override
            public void doInUIThread(ArrayList<AlbumBean> albumList) {
                // The fragment may be detached or its views unbound by the time the IO work
                // returns; the result is then discarded.
                if (getContext() == null || mIvPhotoFilmPic == null || mTvPhotoFilm == null) {
                    return;
                }
                if (albumList.size() > 0) {
                    AlbumBean firstBean = albumList.get(0);
                    Glide.with(App.getInstance()).load(firstBean.getPath()).into(mIvPhotoFilmPic);
                    photoFilmVideoPath = firstBean.getPath();
                    mTvPhotoFilm.setText(firstBean.getDisplayName());
                } else {
                    // With no local film the tile falls back to the bundled default video, and the
                    // title text is left unchanged.
                    photoFilmVideoPath = "android.resource://" + getContext().getPackageName() + "/raw/default_photo_film_video";
                    Glide.with(App.getInstance()).load(Uri.parse(photoFilmVideoPath)).into(mIvPhotoFilmPic);
                }
            }
        });
    }


    @OnClick({R.id.rl_story_photo_film, R.id.rl_story_album, R.id.rl_story_collage, R.id.rl_photo_film, R.id.rl_photo_album, R.id.rl_photo_puzzle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_story_photo_film:
                //照片电影
                AdAppHelper.getInstance(getActivity()).sendClickEvent("story页面", "照片电影按钮");

                // Storage permission is requested at tap time; the film maker opens only after it
                // is granted, and a denial just shows a toast.
                PermissionUtils.permission(Manifest.permission_group.STORAGE).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        Intent start = new Intent(getActivity(), StartMakePhotoFilmActivity.class);
                        startActivity(start);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                        ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                    }
                }).request();

                break;
            case R.id.rl_story_album:
                //相册
                AdAppHelper.getInstance(getActivity()).sendClickEvent("story页面", "相册按钮");
                Intent intent1 = new Intent(getActivity(), AlbumActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_story_collage:
                //拼图
                AdAppHelper.getInstance(getActivity()).sendClickEvent("story页面", "拼图按钮");

                Intent intent3 = new Intent(getActivity(), PuzzleActivityNew.class);
                startActivity(intent3);
                break;
            case R.id.rl_photo_film:
                //样片电影
                AdAppHelper.getInstance(getActivity()).sendClickEvent("story页面", "样片电影按钮");
                // Skips the tap if initPhotoFilmData has not yet delivered a path.
                if (!TextUtils.isEmpty(photoFilmVideoPath)) {
                    Intent intentVideo = new Intent(getActivity(), PlayVideoActivity.class);
                    intentVideo.putExtra("path", photoFilmVideoPath);
                    intentVideo.putExtra("type", 1);
                    startActivity(intentVideo);
                }
                break;
            case R.id.rl_photo_album:
                AdAppHelper.getInstance(getActivity()).sendClickEvent("story页面", "样片相册按钮");
                if (!TextUtils.isEmpty(photoVideoPath)) {
                    Intent intentVideo = new Intent(getActivity(), PlayVideoActivity.class);
                    intentVideo.putExtra("path", photoVideoPath);
                    intentVideo.putExtra("type", 2);
                    startActivity(intentVideo);
                }
                break;

                case R.id.rl_photo_puzzle:
                    // The puzzle sample passes only type 3 and no path; its click event is sent
                    // after the screen is started.
                    Intent intentVideo = new Intent(getActivity(), PlayVideoActivity.class);
                    intentVideo.putExtra("type", 3);
                    startActivity(intentVideo);
                    AdAppHelper.getInstance(getActivity()).sendClickEvent("story页面", "样图拼图按钮");
                    break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HavePermission(PermissionEvent permissionEvent) {
        if (permissionEvent.getType() == 1) {
            // The payload must be a Boolean; a null or another type makes this unboxing or cast
            // throw. Only true reloads both samples.
            if ((Boolean) permissionEvent.getObj()) {
                initData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible, the seek bar is rebound to the scroll view and a
        // native ad is requested; mFlAd is null if this runs before the views are bound.
        if (isVisibleToUser)
            ScrollBindHelper.bind(seekBar, scrollView, getActivity());
        if (isVisibleToUser) {
            if(mFlAd!=null){
                AdsUtils.showNative(0, mFlAd,"story界面",null,180);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
