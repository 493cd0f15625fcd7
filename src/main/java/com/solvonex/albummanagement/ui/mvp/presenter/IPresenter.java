/*
 * Contract for a presenter: a start hook, a teardown hook named onDestory, and a non-null Context.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

public interface IPresenter {

    void onStart();

    /**
     * presenter 销毁
     */
    void onDestory();

    @NonNull
    Context getContext();
}
