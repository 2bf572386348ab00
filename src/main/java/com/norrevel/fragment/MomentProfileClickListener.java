/*
 * Opens the uploader's moment profile when their entry is tapped, passing the file's user id,
 * name, head path and file count as extras.
 */
package com.norrevel.fragment;

import android.content.Intent;
import android.view.View;

import com.norrevel.activity.ProfileMomentActivity;
import com.norrevel.network.NetShareFile;

class MomentProfileClickListener implements View.OnClickListener {
    final MomentAdapter adapter;
    final NetShareFile file;
    MomentProfileClickListener(MomentAdapter adapter, NetShareFile file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // The extras are read from the file at tap time, not at bind time.
        Intent i = new Intent(adapter.activity, ProfileMomentActivity.class);
        i.putExtra("user_open_id", file.userId);
        i.putExtra("username", file.userName);
        i.putExtra("user_head_path", file.userHead);
        i.putExtra("user_head_iconindex", file.fileCount);
        adapter.activity.startActivity(i);
    }
}
