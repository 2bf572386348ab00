/*
 * Shows one user's shared moments in a pull-to-refresh list, either another user's profile
 * described by intent extras or the local user's own profile. onCreate settles whose profile it is
 * and sends the user to login when no open id results. initViews then binds the header avatar and
 * name, attaches the pull and load-more callbacks and requests the newest page. Results come back
 * through shareListener, and attachUserInfo stamps this profile's name, head path and icon index
 * onto each returned item.
 */
package com.norrevel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.fragment.MomentAdapter;
import com.norrevel.fragment.SpacingItemDecoration;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.network.NetShareFile;
import com.norrevel.network.ShareListListener;
import com.norrevel.network.ShareRequester;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.ui.SuperSwipeRefreshLayout;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;
import com.norrevel.util.ProfileCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ProfileMomentActivity extends BaseActivity {
    
    MomentAdapter adapter;
    
    private String openId;
    private String headPath;
    private String userName;
    /**
     * Holds 100 when another user's intent lacks the icon index extra. For the local user it stays
     * 0 unless headPath is a single character, which is then parsed as the index.
     */
    private int headIconIndex;
    
    SuperSwipeRefreshLayout refreshLayout;
    ProgressBar footerProgressBar;
    ImageView footerImageView ;
    
    private TextView footerTextView;
    RecyclerView recyclerView;
    TextView emptyView;
    
    /**
     * Set to true only when the activity is opened without the "user_open_id" extra.
     */
    boolean isMe = false;
    /**
     * activity 创建时间.
     */
    long startTime = 0;
    
    /**
     * Created with the field initializers, so it already exists by the time initViews issues the
     * first request. Every requestMoments call reports to this same listener.
     */
    private ShareListListener shareListener = new  ProfileMomentShareCallback(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_moment);
        
        // A "user_open_id" extra marks another user's profile, and all four values come from the
        // intent. Without it, the profile is built from the local account and settings.
        if (getIntent() != null && getIntent().hasExtra("user_open_id")) {
            openId = getIntent().getStringExtra("user_open_id");
            userName = getIntent().getStringExtra("username");
            headPath = getIntent().getStringExtra("user_head_path");
            headIconIndex = getIntent().getIntExtra("user_head_iconindex", 100);
        } else {
            
            isMe  = true;
            openId = UserAccountManager.getInstance().getDeviceNick();
            userName = SnapShareSettings.getInstance().getMyName();
            // Called with a null view, so only the returned head path is used here.
            headPath = ProfileCacheUtils.showAvatar(null, true);
            // A one-character head path is treated as a built-in icon number; for example, "3"
            // gives headIconIndex 3.
            if (!TextUtils.isEmpty(headPath) && headPath.length() == 1) {
                headIconIndex = Integer.parseInt(headPath);
            }
        }
        LogUtils.logInfo("share:request:UI", "isMe:"+isMe+" openId:"+ openId + " mRegisterId:"+headPath +
                " iconIndex:"+headIconIndex + " userName:" + userName);
        // Without an open id there is no one to query, so the login screen opens with 1 and this
        // activity ends. The early return keeps initViews from running.
        if (TextUtils.isEmpty(openId)) {
            LoginActivity.start(this, 1);
            finish();
            return;
        }
        // Taken before initViews, so it comes before the first moments request, and in the same
        // local wall-clock millis as the request times it is compared with.
        startTime = System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis());
        initViews();
    }
    
    private void initViews() {
        View backbtn = SnapShareUtils.findViewInActivity(this, R.id.head_back);
        backbtn.setOnClickListener(new ProfileBackClickListener(this));
        
        ImageView head = (ImageView) SnapShareUtils.findViewInActivity(this, R.id.head_icon);
        if (isMe) {
            ProfileCacheUtils.showAvatar(head, true);
        } else {
            // An "http" prefix, in any letter case, is loaded from the network with the default
            // avatar drawable. Any other path is resolved by displayAvatar, together with the icon
            // index.
            if (!TextUtils.isEmpty(headPath) && headPath.toLowerCase(Locale.getDefault()).startsWith("http")) {
                ImageUtils.displayImageWithOptions(headPath, head, ImageScheme.HTTP, R.drawable.ico_avater_default, true, 1, null);
            } else {
                ImageUtils.displayAvatar(head, headIconIndex, headPath, true);
            }
        }

        TextView name = (TextView) SnapShareUtils.findViewInActivity(this, R.id.head_name);
        name.setText(userName);
        
        emptyView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.empty);
        refreshLayout = (SuperSwipeRefreshLayout) SnapShareUtils.findViewInActivity(this, R.id.refreshlayout);
        // The pull-to-refresh and push-to-load-more listeners are separate callback objects, each
        // holding this activity.
        refreshLayout.setTargetScrollWithLayout(false);
        refreshLayout.setOnPullRefreshListener(new ProfileMomentTimeCallback(this));
        refreshLayout.setOnPushLoadMoreListener(new ProfileMomentLoadMoreCallback(this));
        
        recyclerView = (RecyclerView) SnapShareUtils.findViewInActivity(this, R.id.list);
        // The 8dp gap is converted to pixels for this screen's density.
        int spacingInPixels = ScreenUtil.dpToPx(this, 8);  
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        // UTC millis plus the zone offset at this instant gives local wall-clock millis. For
        // example, in UTC+8 the value is 28,800,000 higher. This value starts the newest page.
        long time = System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis());
        requestMoments(time);
        // The footer shows loading text with its progress bar hidden, and it is built after the
        // first request has been sent.
        refreshLayout.setFooterView(createFooterView());
    }
    
    void requestMoments(long start_time) {
        List<String> openIds = new ArrayList<>(1);
        openIds.add(openId);
        // Queries one user's shares from start_time onward, in pages of up to 20.
        ShareRequester.getInstance().queryOtherShares(this, openIds, start_time, 20, shareListener);
    }
    
    private View createFooterView() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // until the refresh layout adds it.
        View footer = LayoutInflater.from(refreshLayout.getContext()).inflate(R.layout.find_video_footer, null);
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footer.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footer.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(BeeApplication.getInstance().getString(R.string.filemanager_loading));
        return footer;
    }
    
    /**
     * Overwrites userName, userHead and fileCount on each non-null item with this profile's
     * values, so fileCount carries the icon index and not a count. Locking the list keeps out
     * other code that locks the same list object.
     */
    void attachUserInfo(List<NetShareFile> remoteList) {
        synchronized (remoteList) {
            for (NetShareFile file : remoteList) {
                if (file != null) {
                    file.userName = userName;
                    file.userHead = headPath;
                    file.fileCount = headIconIndex;
                }
            }
        }
    }
    
}
