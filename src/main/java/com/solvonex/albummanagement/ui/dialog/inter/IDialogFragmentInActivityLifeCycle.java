/*
 * Adds, looks up and releases dialog fragment instances of type T, keyed by string.
 */
package com.solvonex.albummanagement.ui.dialog.inter;

public interface IDialogFragmentInActivityLifeCycle<T> {

    void addDialogFragment(String show, T instance);

    T getDialogFragment(String show);

    void releaseDialogFragment(String show);
}
