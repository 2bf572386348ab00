/*
 * Turns a horizontal swipe on a view into a call to MainFragment.changePosition. It uses the
 * fragment's startX and endX fields as shared state between touch events.
 */
package com.norrevel.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.norrevel.util.LogUtils;

class FragmentTouchListener implements View.OnTouchListener {
    final MainFragment fragment;
    FragmentTouchListener(MainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):
            case (MotionEvent.ACTION_MOVE) :
                // 0 marks "no start recorded", so only the first DOWN or MOVE of a gesture sets
                // the start point.
                if(fragment.startX == 0) {
                    fragment.startX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                fragment.endX = event.getX();

                // A positive value means the finger moved left. For example, a start at 300 and an
                // end at 100 give 200.
                float moveX = fragment.startX - fragment.endX;
                // Both are reset before changePosition runs, so the next gesture starts clean.
                fragment.startX = 0;
                fragment.endX = 0;
                LogUtils.logInfo("changePos", "touchUp "+moveX+":"+fragment.mListScrollPosition);
                fragment.changePosition(moveX);
                break;
        }
        // Returning true consumes every event, so the view under this listener never gets its own
        // touches.
        return true;
    }
}
