/*
 * Shows a dialog after a delete finishes: a native ad and a close button. The view is built in
 * onCreateDialog and the window is sized to full width and content height over a dimmed
 * background. However the dialog is dismissed, including through the close button, onDismiss opens
 * HiddenPhotosActivity if the fragment still has an activity.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.ui.activity.HiddenPhotosActivity;

public class DeleteFinishHiddenPhotosUnlockFragment extends DialogFragment implements View.OnClickListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because it becomes the dialog's content view just below.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.delete_fragment_hidden_photo_unlock, null);
        FrameLayout ad_delete = inflate.findViewById(R.id.ad_delete);
        inflate.findViewById(R.id.close).setOnClickListener(this);

        // Loads a native ad of the NATIVE_250 kind into the ad_delete container under the
        // placement name "deleteFinish_n".
        AdsUtils.loadNativeNoAnm(ad_delete.getContext(), ad_delete, "deleteFinish_n", 0, AdsUtils.NATIVE_250);
        Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
        dialog.setContentView(inflate);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The window fills the screen width and wraps the content height, and the area behind it
        // is dimmed by 0.8.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.dimAmount = 0.8f;
        window.setAttributes(attributes);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, not only the close button, so each path leads to
        // HiddenPhotosActivity; the activity check avoids starting it from a detached fragment.
        super.onDismiss(dialog);
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), HiddenPhotosActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismissAllowingStateLoss();
                break;
            // Clicks on any other view are ignored.
            default:
                break;
        }
    }
}
