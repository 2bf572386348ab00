/*
 * Runs the dialog offered when a moment cannot be played, letting the user download it instead. It
 * keeps everything downloadFile needs, so a positive answer starts the download directly and a
 * negative answer closes the dialog.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;
import com.norrevel.network.NetShareFile;

class MomentDownloadDialogCallback implements SimpleDialogCallback {
    final MomentAdapter adapter;
    final SimpleDialogFragment fragment;

    /**
     * Captured when the dialog is created. If the list changes before the user answers, position
     * can point at a different row.
     */
    final NetShareFile file;
    final NetShareFile.ShareFile shareFile;
    final BaseMomentViewHolder holder;
    final int position;

    MomentDownloadDialogCallback(MomentAdapter adapter, SimpleDialogFragment fragment, NetShareFile file, NetShareFile.ShareFile shareFile, BaseMomentViewHolder holder, int position) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.file = file;
        this.shareFile = shareFile;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onShow() {
        fragment.setTitle(BeeApplication.getInstance().getString(R.string.moment_dialog));
        fragment.setContent(BeeApplication.getInstance().getString(R.string.moment_cantplay));
        fragment.setPosBtn(BeeApplication.getInstance().getString(R.string.moment_download));
        fragment.setNegBtn(BeeApplication.getInstance().getString(R.string.moment_cancel));
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onButtonClick(DialogButton which) {
        switch (which) {
            case Positive:
                // Unlike MobileDownloadDialogCallback, this does not disable the download button,
                // change shareStatus or send a report before downloading.
                adapter.downloadFile(file, shareFile, holder, position);
                break;
            case Negative:
                fragment.dismiss();
                break;
        }
    }
}
