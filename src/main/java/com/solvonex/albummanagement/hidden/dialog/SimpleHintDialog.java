/*
 * Non-cancelable two-button hint dialog whose message and button labels are string resource ids.
 * showDialog creates the dialog and stores the ids, the FragmentManager and the listener in
 * fields, then adds it through a transaction. Each button first dismisses, then notifies the
 * listener. dismiss removes the fragment through the stored manager before the normal dismissal.
 */
package com.solvonex.albummanagement.hidden.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvonex.albummanagement.R;

public class SimpleHintDialog extends BaseDialogFragment {

    private FragmentManager fragmentManager;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    /**
     * String resource ids, resolved only in onViewCreated. Values never set stay 0.
     */
    private int content, leftText, rightText;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple_hint;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not close it. Only the two buttons do.
        setCancelable(false);
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // An invalid id, such as 0, makes getString throw. The catch stops at the first failure,
        // so that label and any later ones keep their layout text.
        try {
            mTvContent.setText(getString(content));
            mTvCancel.setText(getString(leftText));
            mTvSure.setText(getString(rightText));
        } catch (Exception e) {

        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not cancelable, so both buttons close it, also when it was
                // restored after a recreate without its listener.
                dismiss();
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onLeftClick();
                }
            }
        });

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnDialogClickListener != null) {
                    // No value accompanies the confirm action, so null is passed as the typed
                    // argument.
                    mOnDialogClickListener.onRightClick(null);
                }
            }
        });
    }

    /**
     * If fragmentManager is null or the transaction fails, the exception is printed. The created
     * but unshown dialog is still returned. commitAllowingStateLoss avoids throwing after the
     * host's state is saved, at the risk that the add is not restored.
     */
    public static SimpleHintDialog showDialog(FragmentManager fragmentManager, int content, int leftText, int rightText, BaseDialogFragment.OnDialogClickListener mOnDialogClickListener) {
        SimpleHintDialog dialog = null;
        try {
            dialog = new SimpleHintDialog();
            dialog.fragmentManager = fragmentManager;
            dialog.content = content;
            dialog.leftText = leftText;
            dialog.rightText = rightText;
            dialog.mOnDialogClickListener = mOnDialogClickListener;
            fragmentManager.beginTransaction().add(dialog, "SimpleHintDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        try {
            if (fragmentManager != null) {
                // When the stored manager is null, the explicit remove is skipped and only
                // super.dismiss runs. The try keeps a failing removal from crashing the click
                // handler.
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
