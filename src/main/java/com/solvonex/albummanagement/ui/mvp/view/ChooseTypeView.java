/*
 * Callbacks that show a list of PhotoUpImageItem and report the all-selected state with a count.
 */
package com.solvonex.albummanagement.ui.mvp.view;

import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;

import java.util.List;

public interface ChooseTypeView extends IView {
    void showContent(List<PhotoUpImageItem> list);

    void showAllSelected(boolean isAllSeleted, int count);
}
