/*
 * Shows a screen whose content area holds a CollageFragmentFloderNew and whose back button closes
 * it. setupLayout inflates the layout and binds the views, initData adds the fragment, and
 * bindListeners wires the back button.
 */
package com.solvonex.albummanagement.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.ui.fragment.CollageFragmentFloderNew;

public class PuzzleActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_puzzle);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // A new fragment is added only when fl_content holds none yet, such as a restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            CollageFragmentFloderNew collageFragment = new CollageFragmentFloderNew();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, collageFragment).commit();
        }
    }

    @Override
    protected void bindListeners() {
        mIvBack.setOnClickListener(this);
    }

    /**
     * Only mIvBack has this listener, and every click finishes the activity whatever its id is.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        finish();
    }
}
