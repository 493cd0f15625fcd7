/*
 * Builds the list of photo films shown on screen and deletes chosen films, with each job run in an
 * Observable composed with RxUtil.ioThreadAndMainThread and its result passed to the
 * PhotoFilmView. initData scans the film directory for playable .mp4 files, sorts them and puts
 * two fixed entries in front. deleteFile removes the chosen files one by one until cancelDelete
 * raises the shared mIsCancel flag, then reports the files that were removed. Each subscription
 * passes its Disposable to addDisposable, and every view call is skipped when view is null.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvonex.Constants;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.ui.mvp.view.PhotoFilmView;
import com.solvonex.albummanagement.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoFilmPresenter extends BasePresenter<PhotoFilmView> {
    private Disposable mDisposable;
    /**
     * Volatile because cancelDelete writes it while the deleteFile emitter loop reads it, and the
     * two can run on different threads.
     */
    private volatile boolean mIsCancel;

    public PhotoFilmPresenter(@Nullable PhotoFilmView view, @NonNull Context context) {
        super(view, context);
    }

    public void initData() {
        Observable.<ArrayList<AlbumBean>>create(emitter -> {
            File file = new File(Constants.LOCAL_PHOTO_FILM_PATH_PRODUCT);

            // If the path is missing or is a plain file, whatever is there is removed and a
            // directory is created, so listFiles below has a directory to scan.
            if (!file.exists() || !file.isDirectory()) {
                FileUtils.deleteFileAndDir(file);
                file.mkdirs();
            }

            ArrayList<AlbumBean> list = new ArrayList<>();

            // Fixed entry with flag 2 for creating a new film; it is inserted at index 0 after
            // sorting.
            AlbumBean albumBean = new AlbumBean();
            albumBean.setFlag(2);
            albumBean.setDisplayName(getContext().getResources().getString(R.string.create_new_movies));
            albumBean.setIsChoose(0);

            // Fixed entry with flag 3 that points at the bundled raw video through an
            // android.resource URI; it is inserted at index 1.
            AlbumBean defaultMovies = new AlbumBean();
            defaultMovies.setFlag(3);
            defaultMovies.setDisplayName(getContext().getResources().getString(R.string.default_video));
            defaultMovies.setPath("android.resource://" + getContext().getPackageName() + "/raw/default_photo_film_video");
            defaultMovies.setIsChoose(0);

            // only keep .mp4 files that have a playable duration
            for (File video:file.listFiles(videoFile -> {
                boolean flag = false;
                if (videoFile.getAbsolutePath().endsWith(".mp4")) {
                    // Each candidate is prepared synchronously to read its duration. An
                    // IOException or a duration of zero or less leaves the file out, and release
                    // in finally frees the player for every file.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(videoFile.getAbsolutePath());
                        mediaPlayer.prepare();
                        if (mediaPlayer.getDuration() > 0) {
                            flag = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        mediaPlayer.release();
                    }
                }
                return flag;
            })) {
                AlbumBean albumVideo = new AlbumBean();
                albumVideo.setPath(video.getAbsolutePath());
                // The add date is the file's last-modified time in milliseconds, stored as a
                // string.
                albumVideo.setAddDate(String.valueOf(video.lastModified()));

                // display name is the part between the last "_" and ".mp4"
                File videoName = new File(video.getAbsolutePath());
                int colonIndex = videoName.getName().lastIndexOf("_") + 1;
                int suffixIndex = videoName.getName().lastIndexOf(".mp4");
                String name = getContext().getResources().getString(R.string.photo_film_default_neme);
                // For "film_Trip.mp4", colonIndex is 5, suffixIndex is 9 and the length is 13, so
                // every check passes and name becomes "Trip". A name without "_" gives colonIndex
                // 0 and keeps the default name.
                if (colonIndex > 0 && suffixIndex > 0 && colonIndex < videoName.getName().length() - 1 && suffixIndex < videoName.getName().length()) {
                    name = videoName.getName().substring(colonIndex, suffixIndex);
                }

                albumVideo.setDisplayName(name);
                albumVideo.setIsChoose(0);

                list.add(albumVideo);
            }

            // Only the scanned videos are sorted, by AlbumBean's own ordering. The two fixed
            // entries are added afterwards so they stay at indexes 0 and 1 whatever the sort does.
            Collections.sort(list);

            list.add(0, albumBean);
            list.add(1, defaultMovies);

            emitter.onNext(list);
        })
                .compose(RxUtil.ioThreadAndMainThread())
                .subscribe(new Observer<ArrayList<AlbumBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ArrayList<AlbumBean> albumBeen) {
                        if (null != view) {
                            view.initData(albumBeen);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.errorInit();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void deleteFile(List<AlbumBean> list) {
        Observable.<ArrayList<AlbumBean>>create(emitter -> {
            // Holds only the items whose delete call returned true, so the view learns exactly
            // which files went away.
            ArrayList<AlbumBean> deletedList = new ArrayList<>();

            for (AlbumBean albumBean : list) {

                // Checked before each file, so a cancel stops the loop before the next deletion;
                // files already deleted are still reported.
                if (mIsCancel) {
                    break;
                }

                if (FileUtils.deleteFile(new File(albumBean.getPath()))) {
                    deletedList.add(albumBean);
                }
            }

            emitter.onNext(deletedList);
            emitter.onComplete();
        })
                .compose(RxUtil.ioThreadAndMainThread())
                .subscribe(new Observer<ArrayList<AlbumBean>>() {
                    // Keeps the single onNext result until onComplete passes it to deleteSuccess.
                    ArrayList<AlbumBean> deletedList;

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // Clears the flag so a cancel left over from an earlier run does not stop
                        // this one.
                        mIsCancel = false;

                        if (null != view) {
                            view.deletingFile();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<AlbumBean> albumBeen) {
                       deletedList = albumBeen;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.deleteFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != view) {
                            view.deleteSuccess(deletedList);
                        }
                    }
                });
    }

    public void cancelDelete(){
        // Raises the flag that the deleteFile loop checks between files.
        mIsCancel = true;
        removeDisposable(mDisposable);
    }
}
