package com.solvonex.albummanagement.ui.fragment;

import com.solvonex.albummanagement.R;

/**
 * Dialog with a native ad telling that the previewed photo was hidden.
 */
public class HiddenPhotosOverFragment extends DeleteFinishFragment {

    @Override
    protected int message() {
        return R.string.hidden_finish;
    }
}
