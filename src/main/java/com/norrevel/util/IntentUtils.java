package com.norrevel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that open a file or link in another app.
 */
public class IntentUtils {
	public static Intent getAudioIntent(File file) {
		return getViewIntent(file, "audio/*");
	}

	public static Intent getVideoIntent(File file) {
		return getViewIntent(file, "video/*");
	}

	public static Intent getImageIntent(File file) {
		return getViewIntent(file, "image/*");
	}

	/** Opens an app's link (its store or download page); null when nothing on the device opens it. */
	public static Intent getApkIntent(String url, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		return intent.resolveActivity(activity.getPackageManager()) != null ? intent : null;
	}

	private static Intent getViewIntent(File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}
}
