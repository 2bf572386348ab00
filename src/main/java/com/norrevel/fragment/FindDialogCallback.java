/*
 * Fills in the watch-confirmation dialog's texts and handles its buttons for FindFragment. Confirm
 * hides the empty and refresh views and requests data. Cancel shows them and wires the refresh
 * view to the fragment's click handler.
 */
package com.norrevel.fragment;

import android.view.View;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;

class FindDialogCallback implements SimpleDialogCallback{
    final FindFragment findFragment;
    final SimpleDialogFragment dialog;

    FindDialogCallback(FindFragment findFragment, SimpleDialogFragment dialog){
        this.findFragment=findFragment;
        this.dialog=dialog;
    }

    @Override
    public void onShow() {

        // Texts are set only while the fragment is attached, so a detached fragment shows the
        // dialog unfilled.
        if(!findFragment.isAdded())
            return;

        dialog.setTitle(BeeApplication.getInstance().getString(R.string.find_watch));
        dialog.setContent(BeeApplication.getInstance().getString(R.string.find_continue));
        dialog.setPosBtn(BeeApplication.getInstance().getString(R.string.find_confirm));
        dialog.setNegBtn(BeeApplication.getInstance().getString(R.string.find_cancel));
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onButtonClick(DialogButton button) {
        switch (button){
            // Only Positive and Negative are handled. Any other button does nothing.
            case Positive:
                findFragment.mEmpty.setVisibility(View.GONE);
                findFragment.mRefresh.setVisibility(View.GONE);
                findFragment.requestData();
                break;
            case Negative:
                findFragment.mEmpty.setVisibility(View.VISIBLE);
                findFragment.mRefresh.setVisibility(View.VISIBLE);
                // Setting the fragment as the click listener lets a tap on the refresh view start
                // a new attempt.
                findFragment.mRefresh.setOnClickListener(findFragment);
                break;
        }
    }
}
