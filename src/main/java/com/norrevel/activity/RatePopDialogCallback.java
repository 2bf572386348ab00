/*
 * Reacts to the rating dialog. Showing it reports op 1; the positive button reports op 2, adds 3
 * to the rating dialog count and opens the store page; the negative button reports op 3, adds 1 to
 * the count and finishes the main activity. Dismissal and any other button do nothing.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.net.Uri;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.fragment.DialogButton;
import com.norrevel.fragment.SimpleDialogCallback;
import com.norrevel.report.share.RatePopEvent;

class RatePopDialogCallback implements SimpleDialogCallback {
    final MainActivity activity;

    RatePopDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        (new RatePopEvent()).setOp(1).report();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onButtonClick(DialogButton button) {
        switch (button) {
            case Positive:
                (new RatePopEvent()).setOp(2).report();
                SnapShareSettings settings = SnapShareSettings.getInstance();
                // Adds 3 here against 1 for the negative choice, so the two outcomes raise the
                // stored count by different amounts.
                settings.addRatingDialogCount(3);
                Intent intent = new Intent();
                // A market: URI opens the store page in whichever app handles that scheme.
                intent.setData(Uri.parse("market://details?id=com.alterel.snapshare&referrer=utm_source%3D207001"));
                intent.setAction("android.intent.action.VIEW");
                this.activity.startActivity(intent);
                break;
            case Negative:
                (new RatePopEvent()).setOp(3).report();
                SnapShareSettings.getInstance().addRatingDialogCount(1);
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
