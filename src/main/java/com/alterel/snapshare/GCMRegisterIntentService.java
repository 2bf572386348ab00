/*
 * Fetches the GCM registration token on a worker thread and records the token-to-server flag from
 * isValidToken. It then subscribes the token to each topic in TOPICS and stores it. When the new
 * token differs from the stored one, the account's bind state is cleared and a new bind request is
 * sent. Any failure along the way is only logged.
 */
package com.alterel.snapshare;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.norrevel.prefs.SettingsStore;
import com.norrevel.regist.UserAccountManager;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMRegisterIntentService extends IntentService {
   private static final String[] TOPICS = new String[]{"global"};

   public GCMRegisterIntentService() {
      super("GCMRegIntentService");
   }

   private boolean isValidToken(String token) {
      return true;
   }

   /**
    * Each name in TOPICS is subscribed as "/topics/<name>", so the single entry gives
    * "/topics/global". A failed subscription throws out of the loop, leaving later topics
    * unsubscribed.
    */
   private void subscribeToTopics(String token) throws IOException {
      GcmPubSub pubSub = GcmPubSub.getInstance(this);
      String[] topics = TOPICS;
      int count = topics.length;

      for(int index = 0; index < count; ++index) {
         String topic = topics[index];
         pubSub.subscribe(token, "/topics/" + topic, null);
      }

   }

   @Override
   protected void onHandleIntent(Intent intent) {
      try {
         String token = InstanceID.getInstance(this).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
         Log.i("GCMRegIntentService", "GCM Registration Token received");
         if(this.isValidToken(token)) {
            SettingsStore.getInstance(this).setGtokenToServer(true);
         } else {
            SettingsStore.getInstance(this).setGtokenToServer(false);
         }

         // Subscribing comes before storing, so if it throws, the new token is not saved and no
         // rebind is sent. The next run still sees the old token and compares again.
         this.subscribeToTopics(token);
         // The previous token has to be read before setGtoken overwrites it, or the comparison
         // below would always match.
         String oldToken = SettingsStore.getInstance(this).getGtoken();
         SettingsStore.getInstance(this).setGtoken(token);
         // The push binding carries the token as its regid, so a new token is bound again.
         if(!token.equals(oldToken)) {
            UserAccountManager account = UserAccountManager.getInstance();
            // The login state is passed as the isfb flag to both the bind-state reset and the new
            // bind request.
            boolean isfb = account.isLoggedIn();
            account.updateBindState(false, isfb);
            account.sendBindRequest(isfb, true);
         }
      } catch (Exception e) {
         Log.d("GCMRegIntentService", "Failed to complete token refresh", e);
      }

   }
}
