/*
 * Handles the reply to an add-FB-friends request and merges it with the contact map that was
 * captured when the request was made. Server profiles with no icon take the matching local
 * contact's icon. Local contacts the server did not return, if they have an icon, are added as new
 * profiles. The merged list is uploaded with updateProfile off, and the sync time is stored. Only
 * the first handled result in the process reaches onFriendsLoaded.
 */
package com.norrevel.regist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alterel.snapshare.util.collection.GroupedMap;
import com.norrevel.database.ContactManager$ContactInfo;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.Iterator;

class FbLoginHelper$5 extends ResultReceiver {

  final Context val$context;
  final GroupedMap val$contacts;
  final FbLoginHelper this$0;

  FbLoginHelper$5(FbLoginHelper fbloginhelper, Handler handler, Context context1, GroupedMap groupedmap)
  {
    super(handler);
    this$0 = fbloginhelper;
    val$context = context1;
    val$contacts = groupedmap;
  }

  protected void onReceiveResult(int i, Bundle bundle)
  {
    super.onReceiveResult(i, bundle);
    if (i != 1) {
      return;
    }
    ArrayList arraylist = bundle.getParcelableArrayList("add_fb_friend_result");
    if (arraylist.isEmpty()) {
      return;
    }
    (new Thread(new FbFriendResultTask(this, arraylist))).start();
    // Each matched key is removed from the captured map, so afterwards it holds only contacts with
    // no server profile. Example: server A, B, C against local A, D and icon-less E leaves D and
    // E, and the upload list becomes A, B, C, D.
    for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
    {
      LoginProfile loginprofile1 = (LoginProfile)iterator.next();
      // An empty friend key falls back to the fallback key, and that key is used both for the
      // lookup and for the removal.
      String key = loginprofile1.getFriendKey();
      if(TextUtils.isEmpty(key))
        key = loginprofile1.getFallbackKey();
      ContactManager$ContactInfo info = (ContactManager$ContactInfo)val$contacts.get(key);
      if(info != null && !TextUtils.isEmpty(info.iconUrl) && TextUtils.isEmpty(loginprofile1.getIconUrl()))
      {
        OpLog.logDebug("AcountInfo", String.format("check server without head icon user fb icon regId[%s] name[%s] icon[%s]", new Object[] {
            info.regId, info.name, info.iconUrl
        }));
        loginprofile1.setIconUrl(info.iconUrl);
      }
      val$contacts.remove(key);
    }

    ArrayList arraylist1 = new ArrayList();
    arraylist1.addAll(arraylist);
    if(!val$contacts.isEmpty())
    {
      for(Iterator iterator1 = val$contacts.values().iterator(); iterator1.hasNext();)
      {
        ContactManager$ContactInfo info2 = (ContactManager$ContactInfo)iterator1.next();
        if(!TextUtils.isEmpty(info2.iconUrl))
        {
          LoginProfile loginprofile = new LoginProfile();
          loginprofile.setIconUrl(info2.iconUrl);
          loginprofile.setName(info2.name);
          loginprofile.setSourceId(info2.sourceId);
          loginprofile.setRegId(info2.regId);
          arraylist1.add(loginprofile);
        }
      }
    }

    FriendSyncRequest friendsyncrequest = new FriendSyncRequest();
    friendsyncrequest.updateProfile = false;
    friendsyncrequest.profiles = arraylist1;
    UserAccountManager.getInstance().uploadFriends(friendsyncrequest);
    UserAccountManager.getInstance().setLastSyncTime(System.currentTimeMillis());
    // The static flag limits onFriendsLoaded to one result per process, while the upload above
    // runs on every result.
    if(!FbLoginHelper.friendsHandled)
    {
      FbLoginHelper.friendsHandled = true;
      this$0.onFriendsLoaded(arraylist);
    }
  }
}
