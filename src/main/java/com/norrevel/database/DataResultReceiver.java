/*
 * Passes each reply from a DataOperService request made with the shared receiver to every
 * registered ContactListHolder. The callback is chosen from the reply's parameter type and event
 * type, filtered by bits in each holder's index. Dispatch runs under the lock on
 * DataControlWrapper.listeners, the lock that addListener and removeListener also take, so the set
 * cannot change during a pass.
 */
package com.norrevel.database;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class DataResultReceiver extends ResultReceiver
{
	/**
	 * Create a new ResultReceive to receive results.  Your
	 * {@link #onReceiveResult} method will be called from the thread running
	 * <var>handler</var> if given, or from an arbitrary thread if null.
	 */
	public DataResultReceiver(Handler handler) {
		super(handler);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);

		// A null bundle is dropped even when the code reports failure, so listeners hear nothing
		// in that case.
		if ( resultData == null )
			return;

		synchronized ( DataControlWrapper.listeners ) {

			if ( DataControlWrapper.listeners.size() > 0 )
			{
				// Dispatch the result to each registered listener whose mask accepts it.
				for ( ContactListHolder holder: (Iterable<ContactListHolder>) DataControlWrapper.listeners ) {

					if ( holder == null || holder.listener == null )
						continue;

					// Any code other than 1 gives every holder empty lists through both
					// onListRemoved and onContactsLoaded, whatever was requested.
					if ( 1 != resultCode )
					{
						holder.listener.onListRemoved( new ArrayList<>( 0 ) );
						holder.listener.onContactsLoaded( new ArrayList<>(0));
						continue;
					}

					int type = resultData.getInt("dataoperservice_param_type");
					int reqType = resultData.getInt("dataoperservice_event_type");

					// Bit 1 of index admits the list, update and load events, and bit 4 admits
					// only onContactAdded. For example, index 5 receives both kinds, index 4
					// receives only additions and index 0 receives none of these branches.
					if ( type == 1 )
					{
						if ( 1 == reqType && (holder.index&1) != 0 )
						{
							ArrayList<ContactManager.ContactInfo> results = resultData.getParcelableArrayList( "dataoperservice_result" );
							holder.listener.onListRemoved( results );
						}
						else if ( 2 == reqType && (holder.index&1) != 0 )
						{
							ContactManager.ContactInfo info  = resultData.getParcelable( "dataoperservice_result" );
							String regid      = resultData.getString( "dataoperservice_request_type_data" );
							holder.listener.onContactUpdated( regid, info );
						}
						else if ( 3 == reqType && (holder.index&4) != 0 )
						{
							ContactManager.ContactInfo info  = resultData.getParcelable( "dataoperservice_result" );
							holder.listener.onContactAdded( info );
						}

					}
					else if ( type == 2 )
					{
						if ( 1 == reqType && (holder.index&1) != 0 )
						{
							ArrayList<ContactManager.ContactInfo> results = resultData.getParcelableArrayList( "dataoperservice_result" );
							holder.listener.onContactsLoaded( results );
						}

					}
					else if ( type == 3 ||
							type == 4 ||
							type == 5 ||
							type == 6)
					{
						if ( 1 == reqType && (holder.index&1) != 0 )
						{
							ArrayList<ContactManager.ContactInfo> results = resultData.getParcelableArrayList( "dataoperservice_result" );
							holder.listener.onContactsTaken( results, type );
						}
					}
					else if ( type == 7 )
					{
						if ( 1 == reqType && (holder.index&1) != 0 )
						{
							ArrayList<ContactManager.ContactInfo> results = resultData.getParcelableArrayList( "dataoperservice_result" );
							holder.listener.onListAdded( results );
						}
					}
					else if ( 4 == reqType )
					{
						holder.listener.onContactsCleared();
					}
					else if ( type == 8 && 1 == reqType )
					{
						ArrayList<ContactManager.ContactInfo> results = resultData.getParcelableArrayList( "dataoperservice_result" );
						holder.listener.onListQueried( results );
					}

				}
				return;
			}
		}
	}

}
