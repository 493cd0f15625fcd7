/*
 * Callbacks that show a list of PhotoUpImageItem, report the all-selected state with a count,
 * update the title count and signal deletion.
 */
package com.solvonex.albummanagement.ui.mvp.view;

import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;

import java.util.List;

public interface ChooseSimilarView extends IView {
    void showContent(List<PhotoUpImageItem> list);

    void showAllSelected(boolean isAllSeleted, int count);

    void updateTitleCount(boolean isAllSeleted, int count);

    void onDelete();
}
