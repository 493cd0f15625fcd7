/*
 * Callbacks for playing the photos, building a photo movie and creating its video with progress
 * updates, plus music and image path changes. getSelectPhoto is the one method that returns data
 * to the caller.
 */
package com.solvonex.albummanagement.ui.mvp.view;

import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.List;

public interface MakePhotoMovieView extends IView {
    void startPlayPhoto();

    void startMakingPhotoMovie();

    void makePhotoMovieSuccess();

    void makePhotoMovieFail(Throwable throwable);

    void startCreatingVideo();

    void startCreateVideoProgress(int progress);

    void createVideoSuccess(String des);

    void createVideoFail(Throwable throwable);

    void changeMusicPath(String des);

    void newImagePath(String des);

    void playNext();

    List<AlbumBean> getSelectPhoto();
}
