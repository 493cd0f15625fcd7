/*
 * Callbacks through which a dialog reports cancel or either confirm action.
 */
package com.solvonex.albummanagement.ui.dialog.inter;

public interface IDialogFragmentCallback {

    void onCancel();

    void onClickConfirm();

    void onClickConfirm2();
}
