/*
 * Callbacks for the video-making steps and for saving the result, with flags for sharing.
 */
package com.solvonex.albummanagement.ui.mvp.view;

public interface FilmEditorView extends IView {
    void makingVideo();

    void makeVideoSuccess(String path, String des);

    void makeVideoFail();

    void saveSuccess(String path, boolean isGoWhatsApp, boolean isShare);

    void saveFail();
}
