/*
 * Runnable that carries a receiver's context and intent, so ShareBaseReceiver can call
 * onBackgroundReceive later on the shared background thread rather than inside onReceive.
 */
package com.alterel.snapshare.util;

import android.content.Context;
import android.content.Intent;

class ReceiverDispatchTask implements Runnable
{
    final ShareBaseReceiver receiver;
    final Context context;
    final Intent intent;

    ReceiverDispatchTask( ShareBaseReceiver receiver, Context context, Intent intent )
    {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run()
    {
        receiver.onBackgroundReceive( context, intent );
    }
}
