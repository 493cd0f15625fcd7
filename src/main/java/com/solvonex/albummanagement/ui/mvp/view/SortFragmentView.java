/*
 * Callbacks for starting a load, a load failure, and one AlbumClassSizeBean per media group.
 */
package com.solvonex.albummanagement.ui.mvp.view;

import com.solvonex.albummanagement.ui.mvp.presenter.SortFragmentPresenter;

public interface SortFragmentView extends IView {
    void startInitData();
    void initDataFail();
    void initDataNext(SortFragmentPresenter.AlbumClassSizeBean albumClassSizeBean);
}
