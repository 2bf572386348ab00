/*
 * Binds the find fragment's shared video list to RecyclerView rows. Each bind works out the row's
 * state from two files on disk (the user download in the receive directory and the auto-cache
 * copy), the manager's cached flag and the file's currentState. It then sets view visibilities and
 * loads the thumbnail from a source chosen by the fragment's isCache flag. It also attaches new
 * click listeners that hold this snapshot and call back into startVideoActivity, the fragment's
 * report map and its badge views.
 */
package com.norrevel.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.ShareItem;
import com.norrevel.BeeApplication;
import com.norrevel.activity.TempActivity;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.base.util.text.FileSizeFormatter;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;
import com.norrevel.util.ProfileCacheUtils;

import java.io.File;

class VideoAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    Context context;
    /**
     * Owns the data list, the id-to-file map, the report objects and the views that the listeners
     * update.
     */
    final FindFragment fragment;
    /**
     * Read once in the constructor, so a later change to the receive path only takes effect in a
     * new adapter.
     */
    private String downloadDir;

    public VideoAdapter(FindFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.context = context;
        downloadDir = SnapShareSettings.getInstance().getReceivePathDir();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the VIDEO ordinal gets a FindViewHolder; any other view type returns null.
        if (viewType == ItemType.VIDEO.ordinal()) {
            return new FindViewHolder(fragment, inflater.inflate(R.layout.find_video_item, parent, false));
        } else {
            return null;
        }
    }

    /**
     * Items of type 10 are videos and every other type maps to AD; each item is cast to ShareItem.
     */
    public int getItemViewType(int position) {
        if (((ShareItem) fragment.mDatas.get(position)).getType() == 10) {
            return ItemType.VIDEO.ordinal();
        } else {
            return ItemType.AD.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only FindViewHolder rows are bound, and the item at this position is cast to
        // NetVideoFile.
        if (holder instanceof FindViewHolder) {
            final NetVideoFile file = (NetVideoFile) fragment.mDatas.get(position);
            // Keeps the first file object seen for each id; later binds with the same id don't
            // replace it.
            if (!fragment.mViewHolderMap.containsKey(file.id)) {
                fragment.mViewHolderMap.put(file.id, file);
            }
            // The cached flag is read once here and passed to all three click listeners below.
            boolean isCached = NetVideoManager.getInstance().isCached(file.id);
            // For id 42 this gives <receiveDir>/net/42.3gp for the user download and
            // <autoCacheDir>/42.3gp for the auto copy; both files are checked on every bind.
            final String localPath = downloadDir + "/net/" + file.id + ".3gp";
            final String autoPath = ProfileCacheUtils.getAutoCacheVideoDirPath() + "/" + file.id + ".3gp";
            final File localFile = new File(localPath);
            final File autoFile = new File(autoPath);
            final boolean downloaded = localFile.exists();
            final boolean autoDownloaded = autoFile.exists();
            // The branches run in priority order: user download, then auto copy, then downloading
            // (state 2), then error (state 16), then idle.
            if (downloaded) {
                //已下载
                LogUtils.logInfo("snapshare-zbh", " exist: " + file.id);

                ((FindViewHolder) holder).downloadView.setVisibility(View.GONE);
                ((FindViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).divider.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).shareView.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((FindViewHolder) holder).statusImage.setVisibility(View.VISIBLE);
                // At this point the status icon is shown and the status text hidden; the cached
                // check below may swap them.
                LogUtils.logInfo("xxxxxxxxxxx", "11111111111111");
                ((FindViewHolder) holder).statusText.setVisibility(View.GONE);
                ((FindViewHolder) holder).shareView.setOnClickListener(new OpenFileClickListener(this, localFile));

                // With the cached flag, a sourceType above 0 replaces the icon with text formatted
                // with that number; the else-if covers every other value.
                if (isCached) {
                    if (file.sourceType > 0) {
                        ((FindViewHolder) holder).statusImage.setVisibility(View.GONE);
                        ((FindViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                        ((FindViewHolder) holder).statusText.setText(BeeApplication.getInstance().getString(R.string.find_watch_and_delete, file.sourceType));
                    } else if (file.sourceType <= 0) {
                        ((FindViewHolder) holder).statusImage.setVisibility(View.VISIBLE);
                        LogUtils.logInfo("xxxxxxxxxxx", "22222222222222");
                        ((FindViewHolder) holder).statusText.setVisibility(View.GONE);
                    }
                }
            } else if (autoDownloaded) {
                //自动下载
                LogUtils.logInfo("snapshare-zbh", "auto exist: " + file.id);
                // An auto copy changes the row only when the cached flag is also set; otherwise
                // the recycled views keep whatever an earlier bind set.
                if (isCached) {
                    ((FindViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FindViewHolder) holder).deleteView.setVisibility(View.GONE);
                    ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
                    ((FindViewHolder) holder).statusImage.setVisibility(View.VISIBLE);
                    LogUtils.logInfo("xxxxxxxxxxx", "33333333333333");
                    ((FindViewHolder) holder).statusText.setVisibility(View.GONE);
                    ((FindViewHolder) holder).shareView.setVisibility(View.GONE);
                    ((FindViewHolder) holder).divider.setVisibility(View.GONE);
                    // Same rule as the downloaded branch: a positive sourceType shows the text,
                    // anything else shows the icon.
                    if (file.sourceType > 0) {
                        ((FindViewHolder) holder).statusImage.setVisibility(View.GONE);
                        ((FindViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                        ((FindViewHolder) holder).statusText.setText(BeeApplication.getInstance().getString(R.string.find_watch_and_delete, file.sourceType));
                    } else if (file.sourceType <= 0) {
                        ((FindViewHolder) holder).statusImage.setVisibility(View.VISIBLE);
                        LogUtils.logInfo("xxxxxxxxxxx", "44444444444");
                        ((FindViewHolder) holder).statusText.setVisibility(View.GONE);
                    }
                }
            } else if (file.currentState == 2L) {
                //正在下载
                ((FindViewHolder) holder).statusImage.setVisibility(View.GONE);
                ((FindViewHolder) holder).statusText.setVisibility(View.GONE);
                ((FindViewHolder) holder).deleteView.setVisibility(View.GONE);
                ((FindViewHolder) holder).shareView.setVisibility(View.GONE);
                ((FindViewHolder) holder).divider.setVisibility(View.GONE);
                ((FindViewHolder) holder).downloadView.setVisibility(View.GONE);
                ((FindViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                // Progress is a percentage of bytes: currentSize 30 of size 120 gives 30*100/120 =
                // 25. A size of 0 or less gives 0 so there is no division by zero.
                int progress;
                if (file.size <= 0) {
                    progress = 0;
                } else {
                    progress = (int) ((file.currentSize * 100 / (file.size)));
                }
                ((FindViewHolder) holder).progressBar.setProgress(progress);
            } else if (file.currentState == 16L) {
                //下载错误
                ((FindViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((FindViewHolder) holder).deleteView.setVisibility(View.GONE);
                ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).statusImage.setVisibility(View.GONE);
                ((FindViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).statusText.setText(BeeApplication.getInstance().getString(R.string.find_download_fail));
                ((FindViewHolder) holder).shareView.setVisibility(View.GONE);
                ((FindViewHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((FindViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((FindViewHolder) holder).deleteView.setVisibility(View.GONE);
                ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).statusImage.setVisibility(View.GONE);
                ((FindViewHolder) holder).statusText.setVisibility(View.GONE);
                ((FindViewHolder) holder).shareView.setVisibility(View.GONE);
                ((FindViewHolder) holder).divider.setVisibility(View.GONE);
            }

            // The flag comes from the last page loaded and applies to every row bound afterwards.
            LogUtils.logInfo("snapshare-zbh", " IS CACHE: " + fragment.isCache);
            // On cached pages, an https thumbnail on network type 3 loads over https and is saved
            // again; on any other network the same string loads through the file scheme with no
            // listener. Non-https thumbnails load through the file scheme with failure logging.
            // Network pages load over https and save the image.
            if (fragment.isCache) {
                if (file.thumb.startsWith("https:") || file.thumb.startsWith("HTTPS:")) {
                    int networkType = NetworkUtils.getNetworkType(context);
                    if (networkType == 3) {
                        ImageUtils.displayImageWithOptions(file.thumb, ((FindViewHolder) holder).iconView, ImageScheme.HTTPS, R.drawable.ico_play_default,
                                false, 0, new CacheImageListener(this, file));
                    } else {
                        ImageUtils.displayImageWithOptions(file.thumb, ((FindViewHolder) holder).iconView, ImageScheme.FILE, R.drawable.ico_play_default,
                                false, 0, null);
                    }
                } else {
                    ImageUtils.displayImageWithOptions(file.thumb, ((FindViewHolder) holder).iconView, ImageScheme.FILE, R.drawable.ico_play_default,
                            false, 0, new ImageFailLogListener(this));
                }
            } else {
                ImageUtils.displayImageWithOptions(file.thumb, ((FindViewHolder) holder).iconView, ImageScheme.HTTPS, R.drawable.ico_play_default,
                        false, 0, new ImageSaveListener(this, file));
            }

            ((FindViewHolder) holder).titleView.setText(file.name);

            ((FindViewHolder) holder).timeView.setText(file.time + "");

            ((FindViewHolder) holder).timesView.setText(BeeApplication.getInstance().getString(R.string.find_times, file.playNum + ""));

            ((FindViewHolder) holder).sizeView.setText(BeeApplication.getInstance().getString(R.string.find_size, FileSizeFormatter.format(file.size)));

            ((FindViewHolder) holder).iconView.setOnClickListener(new VideoItemClickListener(this, downloaded, isCached, localPath, file, autoDownloaded, autoPath, holder));

            ((FindViewHolder) holder).downloadView.setOnClickListener(new DownloadClickListener(this, isCached, autoDownloaded, file, holder, localFile));

            ((FindViewHolder) holder).deleteView.setOnClickListener(new ReceivedFileClickListener(this, isCached, file, localPath, holder, position));

            // For downloaded rows this replaces the share listener set earlier with a
            // SearchFileClickListener over the same file.
            if (downloaded) {
                ((FindViewHolder) holder).shareView.setOnClickListener(new SearchFileClickListener(this, localFile));
            }

            if (file.copyright && !TextUtils.isEmpty(file.downLink)) {
                ((FindViewHolder) holder).sizeView.setVisibility(View.VISIBLE);
                // State 2 hides the download button, and states 8 and 1 hide it only when the
                // user-download file exists; other states keep the earlier visibility.
                if (file.currentState == 2L) {
                    //隐藏下载按钮
                    ((FindViewHolder) holder).downloadView.setVisibility(View.GONE);
                } else if (file.currentState == 8L) {
                    // The auto-copy and plain cases both show the button.
                    if (downloaded) {
                        ((FindViewHolder) holder).downloadView.setVisibility(View.GONE);
                    } else if (autoDownloaded) {
                        ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
                    } else {
                        ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
                    }
                } else if (file.currentState == 1L) {
                    if (downloaded) {
                        ((FindViewHolder) holder).downloadView.setVisibility(View.GONE);
                    } else if (autoDownloaded) {
                        ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
                    } else {
                        ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ((FindViewHolder) holder).sizeView.setVisibility(View.GONE);
                ((FindViewHolder) holder).deleteView.setVisibility(View.GONE);
                ((FindViewHolder) holder).shareView.setVisibility(View.GONE);
                ((FindViewHolder) holder).divider.setVisibility(View.GONE);
                ((FindViewHolder) holder).downloadView.setVisibility(View.GONE);
            }

            // For sourceType 8 with a visible download button, the fragment builds its guide on
            // that button; this happens on every such bind.
            if (file.sourceType == 8) {
                if (((FindViewHolder) holder).downloadView.getVisibility() == View.VISIBLE) {
                    fragment.createGuide(((FindViewHolder) holder).downloadView);
                    LogUtils.logInfo("snapshare-zbh", "createGuide: " + file.sourceType);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the fragment's list, so appends must be followed by a
        // notify, as AddVideosRunnable does.
        return fragment.mDatas.size();
    }

	/**
	 * Opens TempActivity for a result with request 8, passing the video path and the id extra;
	 * callers pass null for the id when the video isn't cached.
	 */
	final void startVideoActivity(String localPath, String ps) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), TempActivity.class);
		intent.putExtra("netvideo_path_extra", localPath);
		intent.putExtra("netvideo_videoid", ps);
		fragment.startActivityForResult(intent,
				8);
	}
}
