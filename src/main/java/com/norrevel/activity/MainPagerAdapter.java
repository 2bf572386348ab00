/*
 * Supplies the main screen's pages from fragments held by the main activity. The list is built
 * once in the constructor: four pages normally, or five with the find page second when
 * ShareConfig.debugEnabled is set. getCount and getItemId read the flag again on each call, so
 * they match the list only while the flag keeps the value it had at construction.
 */
package com.norrevel.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alterel.snapshare.util.ShareConfig;

import java.util.ArrayList;

class MainPagerAdapter extends FragmentPagerAdapter {
    ArrayList fragments;
    final MainActivity activity;
    final int pageCount;

    public MainPagerAdapter(MainActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
        this.pageCount = 5;
        // Sized for the five-page case; without the find page one reserved slot simply stays
        // empty.
        this.fragments = new ArrayList(this.pageCount);
        this.initFragments();
    }

    private void initFragments() {
        if (!ShareConfig.debugEnabled) {
            if (this.activity.findFragment != null && this.fragments.contains(this.activity.findFragment)) {
                this.fragments.remove(this.activity.findFragment);
            }

            // Page order without the find page: main, moments, friends, my info.
            this.fragments.add(this.activity.mainFragment);
            this.fragments.add(this.activity.momentFragment);
            this.fragments.add(this.activity.friendsFragment);
            this.fragments.add(this.activity.myInfoFragment);
        } else {
            this.fragments.add(this.activity.mainFragment);
            this.fragments.add(this.activity.findFragment);
            this.fragments.add(this.activity.momentFragment);
            this.fragments.add(this.activity.friendsFragment);
            this.fragments.add(this.activity.myInfoFragment);
        }

    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount; ArrayList.get throws for anything past the list's
        // end.
        return (Fragment) this.fragments.get(position);
    }

    /**
     * Example with the flag off: position 0 gives id 0, position 1 (moments) gives id 2, the same
     * id moments has when the find page sits at position 1.
     */
    @Override
    public long getItemId(int position) {
        // Without the find page the later pages keep the ids they have with it, so each page's
        // fragment keeps its tag when the find page comes or goes.
        return (ShareConfig.debugEnabled || position == 0) ? position : position + 1;
    }

    @Override
    public int getCount() {
        return ShareConfig.debugEnabled ? 5 : 4;
    }
}
