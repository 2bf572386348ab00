/*
 * Finishes addCmFriend once the server replies. Whatever the code, the contact is removed from
 * UserAccountManager by regId and then written locally through the wrapper.
 */
package com.norrevel.database;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.norrevel.regist.UserAccountManager;
import com.norrevel.util.OpLog;

class FriendAddResultReceiver
    extends ResultReceiver
{

    FriendAddResultReceiver( DataControlWrapper dataControl, Handler handler, ContactManager.ContactInfo contact, Context ctx )
    {
        super(handler);
        wrapper = dataControl;
        info = contact;
        context = ctx;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        super.onReceiveResult(resultCode, resultData);
        
        // Only code 1 replaces deviceAddress with the friend id from the reply. Any other code
        // keeps the address that was sent to the server.
        if ( resultCode == 1 )
        {
            String openId = resultData.getString("openid");
            String friendopenId = resultData.getString("friend_openid" );
            info.deviceAddress = friendopenId;
            OpLog.logDebug("AcountInfo", String.format( "add cm friend from server myopenid[%s] friendid[%s]", openId, friendopenId ) );
        }
        // info is the same object the caller passed to addCmFriend, so the caller also sees the
        // new deviceAddress.
        UserAccountManager.getInstance().removeContact( info.regId );
        wrapper.writeContact(info, context);
    
    
    }

    final ContactManager.ContactInfo info;
    final Context context;
	final DataControlWrapper wrapper;

}
