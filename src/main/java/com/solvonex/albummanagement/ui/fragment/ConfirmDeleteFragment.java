/*
 * Shows a confirmation dialog before a delete. It previews up to three of the selected photos and
 * offers a move-to-bin checkbox. The factory methods store the selection and an optional photo
 * type in the arguments, and onCreate reads them back. onCreateView binds the views and loads the
 * previews. On confirm, the selection goes to the PhotoUpImageItemManager singleton, and the host
 * activity gets result code 123 with deleteType and photoType, then finishes.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;

import java.util.ArrayList;

public class ConfirmDeleteFragment extends DialogFragment {

    /**
     * Argument key for the parcelable list of selected photos; the photo type uses the literal key
     * "photoType" instead.
     */
    private static final String PHOTO_DATA = "photo_data";
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.cb_move_to_bin)
    CheckBox cbMoveToBin;
    Unbinder unbinder;

    private ArrayList<PhotoUpImageItem> selectedItems;
    /**
     * Stays 0 when the one-argument factory was used, because Bundle.getInt returns 0 for a
     * missing key.
     */
    private int photoType = 0;

    /**
     * Stores only the selection, so onCreate later reads photoType as 0.
     */
    public static ConfirmDeleteFragment getInstance(ArrayList<PhotoUpImageItem> selectedItems) {
        ConfirmDeleteFragment fragment = new ConfirmDeleteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PHOTO_DATA, selectedItems);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ConfirmDeleteFragment getInstance(ArrayList<PhotoUpImageItem> selectedItems, int photoType) {
        ConfirmDeleteFragment fragment = new ConfirmDeleteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PHOTO_DATA, selectedItems);
        bundle.putInt("photoType", photoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, back presses and outside taps do nothing, so the dialog closes
        // only through its two buttons.
        setCancelable(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedItems = arguments.getParcelableArrayList(PHOTO_DATA);
            photoType = arguments.getInt("photoType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.confirm_delete, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound fields and click
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // i counts filled preview slots. With five items, j = 0, 1, 2 fill iv1, iv2 and iv3, and
        // at j = 3 i is 3, so the method returns. With two items, iv3 is left unloaded.
        int i = 0;
        for (int j = 0; j < selectedItems.size(); j++) {
            if (i == 0) {
                Glide.with(this).load(selectedItems.get(j).getImagePath()).into(iv1);
                i++;
            } else if (i == 1) {
                Glide.with(this).load(selectedItems.get(j).getImagePath()).into(iv2);
                i++;
            } else if (i == 2) {
                Glide.with(this).load(selectedItems.get(j).getImagePath()).into(iv3);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; calling unbind twice throws.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel sends no result and falls through to the dismiss after the switch.
            case R.id.btn_cancel:
                break;
            case R.id.btn_confirm:
                // With no selection the dialog just closes, and the activity gets no result.
                if (selectedItems == null) {
                    dismissAllowingStateLoss();
                    return;
                }
                Intent intent = new Intent();
                // deleteType is 1 when the move-to-bin box is checked and 0 otherwise.
                if (cbMoveToBin.isChecked()) {
                    intent.putExtra("deleteType", 1);
                } else {
                    intent.putExtra("deleteType", 0);
                }

                intent.putExtra("photoType", photoType);
                // The selected items reach the receiver through the manager singleton, not through
                // the intent.
                PhotoUpImageItemManager.getInstance().setData(selectedItems);
                // If the fragment is detached, no result is set, but the dialog is still dismissed
                // below.
                if (getActivity() != null) {
                    getActivity().setResult(123, intent);
                    getActivity().finish();
                }
                break;
            // Any other id returns before the dismiss, so the dialog stays open.
            default:
                return;
        }
        dismissAllowingStateLoss();
    }
}
