/*
 * Callbacks that show CleanBean entries with a total size, remove or update a single item by
 * position, show delete progress and completion, and call showReconmend with a position and path.
 */
package com.solvonex.albummanagement.ui.mvp.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvonex.albummanagement.database.bean.CleanBean;

import java.util.List;

public interface CleanView extends IView {
    void showCleanData(@NonNull List<CleanBean> list, long size);

    void removeOrUpdateItem(boolean needRemove, @Nullable CleanBean cleanBean, int position, @Nullable String path);

    void showDeleteLoading();

    void showDeleteFinish();

    void showReconmend(int position, @Nullable String path);
}
