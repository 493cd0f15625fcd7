/*
 * Callbacks PhotoFilmPresenter uses for the film list, load failure, and the start, success or
 * failure of a delete.
 */
package com.solvonex.albummanagement.ui.mvp.view;

import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.ArrayList;
import java.util.List;

public interface PhotoFilmView extends IView {
    void initData(List<AlbumBean> list);

    void errorInit();

    void deleteSuccess(ArrayList<AlbumBean> list);

    void deleteFail();

    void deletingFile();
}
