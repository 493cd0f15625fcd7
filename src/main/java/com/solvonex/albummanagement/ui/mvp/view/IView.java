/*
 * Base contract shared by every view: toggles the loading indicator and the empty state.
 */
package com.solvonex.albummanagement.ui.mvp.view;

public interface IView {
    void showLoading(boolean isLoading);
    void showEmpty(boolean isEmpty);
}
