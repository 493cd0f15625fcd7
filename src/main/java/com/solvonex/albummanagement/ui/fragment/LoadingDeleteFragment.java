/*
 * Shows a non-cancellable loading dialog over a transparent window while a delete runs. Its cancel
 * button posts a DeleteEvent with code 122 on EventBus, then dismisses the dialog. ButterKnife
 * binds the loading view and the click handler in onCreateView and releases them in onDestroyView.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.event.DeleteEvent;
import com.solvonex.albummanagement.view.LoadingView;

import org.greenrobot.eventbus.EventBus;

public class LoadingDeleteFragment extends DialogFragment {

    @BindView(R.id.lv_loading)
    LoadingView lvLoading;
    private Unbinder unbinder;

    public static LoadingDeleteFragment getInstance() {
        return new LoadingDeleteFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, leaving the cancel button as the
        // way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs; its transparent background leaves only
        // the layout content visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.loading_delete, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null-checked because onDestroyView may already have cleared the bound view.
        if (lvLoading != null) {
            lvLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only set in onCreateView, hence the check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                /*取消删除*/
                DeleteEvent event = new DeleteEvent(122);
                // Subscribers hear of the cancel before the dialog closes;
                // dismissAllowingStateLoss still dismisses after the host has saved its state.
                EventBus.getDefault().post(event);
                dismissAllowingStateLoss();
                break;
        }
    }
}
