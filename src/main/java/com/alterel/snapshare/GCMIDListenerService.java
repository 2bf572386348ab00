/*
 * Reacts to an instance ID token refresh by starting GCMRegisterIntentService, which fetches and
 * registers the new token.
 */
package com.alterel.snapshare;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMIDListenerService extends InstanceIDListenerService {
   @Override
   public void onTokenRefresh() {
      this.startService(new Intent(this, GCMRegisterIntentService.class));
   }
}
