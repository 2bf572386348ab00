package com.alterel.snapshare.misc;

import com.alterel.snapshare.R;

/**
 * The string ids the engine's catalogue and file server use.
 */
public class StringResIds {
    public static final int groupTitle = R.string.group_title;
    public static final int appsTitle = R.string.apps_title;
    public static final int apkTitle = R.string.apk_title;
    public static final int systemAppsTitle = R.string.system_apps_title;
    public static final int movieVideosTitle = R.string.movie_videos_title;
    public static final int otherVideosTitle = R.string.other_videos_title;
    public static final int sizeBytes = R.string.size_bytes;
    public static final int sizeKb = R.string.size_kb;
    public static final int sizeMb = R.string.size_mb;
    public static final int sizeGb = R.string.size_gb;
    public static final int ebookTitle = R.string.ebook_title;
    public static final int docTitle = R.string.doc_title;
    public static final int sheetTitle = R.string.sheet_title;
    public static final int slidesTitle = R.string.slides_title;
    public static final int archiveTitle = R.string.archive_title;
    public static final int audioMusicTitle = R.string.audio_music_title;
    public static final int audioRecordingTitle = R.string.audio_recording_title;
    public static final int audioCallRecordingTitle = R.string.audio_call_recording_title;
    public static final int audioMessengerTitle = R.string.audio_messenger_title;
    public static final int audioRingtoneTitle = R.string.audio_ringtone_title;
    public static final int html_downloading = R.string.html_downloading;
    public static final int html_apk_name = R.string.html_apk_name;
    public static final int html_downloaded_complete = R.string.html_downloaded_complete;
    public static final int html_copyright = R.string.html_copyright;
    public static final int html_check_notification_bar = R.string.html_check_notification_bar;
}
