package com.solvonex.albummanagement.cloud.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.util.ToastUtils;

/**
 * Base screen: onCreate runs the setup hooks in a fixed order (layout, views, data, loading,
 * listeners); each subclass overrides the four it needs. Also offers a shared loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局
        initContent();
        setupLayout();
        initLayout();
        initView();
        // A layout hook that already finished the screen (e.g. missing extras) ends setup here.
        if (isFinishing()) {
            return;
        }
        // 控件
        initTitle();
        initViews();
        // 数据
        initData();
        setupAdapter();
        initRecycler();
        initFragments();
        initAdapter();
        initAd();
        loadData();
        loadFileList();
        loadCloudImages();
        startUpload();
        // 监听
        setListeners();
        bindListeners();
        initListeners();
        initListener();
    }

    protected void initContent() {
    }

    protected void setupLayout() {
    }

    protected void initLayout() {
    }

    protected void initView() {
    }

    protected void initTitle() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setupAdapter() {
    }

    protected void initRecycler() {
    }

    protected void initFragments() {
    }

    protected void initAdapter() {
    }

    protected void initAd() {
    }

    protected void loadData() {
    }

    protected void loadFileList() {
    }

    protected void loadCloudImages() {
    }

    protected void startUpload() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        loadingDialog = null;
        super.onDestroy();
    }
}
