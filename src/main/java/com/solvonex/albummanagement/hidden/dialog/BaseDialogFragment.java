/*
 * Abstract DialogFragment base that subclasses complete by returning a layout id. onCreateView
 * drops the title bar and inflates that layout. onViewCreated binds ButterKnife views, and
 * onDestroyView releases them. The public listener field is shared with subclasses, which call its
 * callbacks from their own button handlers.
 */
package com.solvonex.albummanagement.hidden.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 弹出框基类封装
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Unbinder unbinder;
    public OnDialogClickListener mOnDialogClickListener;

    /**
     * 获取当前布局Layout
     *
     * @return BaseDialogFragment对应的Layout id
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Requesting the feature here is early enough, because DialogFragment sets the dialog's
        // content view only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because DialogFragment attaches the returned view to the dialog
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that override this method must call super first, so their @BindView fields
        // are filled before use.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws if unbind runs twice. Clearing the reference makes a repeated
        // onDestroyView harmless.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setOnDialogClickListener(BaseDialogFragment.OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }


    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need. T is the type of the value handed to onRightClick.
     */
    public static class OnDialogClickListener<T> {

        public void onDismiss() {

        }

        public void onBack() {

        }

        public void onLeftClick() {

        }

        public void onRightClick(T t) {

        }
    }

}
