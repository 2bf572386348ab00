/*
 * Hands the contact list from one read reply to a single listener, not to the shared listener set.
 * DataControlWrapper.readDataWithCallback attaches it to its request.
 */
package com.norrevel.database;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.ArrayList;

class ContactListResultReceiver
    extends ResultReceiver
{

    ContactListResultReceiver( DataControlWrapper dataControl, Handler handler, ContactListListener listener )
    {
        super(handler);
        wrapper = dataControl;
        callback = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        super.onReceiveResult(resultCode, resultData);
        
        // A reply with any code other than 1, or with no listener set, is dropped without a call,
        // so the listener never hears of a failed read.
        if ( resultCode != 1 || callback == null )
        {
            return;
        }

        ArrayList<ContactManager.ContactInfo> infos = resultData.getParcelableArrayList( "dataoperservice_result" );
        callback.onListRemoved( infos );
    
    }

	final ContactListListener callback;
	final DataControlWrapper wrapper;

}
