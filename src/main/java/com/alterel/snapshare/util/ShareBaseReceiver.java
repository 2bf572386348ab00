/*
 * Base broadcast receiver that splits handling in two steps. onPreReceive runs synchronously
 * inside onReceive, then onBackgroundReceive is queued on BackgroundThread through a
 * ReceiverDispatchTask. onReceive is final, so subclasses supply only those two steps.
 */
package com.alterel.snapshare.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class ShareBaseReceiver  extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (isValid())
        {
            onPreReceive(context, intent);
            // The background step runs after onReceive has returned, in post order with every
            // other BackgroundThread task.
            BackgroundThread.getHandler().post(new ReceiverDispatchTask(this, context, intent));
        }
        else
        {
            Log.e("CMBaseReceiver", "ShareBaseReceiver invalid " + intent != null ? intent.getAction() : null);
        }
    }

    public abstract void onPreReceive(final Context context, final Intent intent);

    public abstract void onBackgroundReceive(final Context context, final Intent intent);

    public final boolean isValid()
    {
        return true;
    }
}
