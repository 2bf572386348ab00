/*
 * Opens a local video in an external player and returns to its caller once that player is left.
 * onCreate reads the path and an optional video id from the extras and starts an ACTION_VIEW
 * intent. The first onResume follows creation, so the second one marks the return from the player.
 * At that point the video id is passed back with RESULT_OK and the activity finishes.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.alterel.snapshare.R;

import java.io.File;

public class TempActivity extends BaseActivity {

    /**
     * Counts onResume calls: 1 is the first display and 2 is the return from the player.
     */
    private int resumeCount;

    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before setContentView, because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_temp);
        String videoPath = getIntent().getExtras().getString("netvideo_path_extra");
        if (getIntent().hasExtra("netvideo_videoid")) {
            this.videoId = getIntent().getExtras().getString("netvideo_videoid");
        }

        openVideoFile(videoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumeCount += 1;

        // If no player was started, for example because the file is missing, the count stays at 1
        // until some other pause and resume.
        if (this.resumeCount >= 2) {
            Intent intent = new Intent();
            // videoId is null when the extra was absent.
            intent.putExtra("netvideo_videoid", this.videoId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void openVideoFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent;
            File file = new File(path);
            // A missing file returns without starting anything, which leaves this activity on
            // screen.
            if (!file.exists()) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "video/*");
            //forbid the animation of launching the second activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
