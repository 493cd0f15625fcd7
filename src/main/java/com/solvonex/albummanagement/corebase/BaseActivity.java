package com.solvonex.albummanagement.corebase;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvonex.albummanagement.ui.dialog.BaseTipDialogFragment;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentInActivityLifeCycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for most screens: binds ButterKnife views once the content view is set, shows a blocking
 * loading dialog and keeps the tip dialogs it shows by tag so they can be looked up and released.
 */
public abstract class BaseActivity extends AppCompatActivity implements IDialogFragmentInActivityLifeCycle<BaseTipDialogFragment> {

    protected Context context;
    protected Context mContext;
    private ProgressDialog mLoadingDialog;
    private final Map<String, BaseTipDialogFragment> mDialogFragments = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addDialogFragment(String show, BaseTipDialogFragment instance) {
        mDialogFragments.put(show, instance);
    }

    @Override
    public BaseTipDialogFragment getDialogFragment(String show) {
        return mDialogFragments.get(show);
    }

    /**
     * Forgets the dialog kept under the tag and dismisses it if it is still attached.
     */
    @Override
    public void releaseDialogFragment(String show) {
        BaseTipDialogFragment fragment = mDialogFragments.remove(show);
        if (fragment != null && fragment.getFragmentManager() != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        mDialogFragments.clear();
        super.onDestroy();
    }
}
