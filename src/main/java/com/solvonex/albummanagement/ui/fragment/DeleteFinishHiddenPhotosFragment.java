package com.solvonex.albummanagement.ui.fragment;

import com.solvonex.albummanagement.R;

/**
 * Dialog with a native ad telling that the photos were moved to the privacy space.
 */
public class DeleteFinishHiddenPhotosFragment extends DeleteFinishFragment {

    @Override
    protected int message() {
        return R.string.hidden_finish;
    }
}
