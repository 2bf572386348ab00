/*
 * Bottom tab bar with four tab items, plus a fifth "find" tab that is looked up and shown only
 * when ShareConfig.debugEnabled is set. initViews inflates the layout, gives each tab its icon,
 * label and shared click listener, and selects the main tab. Callers then drive the tabs in one of
 * two ways: selectTab jumps straight to a tab, and onPageScrolled cross-fades two tabs by the
 * pager's scroll offset. When the find tab exists, the page indices after the main tab shift by
 * one.
 */
package com.norrevel.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.BeeApplication;
import com.norrevel.prefs.SettingsStore;

public class MainTabView extends LinearLayout {

    private MainTabItemView mainTab;
    private MainTabItemView toolsTab;
    private MainTabItemView userTab;
    /**
     * Assigned only when ShareConfig.debugEnabled is set; the FIND cases of selectTab and
     * setTabMessage use it without checking, so FIND may be passed only in that mode.
     */
    private MainTabItemView findTab;
    private MainTabItemView momentTab;

    MainTabListener tabChangeListener;

    public MainTabView(Context context) {
        super(context);
        initViews();
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(23)
    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_main_tab, this);
        mainTab = (MainTabItemView) findViewById(R.id.main);
        toolsTab = (MainTabItemView) findViewById(R.id.tools);
        userTab = (MainTabItemView) findViewById(R.id.user);
        momentTab = (MainTabItemView) findViewById(R.id.moment);
        mainTab.setIconAndName(R.drawable.ico_navbar_transfer, R.string.main_tab_item_transfer);
        toolsTab.setIconAndName(R.drawable.ico_navbar_contact, R.string.main_tab_item_friends);
        userTab.setIconAndName(R.drawable.ico_navbar_me, R.string.main_tab_item_me);
        momentTab.setIconAndName(R.drawable.ico_narbar_moment_normal, R.string.main_tab_item_moment);
        mainTab.setOnClickListener(clickListener);
        toolsTab.setOnClickListener(clickListener);
        userTab.setOnClickListener(clickListener);
        momentTab.setOnClickListener(clickListener);
        // The find tab's red dot starts visible when SettingsStore reports it is needed; selecting
        // FIND later hides it.
        if (ShareConfig.debugEnabled)
        {
            findTab = (MainTabItemView) findViewById(R.id.find);
            findTab.setVisibility(VISIBLE);
            findTab.setIconAndName(R.drawable.ico_nacbar_disconer_normal, R.string.main_tab_item_find);
            findTab.setOnClickListener(clickListener);
            SettingsStore store = SettingsStore.getInstance(BeeApplication
                    .getInstance());
            if (store.isFindRedDotNeedShow()) {
                findTab.setRedDotVisible(true);
            }
        }
        // Leaves the main tab fully active and every other tab at fraction 0.
        selectTab(MainTab.MAIN);

    }

    // Page indices differ depending on whether the find tab is shown
    public void onPageScrolled(int position, int positionNext, float offset)
    {
        // The tab being left gets 1 - offset and the tab being approached gets offset, so
        // scrolling from page 0 to page 1 at offset 0.3 sets the main tab to 0.7 and the next tab
        // to 0.3. When position equals positionNext, the second call wins and that tab ends at 1 -
        // offset. Indices outside the handled range change no tab.
        if (!ShareConfig.debugEnabled)
        {
            // Without the find tab the pages run main, moment, tools and user as 0 to 3.
            if (positionNext == 0)
            {
                mainTab.setSelectedFraction(offset);
            } else if (positionNext == 1) {
                momentTab.setSelectedFraction(offset);
            } else if (positionNext == 2) {
                toolsTab.setSelectedFraction(offset);
            } else if (positionNext == 3) {
                userTab.setSelectedFraction(offset);
            }

            if (position == 0) {
                mainTab.setSelectedFraction(1 - offset);
            } else if (position == 1) {
                momentTab.setSelectedFraction(1 - offset);
            } else if (position == 2) {
                toolsTab.setSelectedFraction(1 - offset);
            } else if (position == 3) {
                userTab.setSelectedFraction(1 - offset);
            }
        } else
        {
            // With the find tab, it takes page 1 and pushes moment, tools and user to 2, 3 and 4.
            if (positionNext == 0)
            {
                mainTab.setSelectedFraction(offset);
            } else if (positionNext == 1) {
                findTab.setSelectedFraction(offset);
            } else if (positionNext == 2) {
                momentTab.setSelectedFraction(offset);
            } else if (positionNext == 3) {
                toolsTab.setSelectedFraction(offset);
            } else if (positionNext == 4) {
                userTab.setSelectedFraction(offset);
            }

            if (position == 0) {
                mainTab.setSelectedFraction(1 - offset);
            } else if (position == 1) {
                findTab.setSelectedFraction(1 - offset);
            } else if (position == 2) {
                momentTab.setSelectedFraction(1 - offset);
            } else if (position == 3) {
                toolsTab.setSelectedFraction(1 - offset);
            } else if (position == 4) {
                userTab.setSelectedFraction(1 - offset);
            }
        }

    }

    /**
     * Each case sets the chosen tab to fraction 1 and the others to 0; the non-FIND cases deselect
     * findTab only in debug mode.
     */
    public void selectTab(MainTab tab) {
        switch (tab) {
        case MAIN:
            mainTab.select();
            toolsTab.deselect();
            userTab.deselect();
            momentTab.deselect();
            if (ShareConfig.debugEnabled)
            {
                findTab.deselect();
            }
            break;
        case FIND:
            // Selecting the find tab also hides its red dot and reports this to SettingsStore
            // through markFindRedDotShown.
            findTab.select();
            findTab.setRedDotVisible(false);
            SettingsStore store = SettingsStore.getInstance(BeeApplication
                    .getInstance());
            store.markFindRedDotShown();
            mainTab.deselect();
            toolsTab.deselect();
            userTab.deselect();
            momentTab.deselect();
            break;
        case FRIEND:
            toolsTab.select();
            mainTab.deselect();
            if (ShareConfig.debugEnabled) {
                findTab.deselect();
            }
            userTab.deselect();
            momentTab.deselect();
            break;
        case ME:
            userTab.select();
            mainTab.deselect();
            toolsTab.deselect();
            momentTab.deselect();
            if (ShareConfig.debugEnabled) {
                findTab.deselect();
            }
            break;
        case MOMENT:
            momentTab.select();
            mainTab.deselect();
            toolsTab.deselect();
            userTab.deselect();
            if (ShareConfig.debugEnabled) {
                findTab.deselect();
            }
            break;
        }
    }

    public void setTabMessage(MainTab tab, String message) {
        switch (tab) {
        case MAIN:
            mainTab.setMessage(message);
            break;
        case FRIEND:
            toolsTab.setMessage(message);
            break;
        case ME:
            userTab.setMessage(message);
            break;
        case FIND:
            findTab.setMessage(message);
            break;
        case MOMENT:
            momentTab.setMessage(message);
            break;
        }
    }

    public void setOnTabChangeListener(MainTabListener listener) {
        tabChangeListener = listener;
    }

    /**
     * Field initializers run after the superclass constructor returns and before initViews, so
     * this listener is already set when the tabs receive it.
     */
    private OnClickListener clickListener = new MainTabClickListener(this);
}
