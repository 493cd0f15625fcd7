/*
 * Marker view contract that adds nothing beyond IView's loading and empty states.
 */
package com.solvonex.albummanagement.ui.mvp.view;

public interface FileHandleView extends IView {
}
