package com.solvonex.albummanagement.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;

/**
 * Dialog with a native ad telling that the delete is done; the hide dialogs show their own message.
 */
public class DeleteFinishFragment extends DialogFragment implements View.OnClickListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.delete_fragment_finish, null);
        ((TextView) inflate.findViewById(R.id.tv_content)).setText(message());
        FrameLayout ad_delete = inflate.findViewById(R.id.ad_delete);
        inflate.findViewById(R.id.close).setOnClickListener(this);

        AdsUtils.loadNativeNoAnm(ad_delete.getContext(), ad_delete, "deleteFinish_n", 0, AdsUtils.NATIVE_250);
        Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
        dialog.setContentView(inflate);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.dimAmount = 0.8f;
        window.setAttributes(attributes);
        return dialog;
    }

    protected int message() {
        return R.string.delete_finish;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
