package com.norrevel.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the album picker; the picture comes back to MyInfoActivity under request code 4.
 */
class MyInfoAlbumClickListener implements View.OnClickListener {
    final MyInfoActivity activity;

    MyInfoAlbumClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 4);
    }
}
