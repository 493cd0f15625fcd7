/*
 * Callbacks marking film creation as running, finished with an output path, or failed.
 */
package com.solvonex.albummanagement.ui.mvp.view;

public interface MakeFilmView extends IView {
    void makingFile();

    void makeFilmSuccess(String path);

    void makeFilmFail();
}
