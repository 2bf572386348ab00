/*
 * Handles the server reply to addFbFriends. On code 0 it only resets the FbLoginHelper timestamp
 * to zero. On any other code it writes each returned contact locally and saves them all to
 * FbLoginHelper as one keyed collection.
 */
package com.norrevel.database;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alterel.snapshare.util.collection.GroupedMap;
import com.norrevel.regist.FbLoginHelper;
import com.norrevel.util.OpLog;

import java.util.ArrayList;

class FbFriendsAddResultReceiver
    extends ResultReceiver
{

    FbFriendsAddResultReceiver( DataControlWrapper dataControl, Handler handler, Context ctx )
    {
        super(handler);
        wrapper = dataControl;
        context = ctx;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        super.onReceiveResult(resultCode, resultData);
        if ( resultCode == 0 )
        {
            FbLoginHelper.getInstance().setTimestamp( (long)0);
        }
        else 
        {
            GroupedMap ret = new GroupedMap();
            ArrayList<ContactManager.ContactInfo> infos = resultData.getParcelableArrayList( "add_fb_friend_result" );
            for ( ContactManager.ContactInfo info: infos )
            {
                // A contact with a deviceAddress is keyed by it and the rest by regId, so the
                // saved collection holds both kinds of key.
                if ( !TextUtils.isEmpty( info.deviceAddress ) )
                {
                    ret.put( info.deviceAddress, info);
                }
                else
                    ret.put( info.regId, info);
                OpLog.logDebug("AcountInfo", String.format( "add fb friends from server name[%s] fbid[%s] openid[%s]", info.name, info.regId, info.deviceAddress ) );
                // Each contact becomes its own write request to DataOperService, sent in the order
                // of the list.
                wrapper.writeContact(info, context);
            }
            FbLoginHelper.getInstance().saveFriends( context, ret );
        }
    
    
    }

	final Context context;
	final DataControlWrapper wrapper;

}
