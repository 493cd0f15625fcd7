/*
 * Base for small tip dialogs built on the support DialogFragment. A subclass supplies a layout and
 * an initViews step; the base inflates the layout without a title bar, binds views with
 * ButterKnife, then calls initViews. Confirm and cancel events go to an optional callback, then
 * ask the lifeCycle host to release the dialog under its tag when both are set. The back key
 * always dismisses and also runs the cancel path when the dialog is cancelable. View bindings and
 * RxJava subscriptions added through addSubscribe are released in onDestroyView.
 */
package com.solvonex.albummanagement.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentInActivityLifeCycle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseTipDialogFragment<T extends IDialogFragmentInActivityLifeCycle, F extends String> extends DialogFragment implements IDialogFragmentCallback {
    public static final String TAG = BaseTipDialogFragment.class.getSimpleName();

    protected T lifeCycle;
    protected F tag;
    protected Object host;
    protected IDialogFragmentCallback callback;
    private Unbinder mUnbinds;
    private CompositeDisposable mCompositeDisposable;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this runs in
        // onCreateView, before the view is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View fragment = inflater.inflate(getLayoutRes(), container, false);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinds = ButterKnife.bind(this, view);
        // initViews runs after binding, so subclasses can use their bound fields inside it.
        initViews();
        // Only the BACK key-up is handled. Returning true there keeps the dialog from running its
        // own back handling. The dialog is dismissed either way, and cancel runs through onCancel
        // below only when isCancelable() is true.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            boolean handled = false;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        BaseTipDialogFragment.this.dismissAllowingStateLoss();
                        if (isCancelable()) {
                            onCancel(dialog);
                        }
                        handled = true;
                        break;
                }
            }
            return handled;
        });
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews();

    /**
     * Creates the container lazily; after unSubscribe sets it to null, the next add builds a fresh
     * one.
     */
    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            // clear() disposes every held subscription. Setting the field to null as well means
            // the next addSubscribe starts a new container.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onCancel();
    }

    /**
     * Writes into the existing arguments bundle, or a new one if there is none. Only Integer and
     * Parcelable values are stored. A value of any other type, such as a String, is not put, but
     * the bundle is still set.
     */
    public <T> void setArgumentValue(String key, T value) {
        Bundle bundle;
        if (getArguments() == null) {
            bundle = new Bundle();
        } else {
            bundle = getArguments();
        }

        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        }

        setArguments(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinds != null) {
            mUnbinds.unbind();
        }
        // Bindings and subscriptions go with the view. Callback and host are cleared so they are
        // not held past it, so any confirm or cancel call after this reaches no callback.
        unSubscribe();
        callback = null;
        host = null;
    }

    public void setCallback(IDialogFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickConfirm() {
        if (callback != null) {
            callback.onClickConfirm();
        }
        releaseDialogFragment();
    }

    @Override
    public void onClickConfirm2() {
        if (callback != null) {
            callback.onClickConfirm2();
        }
        releaseDialogFragment();
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
        releaseDialogFragment();
    }

    /**
     * Needs both lifeCycle and tag; a dialog created without them is not released from its host.
     */
    private void releaseDialogFragment() {
        if (lifeCycle != null && tag != null) {
            lifeCycle.releaseDialogFragment(tag);
        }
    }

}
