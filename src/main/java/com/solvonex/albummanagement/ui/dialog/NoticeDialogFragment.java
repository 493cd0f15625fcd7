/*
 * Notice dialog with a title, a message and confirm and cancel buttons; the message comes either
 * as literal text or as a string resource. One of the two showDialog factories fills the fields,
 * then baseShow sets lifeCycle, tag and callback and adds the fragment to the given
 * FragmentManager; initViews applies everything once the views are bound. Titles, message, labels
 * and the cancelable flag are saved to and restored from instance state. Button colors go into the
 * arguments bundle if they are set before the views exist. A button tap runs the matching base
 * callback and then dismisses; tapping the root only dismisses.
 */
package com.solvonex.albummanagement.ui.dialog;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentInActivityLifeCycle;

public class NoticeDialogFragment extends BaseTipDialogFragment {

    @BindView(R.id.dialog_root)
    LinearLayout mDialogRoot;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.tv_done)
    TextView mTvDone;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    /**
     * Literal message text, shown only when mMessage is 0.
     */
    String message;

    @StringRes
    private int mTitle;
    @StringRes
    private int mMessage;
    @StringRes
    private int mOk;
    @StringRes
    private int mCancel;

    /**
     * Argument keys for button colors that are set before the views are bound.
     */
    private final String ARG_DONE_COLOR = "arg_done_color";
    private final String ARG_CANCEL_COLOR = "arg_cancel_color";
    /**
     * Kept in a field so it can be saved with instance state and applied again in initViews.
     */
    boolean cancelable;

    public NoticeDialogFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_notice;
    }

    @Override
    protected void initViews() {
        // This setting also decides whether the base back-key handler runs onCancel after
        // dismissing.
        setCancelable(cancelable);
        // mTitle, mOk and mCancel are passed to setText as resource ids; an id of 0 makes setText
        // throw Resources.NotFoundException, so callers must give all three.
        mTvTitle.setText(mTitle);
        if (mMessage == 0) {
            mTvMessage.setText(message);
        } else {
            mTvMessage.setText(mMessage);
        }
        mTvDone.setText(mOk);
        mTvCancel.setText(mCancel);

        // Colors are applied only when an arguments bundle exists; a missing key falls back to
        // color_6A6B6C for done and colorAccent for cancel. For example, setOkColor called right
        // after showDialog, while the add is still pending, is stored here and applied now.
        if (getArguments() != null) {
            mTvDone.setTextColor(getArguments().getInt(ARG_DONE_COLOR, getResources().getColor(R.color.color_6A6B6C)));
            mTvCancel.setTextColor(getArguments().getInt(ARG_CANCEL_COLOR, getResources().getColor(R.color.colorAccent)));
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment is built with the empty constructor, so the values set by the
        // factories come back from the saved bundle instead.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getInt("notice_title");
            mMessage = savedInstanceState.getInt("notice_message_res");
            message = savedInstanceState.getString("notice_message");
            mOk = savedInstanceState.getInt("notice_ok");
            mCancel = savedInstanceState.getInt("notice_cancel");
            cancelable = savedInstanceState.getBoolean("notice_cancelable");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("notice_title", mTitle);
        outState.putInt("notice_message_res", mMessage);
        outState.putString("notice_message", message);
        outState.putInt("notice_ok", mOk);
        outState.putInt("notice_cancel", mCancel);
        outState.putBoolean("notice_cancelable", cancelable);
    }

    /**
     * Set by the factories. After recreation it is null, and dismiss then relies on super.dismiss
     * alone.
     */
    private FragmentManager mFragmentManager;

    @Override
    public void dismiss() {
        // Removes this fragment through the manager with commitAllowingStateLoss, then calls the
        // framework dismiss. Any exception, such as one from dismissing after state was saved, is
        // printed and swallowed.
        try {
            if (mFragmentManager != null) {
                mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping the root dismisses without notifying the callback or releasing the dialog from its
     * host.
     */
    @OnClick(R.id.dialog_root)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_root:
                dismiss();
                break;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            // Callback first, then dismiss. onCancel and onClickConfirm come from the base class,
            // which also releases the dialog from its host.
            case R.id.tv_cancel:
                onCancel();
                dismiss();
                break;
            case R.id.tv_done:
                onClickConfirm();
                dismiss();
                break;
        }
    }

    /**
     * Returns the instance even if baseShow throws, since dialog is assigned before that call; it
     * is null only if the constructor itself fails.
     */
    public static <T extends IDialogFragmentInActivityLifeCycle> NoticeDialogFragment showDialog(T lifeCycle, FragmentManager manager, @StringRes int title, String message, @StringRes int ok, @StringRes int cancel, boolean cancelable, IDialogFragmentCallback callback) {
        NoticeDialogFragment dialog = null;
        try {
            NoticeDialogFragment instance = new NoticeDialogFragment();
            dialog = instance;
            instance.message = message;
            instance.mFragmentManager = manager;
            instance.cancelable = cancelable;
            baseShow(instance, lifeCycle, title, ok, cancel, cancelable, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static <T extends IDialogFragmentInActivityLifeCycle> NoticeDialogFragment showDialog(T lifeCycle, FragmentManager manager, @StringRes int title, @StringRes int message, @StringRes int ok, @StringRes int cancel, boolean cancelable, IDialogFragmentCallback callback) {
        NoticeDialogFragment dialog = null;
        try {
            NoticeDialogFragment instance = new NoticeDialogFragment();
            dialog = instance;
            instance.mFragmentManager = manager;
            instance.mMessage = message;
            instance.cancelable = cancelable;
            baseShow(instance, lifeCycle, title, ok, cancel, cancelable, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static <T extends IDialogFragmentInActivityLifeCycle> void baseShow(NoticeDialogFragment instance, T lifeCycle, @StringRes int title, @StringRes int ok, @StringRes int cancel, boolean cancelable, IDialogFragmentCallback callback) {
        instance.lifeCycle =  lifeCycle;
        // TAG is the base class's static, the simple name of BaseTipDialogFragment, so every
        // notice dialog is released under that same key.
        instance.tag = TAG;
        instance.mTitle = title;
        instance.mOk = ok;
        instance.mCancel = cancel;
        instance.cancelable = cancelable;

        instance.setCallback(callback);
        // Reads mFragmentManager, so the instance must have it set before this call.
        // "NoticeDialog" is the fragment tag in the manager and is separate from the release tag
        // above.
        instance.mFragmentManager.beginTransaction().add(instance, "NoticeDialog").commitAllowingStateLoss();
    }

    /**
     * Before the views are bound, and again after unbind, mTvDone is null, so the color goes into
     * arguments for initViews to apply. Otherwise it is set on the view directly. The int is boxed
     * to an Integer, so setArgumentValue stores it with putInt.
     */
    public void setOkColor(@ColorInt int color) {
        if (mTvDone != null) {
            mTvDone.setTextColor(color);
        } else {
            setArgumentValue(ARG_DONE_COLOR, color);
        }
    }

    /**
     * Same two paths as setOkColor, applied to the cancel label.
     */
    public void setCancelColor(@ColorInt int color) {
        if (mTvCancel != null) {
            mTvCancel.setTextColor(color);
        } else {
            setArgumentValue(ARG_CANCEL_COLOR, color);
        }
    }
}
