/*
 * Displays a feed of shared posts held as NetShareFile entries. Each row uses one of four layouts
 * chosen by infoType. A row shows the poster's avatar, name, description and age, plus open,
 * download, progress or delete controls that depend on mode, on whether the files are already
 * under the receive directory, and on shareStatus. Downloads go through ShareRequester with
 * per-file progress callbacks, and downloaded files are opened through IntentUtils intents. Click
 * trackers are keyed by infoId: prepareTrackers should run before binding so each row can tag its
 * tracker, and reportStats sends them all.
 */
package com.norrevel.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.collection.GroupedMap;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.text.FileSizeFormatter;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.network.NetShareFile;
import com.norrevel.network.ShareRequester;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.report.share.ShareFeedClickReport;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.IntentUtils;
import com.norrevel.util.LogUtils;
import com.norrevel.util.ProfileCacheUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each bound row gets fresh listener objects built from this adapter plus the item, its first
 * share file and, for most of them, the holder and position.
 */
public class MomentAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Codes compared with NetShareFile.infoType; openFile's switch repeats the literal values 2,
     * 1, 3 and 4 rather than using these fields.
     */
    private final int voiceType = 2;
    private final int apkType = 1;
    private final int apkAltType = 1;
    private final int voiceAltType = 2;
    private final int videoType = 3;
    private final int imageType = 4;
    /**
     * Values given to setUgcType on image rows (fileTypeA) and voice rows (fileTypeB); video and
     * apk rows pass the literals 4 and 3 directly.
     */
    private final int fileTypeA = 1;
    private final int fileTypeB = 2;

    /**
     * Compared only with 19: at 19 rows show a delete button, and any other value shows the
     * open/download/progress controls.
     */
    int mode;

    List items;
    FragmentActivity activity;
    Handler mainHandler;
    DownloadCallback listener;

    /**
     * One ShareFeedClickReport per infoId, created by prepareTrackers, tagged in onBindViewHolder
     * and sent by reportStats.
     */
    Map trackers  = new GroupedMap();

    private LayoutInflater inflater;

    public MomentAdapter(final FragmentActivity activity, List items, int mode, DownloadCallback callback) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.mode = mode;
        // Built on the activity's main looper, so anything posted to it runs on the UI thread.
        this.mainHandler = new Handler(activity.getMainLooper());
        this.listener = callback;
    }

    /**
     * Appends a page of rows and notifies only the inserted range, so existing rows are not
     * rebound; null or empty input changes nothing and sends no notification.
     */
    public void addItems(List items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = 0;
        int end = 0;
        // With no list yet, the passed list itself becomes the backing list and is not copied, so
        // later addAll and clear calls act on the caller's list.
        if (this.items == null) {
            end = items.size();
            this.items = items;
        } else {
            start = this.items.size();
            end = start + items.size();
            this.items.addAll(items);
        }
        // Example: 5 existing rows plus 3 new gives start 5 and end 8, so
        // notifyItemRangeInserted(5, 3).
        notifyItemRangeInserted(start, end - start);
    }

    /**
     * Clears the backing list in place and reports removal of every former position, from 0 up to
     * the old size.
     */
    public void clearItems() {
        if (items == null || items.isEmpty()) {
            return;
        }
        int end = items.size();
        items.clear();
        notifyItemRangeRemoved(0, end);
    }

    /**
     * Returns null for a null list or for a position outside 0 to size - 1, instead of throwing.
     */
    public NetShareFile getItem(int pos) {
        if (items != null) {
            if (pos < 0 || pos >= items.size()) {
                return null;
            }
            return (NetShareFile) items.get(pos);
        }
        return null;
    }

    /**
     * Calls report() on every tracker prepared so far; trackers stay in the map afterwards, so a
     * second call reports them again.
     */
    public void reportStats() {
        Iterator iter = trackers.values().iterator();
        while (iter.hasNext()) {
            ShareFeedClickReport report = (ShareFeedClickReport) iter.next();
            report.report();
        }
        LogUtils.logInfo("snapshare-zbh", "Report Data");
    }

    /**
     * Adds a tracker only for infoIds not already present, so calling this again after addItems
     * keeps existing trackers and their state; it needs items to be non-null.
     */
    public void prepareTrackers() {

        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            NetShareFile info = (NetShareFile) iter.next();
            if (!trackers.containsKey(info.infoId)) {
                ShareFeedClickReport report = new ShareFeedClickReport();
                trackers.put(info.infoId, report);
            }
        }
    }

    /**
     * Maps infoType 3, 2, 1 and 4 to the VIDEO, VOICE, APK and IMAGE ordinals of FileType;
     * onCreateViewHolder compares against the same ordinals.
     */
    @Override
    public int getItemViewType(int position) {
        NetShareFile file = (NetShareFile) items.get(position);
        if (file != null) {
            if (file.infoType == videoType) {
                return FileType.VIDEO.ordinal();
            } else if (file.infoType == voiceType) {
                return FileType.VOICE.ordinal();
            } else if (file.infoType == apkType) {
                return FileType.APK.ordinal();
            } else if (file.infoType == imageType) {
                return FileType.IMAGE.ordinal();
            }
        }
        // A null entry or an unknown infoType yields -1, which onCreateViewHolder sends to the
        // empty placeholder layout.
        return -1;
    }


    /**
     * Inflates without attaching to the parent (false), as RecyclerView requires; every view type
     * that matches no FileType ordinal, -1 included, gets the plain MomentViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == FileType.APK.ordinal()) {
            View view = inflater.inflate(R.layout.moment_item_apk, parent, false);
            holder = new ApkViewHolder(this, view);
        } else if (viewType == FileType.VOICE.ordinal()) {
            View view = inflater.inflate(R.layout.moment_item_vioce, parent, false);
            holder = new VoiceViewHolder(this, view);
        } else if (viewType == FileType.VIDEO.ordinal()) {
            View view = inflater.inflate(R.layout.moment_item_video, parent, false);
            holder = new VideoViewHolder(this, view);
        } else if (viewType == FileType.IMAGE.ordinal()) {
            View view = inflater.inflate(R.layout.moment_item_image, parent, false);
            holder = new ImageMomentViewHolder(this, view);
        } else {
            View view = inflater.inflate(R.layout.moment_empty_holder, parent, false);
            holder = new MomentViewHolder(this, view);
        }

        return holder;
    }

    /**
     * Binds only when the item has at least one share file and the first one is non-null; that
     * first file supplies the name, size, preview link and existence check for the whole row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        NetShareFile item = (NetShareFile) items.get(position);
        if (item != null && item.shareFiles != null && item.shareFiles.length != 0) {

            NetShareFile.ShareFile shareFile = item.shareFiles[0];
            if (shareFile != null) {
                // Null when prepareTrackers has not run for this infoId since the item was added;
                // the type-specific branches below check for that before tagging.
                ShareFeedClickReport report = (ShareFeedClickReport) trackers.get(item.infoId);

                if (holder instanceof BaseMomentViewHolder) {
                    String nickName = UserAccountManager.getInstance().getDeviceNick();
                    // When the poster's userId equals this device's nickname, ProfileCacheUtils
                    // supplies the avatar; otherwise the form of userHead decides which loader is
                    // used.
                    if (item.userId.equals(nickName)) {
                        ProfileCacheUtils.showAvatar(((BaseMomentViewHolder) holder).userIcon, true);
                    } else {
                        // An empty userHead, or one not starting with "http" in any letter case,
                        // goes to displayAvatar along with fileCount; a URL starting with http is
                        // loaded over HTTP with ico_avater_default as the fallback drawable.
                        if (TextUtils.isEmpty(item.userHead) || !item.userHead.toLowerCase(Locale.getDefault()).startsWith("http")) {
                            ImageUtils.displayAvatar(((BaseMomentViewHolder) holder).userIcon, item.fileCount, item.userHead, true);
                        } else {
                            ImageUtils.displayImageWithOptions(item.userHead, ((BaseMomentViewHolder) holder).userIcon, ImageScheme.HTTP, R.drawable.ico_avater_default, true,
                                    1, null);
                        }
                    }
                    ((BaseMomentViewHolder) holder).userIcon.setOnClickListener(new MomentProfileClickListener(this, item));

                    ((BaseMomentViewHolder) holder).userName.setText(item.userName);
                    ((BaseMomentViewHolder) holder).content.setText(item.description);
                    ((BaseMomentViewHolder) holder).userTime.setText(formatElapsed(System.currentTimeMillis(), item.createTime));


                    if (mode != 19) {
                        // userName and the file name are joined with no separator, for example
                        // "/share/" + "ann" + "a.jpg"; downloadFile, openOrConfirm and openFile
                        // build paths the same way, so all four must change together.
                        String filePath = SnapShareSettings.getInstance().getReceivePathDir() + "/share/" + item.userName + shareFile.name;
                        File f = new File(filePath);
                        boolean existFile = f.exists();
                        // an image moment only counts as present when every image is on disk
                        if (item.infoType == imageType) {
                            for (NetShareFile.ShareFile child : item.shareFiles) {
                                String shareFilePath = SnapShareSettings.getInstance().getReceivePathDir() + "/share/" + item.userName + child.name;
                                File shareFileF = new File(shareFilePath);
                                if (!shareFileF.exists()) {
                                    existFile = false;
                                }
                            }
                        }
                        // Files on disk show only the open button. If files are missing:
                        // STATUS_SHARED shows the progress bar, STATUS_PRIVATE shows open, and
                        // STATUS_NONE shows download. Any other status leaves these four views as
                        // the recycled holder last had them.
                        if (existFile) {
                            ((BaseMomentViewHolder) holder).progressBar.setVisibility(View.GONE);
                            ((BaseMomentViewHolder) holder).deleteButton.setVisibility(View.GONE);
                            ((BaseMomentViewHolder) holder).downloadButton.setVisibility(View.GONE);
                            ((BaseMomentViewHolder) holder).openButton.setVisibility(View.VISIBLE);
                        } else {
                            if (item.shareStatus == NetShareFile.STATUS_SHARED) {
                                ((BaseMomentViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                                ((BaseMomentViewHolder) holder).deleteButton.setVisibility(View.GONE);
                                ((BaseMomentViewHolder) holder).downloadButton.setVisibility(View.GONE);
                                ((BaseMomentViewHolder) holder).openButton.setVisibility(View.GONE);
                            } else if (item.shareStatus == NetShareFile.STATUS_PRIVATE) {
                                ((BaseMomentViewHolder) holder).progressBar.setVisibility(View.GONE);
                                ((BaseMomentViewHolder) holder).deleteButton.setVisibility(View
                                        .GONE);
                                ((BaseMomentViewHolder) holder).downloadButton.setVisibility(View
                                        .GONE);
                                ((BaseMomentViewHolder) holder).openButton.setVisibility(View.VISIBLE);
                            } else if (item.shareStatus == NetShareFile.STATUS_NONE) {
                                ((BaseMomentViewHolder) holder).progressBar.setVisibility(View.GONE);
                                ((BaseMomentViewHolder) holder).deleteButton.setVisibility(View
                                        .GONE);
                                ((BaseMomentViewHolder) holder).downloadButton.setVisibility(View
                                        .VISIBLE);
                                ((BaseMomentViewHolder) holder).openButton.setVisibility(View
                                        .GONE);
                            }
                        }
                    } else {
                        ((BaseMomentViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                        ((BaseMomentViewHolder) holder).openButton.setVisibility(View.GONE);
                        ((BaseMomentViewHolder) holder).downloadButton.setVisibility(View.GONE);
                        ((BaseMomentViewHolder) holder).progressBar.setVisibility(View.GONE);

                    }

                    // New listeners are attached on every bind, so a recycled holder never keeps
                    // callbacks pointing at its previous item or position.
                    if (mode != 19) {
                        ((BaseMomentViewHolder) holder).openButton.setOnClickListener(new MomentShareClickListener(this, item, shareFile));

                        ((BaseMomentViewHolder) holder).downloadButton
                                .setOnClickListener(new MomentOpenClickListener(this, holder, item, shareFile, position));

                    } else {
                        ((BaseMomentViewHolder) holder).deleteButton.setOnClickListener(new MomentDeleteClickListener(this, item, holder, position));

                    }


                    if (holder instanceof ImageMomentViewHolder) {
                        NetShareFile.ShareFile[] images = item.shareFiles;

                        // Caps the grid at nine cells: 12 images show the first 9, and 3 images
                        // give a count of 3.
                        int iconImageCount = 9 > images.length ? images.length : 9;
                        for (int i = 0; i < iconImageCount; i++) {
                            // Each case shows its own cell and hides every later one, so the final
                            // pass leaves exactly the first count cells visible. For 3 images,
                            // case 2 shows cell three and hides cells four to nine.
                            switch (i) {
                                case 0:
                                    ((ImageMomentViewHolder) holder).imageOne.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageOne, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    ((ImageMomentViewHolder) holder).imageTwo.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageThree.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageFour.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageFive.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSix.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSeven.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageEight.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    ((ImageMomentViewHolder) holder).imageTwo.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageTwo, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    ((ImageMomentViewHolder) holder).imageThree.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageFour.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageFive.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSix.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSeven.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageEight.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    ((ImageMomentViewHolder) holder).imageThree.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageThree, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    ((ImageMomentViewHolder) holder).imageFour.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageFive.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSix.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSeven.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageEight.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    ((ImageMomentViewHolder) holder).imageFour.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageFour, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    ((ImageMomentViewHolder) holder).imageFive.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSix.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSeven.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageEight.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    ((ImageMomentViewHolder) holder).imageFive.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageFive, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    ((ImageMomentViewHolder) holder).imageSix.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageSeven.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageEight.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.GONE);
                                    break;
                                case 5:
                                    ((ImageMomentViewHolder) holder).imageSix.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageSix, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    ((ImageMomentViewHolder) holder).imageSeven.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageEight.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.GONE);
                                    break;
                                case 6:
                                    ((ImageMomentViewHolder) holder).imageSeven.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageSeven, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    ((ImageMomentViewHolder) holder).imageEight.setVisibility(View.GONE);
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.GONE);
                                    break;
                                case 7:
                                    ((ImageMomentViewHolder) holder).imageEight.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageEight, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.GONE);
                                    break;
                                case 8:
                                    ((ImageMomentViewHolder) holder).imageNine.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImageWithOptions(images[i].showLink, ((ImageMomentViewHolder) holder).imageNine, ImageScheme.HTTP, R
                                            .drawable
                                            .qt_file_image, false, 0, null);
                                    break;
                            }
                        }

                        ((ImageMomentViewHolder) holder).imageLayout
                                .setOnClickListener(new MomentIconClickListener(this, shareFile, item, position, holder));
                        // Image rows tag the tracker with fileTypeA; video, voice and apk rows
                        // below do the same with 4, fileTypeB and 3.
                        if (report != null) {
                            report.setUgcType(fileTypeA);
                        }
                    } else if (holder instanceof VideoViewHolder) {
                        // Video and apk previews load shareFile.showLink; sizes are formatted by
                        // FileSizeFormatter with 2 as the second argument.
                        ImageUtils.displayImageWithOptions(shareFile.showLink, ((VideoViewHolder) holder).videoIcon, ImageScheme.HTTP, R.drawable.qt_liebao, false, 0, null);
                        ((VideoViewHolder) holder).videoSize.setText(FileSizeFormatter.format(shareFile.size, 2));
                        ((VideoViewHolder) holder).videoName.setText(shareFile.name);
                        ((VideoViewHolder) holder).videoIconPlay.setVisibility(View.VISIBLE);
                        ((VideoViewHolder) holder).videoIconPlay.setOnClickListener(new MomentIconRetryClickListener(this, shareFile, item, position, holder));

                        if (report != null) {
                            report.setUgcType(4);
                        }
                    } else if (holder instanceof VoiceViewHolder) {
                        ((VoiceViewHolder) holder).voiceIcon.setImageResource(R.drawable.ico_music);
                        ((VoiceViewHolder) holder).voiceSize.setText(FileSizeFormatter.format(shareFile.size, 2));
                        ((VoiceViewHolder) holder).voiceName.setText(shareFile.name);
                        ((VoiceViewHolder) holder).voiceIcon.setOnClickListener(new MomentIconFastClickListener(this, shareFile, item, position, holder));
                        if (report != null) {
                            report.setUgcType(fileTypeB);
                        }
                    } else if (holder instanceof ApkViewHolder) {
                        ImageUtils.displayImageWithOptions(shareFile.showLink, ((ApkViewHolder) holder).apkIcon, ImageScheme.HTTP, R.drawable.qt_liebao, false, 0, null);
                        ((ApkViewHolder) holder).apkSize.setText(FileSizeFormatter.format(shareFile.size, 2));
                        ((ApkViewHolder) holder).apkName.setText(shareFile.name);
                        ((ApkViewHolder) holder).apkIcon.setOnClickListener(new MomentIconDownloadClickListener(this, item, shareFile));
                        if (report != null) {
                            report.setUgcType(3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts fetching every file of a post and, through MomentProgressCallback, feeds progress
     * back into the row at position. An apk post is not downloaded here at all; it is handed to
     * openFile instead.
     */
    void downloadFile(final NetShareFile item, final NetShareFile.ShareFile shareFile, final BaseMomentViewHolder holder, final
    int position) {
        final int type = item.infoType;
        // One progress slot per share file, shared by all of this post's callbacks; each callback
        // gets its own index j into it.
        final long[] progress = new long[item.shareFiles.length];
        // A one-element array, so the callbacks can all read and change one shared status value
        // that starts at STATUS_SHARED.
        final int[] finished = {NetShareFile.STATUS_SHARED};

        // Single-file types use the size of the file passed in, while images sum every child.
        // Example: images of 100, 200 and 300 bytes give 600, the total passed to each download.
        long totalLength = 0;
        if (type == voiceType || type == videoType || type == apkType) {
            totalLength = shareFile.size;
        } else if (type == imageType) {
            for (NetShareFile.ShareFile child : item.shareFiles) {
                totalLength += child.size;
            }
        }

        // At mode 19 a toast says the download has started; other modes give no such message here.
        if (mode == 19) {
            Toast.makeText(BeeApplication.getInstance(), R.string.profile_moment_start_download, Toast.LENGTH_SHORT).show();
        }

        int j = 0;
        // j counts every entry, including skipped null ones, so each callback's slot index in
        // progress matches the file's index in item.shareFiles.
        for (final ShareItem sItem : item.shareFiles) {
            // For apk posts each loop pass re-enables the download button and calls openFile with
            // the passed shareFile, not sItem, so openFile runs once per entry in shareFiles.
            if (type == apkType) {
                holder.downloadButton.setClickable(true);
                openFile(item, shareFile, item.userName);
            } else {
                // Null entries and names whose resolved path would leave the share directory are
                // skipped; no download starts for them.
                if (sItem != null && isInsideShareDir(item.userName + sItem.name)) {
                    ShareRequester.getInstance().downloadFile(sItem.downloadUrl, item.userName + sItem.name, totalLength,
                            new MomentProgressCallback(this, item, totalLength, progress, j, holder, position, finished));
                }
            }
            j++;
        }
    }

    /**
     * Resolves both paths to canonical form, so "." and ".." segments are collapsed before
     * comparing. The target must lie strictly below the share directory, because the base plus a
     * separator has to be a prefix. For example "ann" + "/../../x" resolves above share/ and is
     * rejected; an IOException also gives false.
     */
    private static boolean isInsideShareDir(String relativeName) {
        String shareDir = SnapShareSettings.getInstance().getReceivePathDir() + "/share/";
        try {
            String basePath = new File(shareDir).getCanonicalPath();
            String targetPath = new File(shareDir + relativeName).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the same on-disk test as onBindViewHolder: image posts need every child present. If the
     * test passes the file opens at once; otherwise a confirmation dialog is shown.
     */
    void openOrConfirm(NetShareFile.ShareFile shareFile, NetShareFile item, int position, BaseMomentViewHolder holder) {
        final String shareFilePath = SnapShareSettings.getInstance().getReceivePathDir() + "/share/" + item.userName + shareFile.name;
        boolean existFile = (new File(shareFilePath)).exists();

        if (item.infoType == imageType) {
            for (NetShareFile.ShareFile child : item.shareFiles) {
                String savePath = SnapShareSettings.getInstance().getReceivePathDir() + "/share/" + item.userName + child.name;
                File f = new File(savePath);
                if (!f.exists()) {
                    existFile = false;
                }
            }
        }

        if (existFile) {
            openFile(item, shareFile, item.userName);
        } else {
            SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(DialogStyle.Normal);
            // The dialog callback gets the holder and position so it can start the download for
            // this row after confirmation.
            fragment.setCallback(new MomentDownloadDialogCallback(this, fragment, item, shareFile, holder, position));
            fragment.show(activity);
        }
    }

    /**
     * Unlike addItems and getItem, this does not check items for null, so a list must be set
     * before the RecyclerView asks for the count.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Buckets the age into whole minutes, hours or days by integer division; seven days or more
     * shows the posting date instead. A createTime later than now gives a negative elapsed value
     * and lands in the minutes branch.
     */
    private String formatElapsed(long now, long before) {
        long elapsed = now - before;
        // Example: 5,400,000 ms (90 minutes) fails the one-hour test and gives 5,400,000 /
        // 3,600,000 = 1 hour; 59 seconds gives 0 minutes. The week limit of 604,800,000 still fits
        // in an int.
        if (elapsed < 1000 * 60 * 60) {
            return BeeApplication.getInstance().getString(R.string.moment_min, "" + (elapsed / (1000 * 60)));
        } else if (elapsed < 1000 * 60 * 60 * 24) {
            return BeeApplication.getInstance().getString(R.string.moment_hour, "" + (elapsed / (1000 * 60 * 60)));
        } else if (elapsed < 1000 * 60 * 60 * 24 * 7) {
            return BeeApplication.getInstance().getString(R.string.moment_day, "" + (elapsed / (1000 * 60 * 60 * 24)));
        } else {
            // Formats with the default locale and time zone as year-month-day, for example 2-digit
            // month and day.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(new Date(before));
        }
    }

    /**
     * Rows never use this adapter as a listener; every click goes to the listener objects attached
     * in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Builds the local path from the ids argument plus the item's name and chooses an intent by
     * infoType; a null shareItem or an infoType other than 1 to 4 does nothing.
     */
    final void openFile(NetShareFile item, ShareItem shareItem, String ids) {
        if (shareItem == null) {
            return;
        }
        String savePath = SnapShareSettings.getInstance().getReceivePathDir() + "/share/" + ids + shareItem.name;
        Intent i = null;
        switch (item.infoType) {
            case 2:
                //voice
                i = IntentUtils.getAudioIntent(new File(savePath));
                break;
            // The apk intent is built from the download URL and the activity, not from the local
            // path built above.
            case 1:
                //apk
                i = IntentUtils.getApkIntent(shareItem.downloadUrl, activity);
                break;
            case 3:
                //video
                i = IntentUtils.getVideoIntent(new File(savePath));
                break;
            case 4:
                //image
                i = IntentUtils.getImageIntent(new File(savePath));
                break;
        }
        // Any exception from startActivity, such as no app able to handle the intent, is caught
        // and ignored, so the tap simply has no effect.
        if (i != null) {
            try {
                activity.startActivity(i);
            } catch (Exception e) {

            }
        }
    }
}
