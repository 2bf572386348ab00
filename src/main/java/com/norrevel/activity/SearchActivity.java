/*
 * Searches for nearby peers behind a ripple animation and shows them in nine fixed result slots.
 * onCreate builds one PeerViewHolder per slot, computes a random slot order, loads a sound on a
 * background thread, registers peerListener with the communication hub and joins the all-devices
 * group. onResume and onPause start and stop the ripple and the sound stream. onStop recycles the
 * slots and may leave the group, and onDestroy unregisters the listener, closes the connecting
 * fragment, reports the session event and releases the sound pool. mergePeers reconciles each
 * incoming peer list with the current one by GCM id.
 */
package com.norrevel.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.EmptyListener;
import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.BackgroundThread;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.fragment.ConnectingFragment;
import com.norrevel.report.share.ShareConnectEvent;
import com.norrevel.ui.CircleDrawableUtils;
import com.norrevel.ui.CirclePopView;
import com.norrevel.ui.RippleBackground;
import com.norrevel.util.ProfileCacheUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SearchActivity extends BaseActivity {

    public static final String TAG6 = SearchActivity.class.getSimpleName();
    private Toolbar toolbar;
    /**
     * The nine slot views, in the order used by PeerViewHolder.index; resultCount is therefore 9.
     */
    public final static int[] resultIds = { R.id.result_1, R.id.result_2,
            R.id.result_3, R.id.result_4, R.id.result_5, R.id.result_6,
            R.id.result_7, R.id.result_8, R.id.result_9 };
    public final static int resultCount = resultIds.length;
    List resultViews;
    private RippleBackground rippleBackground;
    /**
     * Set and updated only by mergePeers. The first list passed in is adopted as the same object,
     * not copied, and it is cleared in onStop.
     */
    List peers;
    /**
     * A permutation of slot indexes 0 to 8, in random order, built in onCreate.
     */
    int[] shuffledOrder;
    /**
     * Starts at 4 and is sent as the status in onPause. onStop skips leaving the group when it is
     * 1.
     */
    int groupType = 4;
    ConnectingFragment connectingFragment;
    private final int stateIdle = 0;
    private final int stateSending = 2;
    private final int stateReceiving = 3;
    private final int stateDone = 4;
    /**
     * Takes one of the state constants: onResume resets it to idle, and choosing invite sets it to
     * done.
     */
    int state;
    /**
     * Copied from isFirstInSearch, so true means the tutorial still has to be shown. It is cleared
     * once the tutorial is hidden.
     */
    private boolean tutorialShown = false;
    private final int delayMillis = 800;
    Handler handler;
    SoundPool soundPool;
    /**
     * A value of 0 means there is no stream, so onResume and onPause touch soundPool only when
     * this is non-zero.
     */
    int soundStreamId;
    private ImageView myIcon;
    private TextView myName;
    private TextView myMobile;
    TextView searchHint;
    View tutorialRoot;
    boolean visible = true;
    int connectState;
    boolean waitingForPeers = true;
    
    /**
     * Collects invite, connect and op flags during the session; they are reported once, in
     * onDestroy.
     */
    ShareConnectEvent sessionManager = new ShareConnectEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_search);
        getWindow().setBackgroundDrawableResource(R.color.application_bg);
        handler = new Handler();
        tutorialShown = SnapShareSettings.getInstance().isFirstInSearch();
        Bundle args = new Bundle();
        args.putBoolean("is_sender", true);
        // Created with the application context and "is_sender" set to true, but not shown here.
        // Later code checks isAdded to learn whether it was shown.
        connectingFragment = (ConnectingFragment) ConnectingFragment
                .instantiate(getApplicationContext(),
                        ConnectingFragment.class.getName(), args);
        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        
        toolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
        toolbar.setNavigationOnClickListener(new SearchCancelClickListener(this));
        
        rippleBackground = (RippleBackground) SnapShareUtils.findViewInActivity(this,
                R.id.ripple_background);
        myIcon = (ImageView) SnapShareUtils.findViewInActivity(this, R.id.my_icon);
        myIcon.setOnClickListener(new SearchStartClickListener(this));
        
        myName = (TextView) SnapShareUtils.findViewInActivity(this, R.id.my_name);
        myName.setText(SnapShareSettings.getInstance().getMyName());
        
        myMobile = (TextView) SnapShareUtils.findViewInActivity(this, R.id.my_mobile);
        myMobile.setText(SnapShareSettings.getInstance().getDeviceModel());
        resultViews = new ArrayList();

        // Each slot starts invisible and unused, and its index matches its position in resultIds.
        for (int i = 0; i < resultIds.length; i++) {
            PeerViewHolder holder = new PeerViewHolder(this);
            View peerView = SnapShareUtils.findViewInActivity(this, resultIds[i]);
            peerView.setVisibility(View.INVISIBLE);
            holder.index = i;
            holder.inUse = false;
            holder.itemView = peerView;
            holder.avatarView = (ImageView) SnapShareUtils.findView(peerView, R.id.icon);
            holder.nameView = (TextView) SnapShareUtils.findView(peerView, R.id.name);
            holder.popView = (CirclePopView) SnapShareUtils.findView(peerView,
                    R.id.circle_pop);
            resultViews.add(holder);
        }
        
        shuffledOrder = new int[resultIds.length];
        
        // Each slot index is paired with a random int from a time-seeded Random. Sorting the pairs
        // with PairSecondComparator and reading back the first elements yields a permutation of 0
        // to 8 in random order.
        List pairs = new ArrayList();
        Random random = new Random(System.currentTimeMillis());
        
        for (int i = 0; i < shuffledOrder.length; i++) {
            pairs.add(new Pair(i, random.nextInt()));
        }
        
        Collections.sort(pairs, new PairSecondComparator(this));
        
        for (int i = 0; i < shuffledOrder.length; i++) {
            Pair pair = (Pair) pairs.get(i);
            shuffledOrder[i] = (Integer) pair.first;
        }
        
        // The sound is loaded off the UI thread.
        BackgroundThread.post(new SearchSoundLoader(this));
        // Registered under TAG6, the same key that onDestroy removes.
        BgCommunicationHub.getInstance().addListener(TAG6, peerListener);
        BgCommunicationHub.getInstance().getBgCommunication().joinGroup(GroupType.GROUP_TYPE_ALL);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Choosing invite ends the search state, flags the invite for the report, hides the
        // tutorial and opens InvitationActivity with source 6.
        if (id == R.id.invite) {
            state = stateDone;
            sessionManager.setInvite(1);
            showTutorial(false);
            InvitationActivity.start(this, 6);
        }
        // Returns true for every item, so no menu selection reaches the default handling.
        return true;
    }

    protected void onResume() {
        super.onResume();
        state = stateIdle;
        visible = true;
        SnapShareSettings.getInstance().setEnabled(true);
        rippleBackground.startRippleAnimation();
        if (soundStreamId != 0) {
            soundPool.resume(soundStreamId);
        }
        BgCommunicationHub.getInstance().getBgCommunication().stopService();
        BgCommunicationHub.getInstance().getBgCommunication().pause();
        // A 60dp circle in color -1, which is opaque white as an ARGB int, placed behind the
        // avatar.
        Drawable circleColorDrawable = CircleDrawableUtils.createCircleColorDrawable(-1,
                SnapShareUtils.dipToPx(60));
        myIcon.setBackgroundDrawable(circleColorDrawable);
        ProfileCacheUtils.showAvatar(myIcon, true);
        
        searchHint = (TextView) SnapShareUtils.findViewInActivity(this, R.id.search_hint);
        
        // On every resume, the hint slides down over one second from 60dp above its place.
        ObjectAnimator.ofFloat(searchHint, "translationY", 
                -ScreenUtil.dpToPx(getBaseContext(), 60), 0).setDuration(1000).start();
        
        showTutorial(true);
    }
    
    /**
     * Does nothing unless the tutorial is still pending. Showing it inflates the ViewStub, which
     * removes the stub from the hierarchy, so later calls find null and do not inflate it again.
     * Hiding it stops the pulsing, hides the root and stores the first-in-search flag as false, so
     * the tutorial does not return on later visits.
     */
    void showTutorial(boolean visible) {
        if (!tutorialShown) {
            return;
        }
        if (visible) {
            ViewStub tutorialStub = (ViewStub) SnapShareUtils
                    .findViewInActivity(this, R.id.tutorial_layout);
            if (tutorialStub != null) {
                tutorialStub.inflate();
                tutorialRoot = SnapShareUtils.findViewInActivity(this, R.id.tutorial_root);
                
                // The tutorial pulses between half and full opacity, reversing every second with
                // no end.
                AlphaAnimation animation = new AlphaAnimation(0.5f, 1);
                animation.setRepeatCount(AlphaAnimation.INFINITE);
                animation.setRepeatMode(AlphaAnimation.REVERSE);
                animation.setDuration(1000);
                tutorialRoot.setAnimation(animation);
                animation.start();
                
                View frame = SnapShareUtils.findViewInActivity(this, R.id.frame);
                // Tapping the frame goes to SearchRetryClickListener.
                frame.setOnClickListener(new SearchRetryClickListener(this));
            }
        } else if (tutorialRoot != null) {
            // The animation was attached when the tutorial was shown, because tutorialRoot is only
            // set in that branch.
            tutorialRoot.getAnimation().cancel();
            tutorialRoot.setVisibility(View.GONE);
            tutorialRoot.setAlpha(0);
            SnapShareSettings.getInstance().setFirstInSearch(false);
            tutorialShown = false;
        }
    }
    
    protected void onPause() {
        super.onPause();
        BgCommunicationHub.getInstance().getBgCommunication().sendStatus(groupType);
        rippleBackground.stopRippleAnimation();
        
        if (soundStreamId != 0)
            soundPool.pause(soundStreamId);
    }
    
    protected void onStop() {
        // Every slot is recycled each time the activity stops, and the known peers are dropped
        // along with them.
        Iterator iterator = resultViews.iterator();
        
        while (iterator.hasNext()) {
            PeerViewHolder holder = (PeerViewHolder) iterator.next();
            holder.recycle();
        }
        
        if (peers != null) {
            peers.clear();
        }
        // Leaves the all-devices group only when the connecting fragment was added and groupType
        // is not 1.
        if (connectingFragment != null && connectingFragment.isAdded()
                && groupType != 1)
            BgCommunicationHub.getInstance().getBgCommunication().leaveGroup(GroupType.GROUP_TYPE_ALL);
        super.onStop();
    }
    
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        // Tells the fragment's callback that picking has ended before the default back handling
        // finishes the activity.
        if (connectingFragment != null && connectingFragment.getCallback() != null) {
            connectingFragment.getCallback().onPickEnd();
        }
        super.onBackPressed();
    }
    
    /**
     * Works in two passes. The first pass removes each current peer whose GCM id is absent from
     * newPeers. The second pass appends each new peer whose id is not yet present, so matching
     * peers keep their old objects. For example, [A, B] merged with [B, C] becomes [B] and then
     * [B, C]. A duplicate id within newPeers is added only once, because the first copy is already
     * in peers when the second one is checked.
     */
    void mergePeers(List newPeers) {
        if (this.peers == null) {
            this.peers = newPeers;
        } else {
            Iterator oldIterator = this.peers.iterator();
            Iterator newIterator;

            while (oldIterator.hasNext()) {
                Peer oldPeer = (Peer) oldIterator.next();
                newIterator = newPeers.iterator();
                boolean deleted = true;

                while (newIterator.hasNext()) {
                    Peer newPeer = (Peer) newIterator.next();

                    if (oldPeer.getGcmId().equals(newPeer.getGcmId())) {
                        deleted = false;
                        break;
                    }
                }
                if (deleted) {
                    oldIterator.remove();
                }
            }

            for (Object o : newPeers) {
                Peer newPeer = (Peer) o;
                oldIterator = this.peers.iterator();
                boolean added = true;

                while (oldIterator.hasNext()) {
                    Peer oldPeer = (Peer) oldIterator.next();

                    if (newPeer.getGcmId().equals(oldPeer.getGcmId())) {
                        added = false;
                        break;
                    }
                }
                
                if (added) {
                    this.peers.add(newPeer);
                }
            }
        }
    }

    /**
     * Opens this screen with fade-in and fade-out animations, passing the caller's source as
     * "from".
     */
    static void launch(BaseActivity activity, int from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClassName(activity.getPackageName(), SearchActivity.class.getName());
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat
                    .makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out)
                    .toBundle());
    }

    public static void launchForResult(BaseActivity activity, int from,
            int requestCode, Bundle extra) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        // The extra bundle is nested under "extra", and only when it is non-null.
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        intent.setClassName(activity.getPackageName(), SearchActivity.class.getName());
        ActivityCompat.startActivityForResult(activity, intent, requestCode, ActivityOptionsCompat
                    .makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out)
                    .toBundle());
    }

    protected void onDestroy() {
        BgCommunicationHub.getInstance().removeListener(TAG6);
        
        // If the fragment was shown, its callback is detached before it is dismissed, and connect
        // 2 is recorded. Otherwise op 2 is recorded. Either way the event is reported exactly
        // once.
        if (connectingFragment != null && connectingFragment.isAdded()) {
            connectingFragment.setCallback(null);
            connectingFragment.dismiss(this);
            sessionManager.setConnect(2);
        } else {
            sessionManager.setOp(2);
        }
        
        sessionManager.report();
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }
    
    /**
     * Field initializers run during construction, so this listener exists even though it is
     * declared last, before onCreate registers it.
     */
    private EmptyListener peerListener =  new SearchDeviceListener(this);
}
