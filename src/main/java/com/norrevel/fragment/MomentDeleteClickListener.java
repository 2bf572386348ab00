package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrevel.network.NetShareFile;

/**
 * Asks for confirmation before deleting a moment. The result removes the row that holds the file;
 * the position is kept for its log.
 */
class MomentDeleteClickListener implements View.OnClickListener {
    final MomentAdapter adapter;
    final NetShareFile file;

    final RecyclerView.ViewHolder holder;
    final int position;

    MomentDeleteClickListener(MomentAdapter adapter, NetShareFile file, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(DialogStyle.NOTITLE);
        dialog.setCallback(new MomentDeleteDialogCallback(this, dialog));
        dialog.show(adapter.activity);
    }
}
