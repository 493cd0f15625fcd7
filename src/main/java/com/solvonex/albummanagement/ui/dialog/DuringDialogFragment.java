/*
 * Progress dialog that cannot be cancelled. It shows a title and a determinate progress bar: the
 * bar's maximum is fixed at creation, and callers push its value through setProgress. One of the
 * two show factories creates the fragment and adds it to a FragmentManager. The cancel icon
 * notifies the callback and dismisses.
 */
package com.solvonex.albummanagement.ui.dialog;

import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentInActivityLifeCycle;

public class DuringDialogFragment extends BaseTipDialogFragment {
    public static final String TAG = DuringDialogFragment.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.pb2)
    ProgressBar mPb2;
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    /**
     * Only the second show factory sets this. With the first it stays 0, and because the bar
     * clamps progress to its max, the bar then stays empty.
     */
    int maxProgress;
    @StringRes
    private int mTitleRes;

    public DuringDialogFragment() {
    }

    /**
     * Title and callback are kept in plain fields rather than arguments. commitAllowingStateLoss
     * lets the add go through even after the manager has saved its state.
     */
    public static <T extends IDialogFragmentInActivityLifeCycle> DuringDialogFragment show(T lifeCycle ,FragmentManager fromManager, @StringRes int titleRes, IDialogFragmentCallback callback) {
        DuringDialogFragment fragment = new DuringDialogFragment();
        fragment.callback = callback;
        fragment.mTitleRes = titleRes;
        fromManager.beginTransaction().add(fragment, "DuringDialogFragment").commitAllowingStateLoss();
        return fragment;
    }

    public static <T extends IDialogFragmentInActivityLifeCycle> DuringDialogFragment show(T lifeCycle ,FragmentManager fromManager, @StringRes int titleRes, int progress, IDialogFragmentCallback callback) {
        DuringDialogFragment fragment = new DuringDialogFragment();
        fragment.callback = callback;
        fragment.mTitleRes = titleRes;
        fragment.maxProgress = progress;
        fromManager.beginTransaction().add(fragment, "DuringDialogFragment").commitAllowingStateLoss();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_during;
    }

    @Override
    protected void initViews() {
        // 0 means no title resource was given, so the layout's own text is kept.
        if (mTitleRes != 0) {
            mTvTitle.setText(mTitleRes);
        }
        // Only mPb2 is made determinate; mPb is left as the layout defines it.
        mPb2.setIndeterminate(false);
        mPb2.setMax(maxProgress);
        // Not cancelable, so the base back-key handler only dismisses and never runs onCancel;
        // touching outside does not cancel either.
        setCancelable(false);
    }

    @OnClick(R.id.iv_cancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Calls the callback directly rather than the base onCancel(), so no host release
                // happens here. The dismiss sits inside the null check, so without a callback the
                // icon does nothing.
                if (callback !=null){
                    callback.onCancel();
                    dismiss();
                }
                break;
        }
    }

    public void setProgress(int percentage){
        // mPb2 is null before views are bound and after unbind, so progress sent at those times is
        // dropped. The bar clamps values above maxProgress: with max 100, a call with 150 shows
        // 100.
        if (mPb2 != null) {
            mPb2.setProgress(percentage);
        }
    }
}
