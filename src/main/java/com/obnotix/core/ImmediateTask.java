/*
 * Task that reports IMMEDIATE priority to the library and, when called, runs the owner's
 * doImmediateWork and returns its Void result.
 */
package com.obnotix.core;

import io.fabric.sdk.android.services.b.o;
import io.fabric.sdk.android.services.b.s;

class ImmediateTask extends s {
   final CrashController owner;

   ImmediateTask(CrashController owner) {
      this.owner = owner;
   }

   public Void runTask() {
      return this.owner.doImmediateWork();
   }

   @Override
   public o b() {
      return o.IMMEDIATE;
   }

   @Override
   public Object call() {
      return this.runTask();
   }
}
