/*
 * Decides whether an action may go ahead by asking the user through the owner's current activity.
 * The answer is true unless there is a current activity that is not finishing, the owner has
 * prompting enabled, and promptUser, given the c field of the passed object, returns false. b
 * forwards to checkActivity so the library interface reaches this check.
 */
package com.obnotix.core;

import android.app.Activity;

import io.fabric.sdk.android.services.f.t;
import io.fabric.sdk.android.services.f.w;

class ActivityCheck implements t {
   final CrashController owner;

   ActivityCheck(CrashController owner) {
      this.owner = owner;
   }

   public Boolean checkActivity(w data) {
      Activity activity = this.owner.getActivityTracker().getCurrentActivity();
      boolean allowed = true;
      boolean result = allowed;
      // Only ask through the current activity when it is still usable
      if(activity != null) {
         result = allowed;
         if(!activity.isFinishing()) {
            result = allowed;
            if(this.owner.isPromptEnabled() == true) {
               result = allowed;
               if(!this.owner.promptUser(activity, data.c)) {
                  result = false;
               }
            }
         }
      }

      return Boolean.valueOf(result);
   }

   @Override
   public Object b(w data) {
      return this.checkActivity(data);
   }
}
