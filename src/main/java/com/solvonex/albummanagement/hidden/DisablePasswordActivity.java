package com.solvonex.albummanagement.hidden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.hidden.view.screenview.ScreenLockViewWithPassWord;
import com.solvonex.albummanagement.ui.activity.HiddenPhotosActivity;

/**
 * Asks for the vault password with the lock view; a correct entry opens the hidden photos and
 * closes this screen.
 */
public class DisablePasswordActivity extends AppCompatActivity implements ScreenLockViewWithPassWord.OnDisablePasswordListener {

    @BindView(R.id.screen_view)
    ScreenLockViewWithPassWord mScreenView;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_password);
        mUnbinder = ButterKnife.bind(this);
        mScreenView.setOnDisablePasswordListener(this);
    }

    @Override
    public void disablePassword() {
        startActivity(new Intent(this, HiddenPhotosActivity.class));
        finish();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        mScreenView.setOnDisablePasswordListener(null);
        mUnbinder.unbind();
        super.onDestroy();
    }
}
