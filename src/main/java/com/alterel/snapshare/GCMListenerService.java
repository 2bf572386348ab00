/*
 * Reacts to an instance ID token refresh by starting GCMRegisterIntentService, which fetches and
 * registers the new token.
 */
package com.alterel.snapshare;

import android.os.Bundle;
import android.text.TextUtils;

import com.norrevel.activity.TransferFileInfo;
import com.norrevel.base.util.offlinemsg.OfflineMsgReceiver;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.database.OfflineMsg;
import com.norrevel.util.OpLog;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMListenerService extends GcmListenerService {
   @Override
   public void onMessageReceived(String from, Bundle data) {
      if(data != null) {
         OpLog.logDebug("AcountInfo", "Received offline msg!!");
         JSONObject message = null;
         String rawMessage = data.getString("msg");

         try {
            if(!TextUtils.isEmpty(rawMessage)) {
               message = new JSONObject(rawMessage);
               int flag = message.getInt("flag");
               int transferMsg = message.getInt("ss_transfer_msg");
               // Only transfer messages are handled here
               if(flag != 1 || transferMsg != 100) {
                  return;
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
            // A message without its flag fields is no transfer message either.
            message = null;
         }

         if(message != null) {
            try {
               // msg_content is read as text and parsed a second time into an array.
               String content = message.getString("msg_content");
               JSONArray items = new JSONArray(content);
               if(items.length() > 0) {
                  for(int index = 0; index < items.length(); ++index) {
                     JSONObject item = items.getJSONObject(index);
                     if(item != null) {
                        TransferFileInfo fileInfo = TransferFileInfo.fromJson(item);
                        // Status is reset to 0 and fileTime is set to the local receive time,
                        // overwriting whatever fromJson put there.
                        fileInfo.fileStatus = 0;
                        fileInfo.setTypeFromCode(fileInfo.type);
                        fileInfo.fileTime = System.currentTimeMillis();
                        OfflineMsg offlineMsg = new OfflineMsg();
                        offlineMsg.type = 2;
                        // regid takes the registeId carried in the item, while registerId takes
                        // this user's own reg id from settings.
                        offlineMsg.regid = fileInfo.registeId;
                        offlineMsg.registerId = SnapShareSettings.getInstance().getUserRegId();
                        offlineMsg.uuid = fileInfo.uuid;
                        offlineMsg.transferData = fileInfo.toJson();
                        // Each item is saved and dispatched on its own before the next is read, so
                        // a JSONException on a later item leaves the earlier ones already stored
                        // and delivered.
                        ArrayList messages = new ArrayList<>(1);
                        messages.add(offlineMsg);
                        OpLog.logDebug("GCMListenerService", "offline-gcm-receive:" + offlineMsg.transferData);
                        DataControlWrapper.getInstance().saveContacts(messages);
                        OfflineMsgReceiver.getInstance().onMessageReceived(this, fileInfo);
                     }
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      }

   }
}
