/*
 * Shows a system notification for an incoming offline file transfer, then tells every registered
 * OfflineMsgListener. onMessageReceived logs and notifies only when a TransferFileInfo is given,
 * but it calls the listeners in both cases. showNotification builds the notification with a custom
 * layout, uses a channel on Android 8 and later, and sets a tap action that opens TransferActivity
 * with the sender's details. The listener Vector is created on the first add and dropped again
 * when the last listener is removed.
 */
package com.norrevel.base.util.offlinemsg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;
import com.norrevel.activity.TransferActivity;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.Iterator;
import java.util.Vector;

/**
 * 有离线消息时发出通知并回调监听者，便于外部收到消息时处理UI
 */
public class OfflineMsgReceiver {

    private final String tag = "MsgReceiver";
    private static final String CHANNEL_ID = "offline_msg";
    /**
     * Only getInstance assigns this field; the public constructor also allows separate instances,
     * each with its own listeners.
     */
    private static volatile OfflineMsgReceiver instance;
    /**
     * Null whenever no listener is registered; every method that reads it checks for null first.
     */
    private Vector listeners;

    public OfflineMsgReceiver() {
    }

    public static OfflineMsgReceiver getInstance() {
        if (instance == null) {
            instance = new OfflineMsgReceiver();
        }
        return instance;
    }

    public void addListener(OfflineMsgListener listener) {
        // Null listeners are ignored, and a listener added twice is stored twice.
        if (listener != null) {
            if (listeners == null) {
                listeners = new Vector();
            }
            listeners.add(listener);
        }
    }

    public void removeListener(OfflineMsgListener listener) {
        if (listener != null && listeners != null) {
            // Vector.remove drops only the first occurrence of a listener that was added more than
            // once.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
            // Resetting to null lets onMessageReceived skip the loop when nobody is listening.
            if (listeners.isEmpty()) {
                listeners = null;
            }
        }
    }

    public void onMessageReceived(Context context, TransferFileInfo info) {
        if (info != null) {
            LogUtils.logInfo(tag, info.toJson());
            showNotification(context, info);
        }
        if (listeners != null) {
            LogUtils.logInfo(tag, "notify offMsgReceived:" + listeners.size());
            for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                OfflineMsgListener listener = (OfflineMsgListener) it.next();
                if (listener != null) {
                    listener.onReceived();
                }
            }
        }
    }

    private void showNotification(Context context, TransferFileInfo info) {
        // nm may be null; in that case the channel step and the final notify are skipped, but the
        // notification is still built.
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setContentTitle(context.getString(R.string.offline_notification_title, info.userName));
        builder.setContentText(context.getString(R.string.offline_notification_content, info.fileName));
        builder.setTicker(context.getString(R.string.offline_notification_ticker, info.userName, info.fileName));

        builder.setSmallIcon(R.drawable.ico_about_logo);
        // 1 equals NotificationCompat.PRIORITY_HIGH.
        builder.setPriority(1);
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            // From Android 8 a notification shows only on a channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.offline_notification_channel), NotificationManager.IMPORTANCE_HIGH));
            // recoverBuilder rebuilds a platform builder from the compat-built notification so
            // that the channel id can be set on it.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL_ID).build();
        }
        // Plain assignment replaces any flags the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除该通知
        // DEFAULT_ALL is ORed in, which keeps any defaults the builder already set.
        notification.defaults = notification.defaults | Notification.DEFAULT_ALL;
        // 声音、闪灯和振动方式为使用当前的用户默认设置
        RemoteViews expandView = new RemoteViews(
                BeeApplication.appContext.getPackageName(), R.layout.notification_receive_off_msg_layout);
        expandView.setTextViewText(R.id.title, context.getString(R.string.offline_notification_title, info.userName));
        expandView.setTextViewText(R.id.content, context.getString(R.string.offline_notification_content, info.fileName));
        // The custom layout replaces the builder's content view and shows the same title and text
        // strings.
        notification.contentView = expandView;

        Intent intent = new Intent();
        intent.setClass(context, TransferActivity.class);
        // The contact is looked up by user name; with no match, userOpenId is put as null.
        ContactInfo contact = DataControlWrapper.getInstance().getContactInfo(info.userName);
        String openId = null;
        if (contact != null) {
            openId = contact.deviceAddress;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userRegistId", info.registeId);
        bundle.putString("userOpenId", openId);
        bundle.putString("userName", info.userName);
        bundle.putInt("usericon", info.iconIndex);
        intent.putExtra("extra", bundle);
        intent.putExtra("from", 13);

        // With FLAG_CANCEL_CURRENT and the fixed request code 1, the previous PendingIntent is
        // cancelled so the newest extras are used; FLAG_IMMUTABLE stops whoever fires it from
        // changing those extras.
        PendingIntent pendingintent = PendingIntent.getActivity(context, 1,
                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pendingintent;
        if (nm != null) {
            // The fixed id 101 makes each new offline-message notification replace the previous
            // one rather than stack.
            nm.notify(101, notification);
            OpLog.logDebug(tag, "notified success\uff1a" + info.fileName
                    + " by " + info.userName);
        }
    }
}
