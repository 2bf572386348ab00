/*
 * A lazily created singleton that fronts the local data layer. Most calls build an Intent for
 * DataOperService or UserLoginService with an action string, a numeric request type and a payload,
 * start the service and return at once. Reads that pass the shared resultReceiver have their reply
 * sent on by DataResultReceiver to every ContactListHolder registered through addListener.
 * readDataWithCallback instead sends its reply to one listener, and most writes attach no
 * callback. A few methods call ContactManager, OfflineMsgManager, TransferHistoryManager or
 * AccountCacheInfoManager directly and return synchronously.
 */
package com.norrevel.database;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.collection.ListenerSet;
import com.norrevel.BeeApplication;
import com.norrevel.network.NetVideoFile;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.UserLoginService;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataControlWrapper {
	
	/**
	 * It is volatile so that the double-checked lock in getInstance hands other threads a fully
	 * built object.
	 */
	private static volatile DataControlWrapper instance = null;
	/**
	 * Static and package-visible so that DataResultReceiver can walk it. Every access here and in
	 * the receiver locks on the set itself.
	 */
	static final ListenerSet listeners = new ListenerSet();

	private DataControlWrapper (){
	}

	/**
	 * The shared reply target for the reads and for writeContact. It has a null handler, so
	 * onReceiveResult runs on whatever thread delivers the result, not on a chosen looper.
	 */
	private DataResultReceiver resultReceiver = new DataResultReceiver( null );

	public static DataControlWrapper getInstance() {
		// The first check skips locking once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each creating an instance.
		if ( instance == null )
		{
			synchronized( DataControlWrapper.class) {
				if ( instance == null )
					instance = new DataControlWrapper();
			}
		}
		return instance;
	}
	
	public void addListener( ContactListHolder holder)
	{
		// This takes the same monitor DataResultReceiver holds while dispatching, so a holder is
		// never added in the middle of a dispatch.
		synchronized (listeners ) {
			listeners.add( holder );
		}
	}
	
	public void removeListener( ContactListHolder holder)
	{
		synchronized (listeners ) {
			listeners.remove( holder );
		}
	}
	
	public ContactManager.ContactInfo getContactInfo( String regid )
	{
		// A null or empty id returns null without querying. Unlike findContactInfo, the id is
		// passed to ContactManager's lookup by name.
		if ( TextUtils.isEmpty( regid ) )
			return null;
		return ContactManager.getInstance().getContactByName( regid );
	}
	
	public ContactManager.ContactInfo findContactInfo( String regid )
	{
		if ( TextUtils.isEmpty( regid ) )
			return null;
		return ContactManager.getInstance().getContactByRegId( regid);
	}
	
	/**
	 * This is asynchronous. The service writes later and reports through resultReceiver, so the
	 * registered listeners hear of the result, not the caller.
	 */
	public void writeContact( ContactManager.ContactInfo info, Context context )
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putExtra( "dataoperservice_cb", resultReceiver );
		intent.putExtra( "dataoperservice_request_type_data", info );
		intent.putExtra( "dataoperservice_request_type", 1 );
		context.startService( intent );
	}
	
	/**
	 * datatype travels as the payload under request type 2. DataResultReceiver then picks the
	 * listener callback from the type fields carried in the reply.
	 */
	public void readData( Context context, int datatype )
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_read" );
		intent.putExtra( "dataoperservice_request_type_data", datatype );
		intent.putExtra( "dataoperservice_cb", resultReceiver );
		intent.putExtra( "dataoperservice_request_type", 2);
		context.startService( intent );
	}

	/**
	 * This sends the same request as readData, but a new ContactListResultReceiver takes the
	 * reply, so only listener is told and the registered holders are not.
	 */
	public void readDataWithCallback( Context context, int datatype, final ContactListListener listener )
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_read" );
		intent.putExtra( "dataoperservice_request_type_data", datatype );
		intent.putExtra( "dataoperservice_cb", new ContactListResultReceiver( this, null, listener ) );
		intent.putExtra( "dataoperservice_request_type", 2);
		context.startService( intent );
	}
	
	/**
	 * infos must hold ContactManager.ContactInfo items, or the cast in the fallback throws. A null
	 * list throws at isEmpty, and an empty one does nothing.
	 */
	public void addFbFriends( ArrayList infos, final Context context )
	{
		if ( infos.isEmpty() )
			return;
		String stoken = null;
		// Retry up to 10 times, half a second apart, until the login token is available.
		for ( int i = 0; i < 10; i ++ )
		{
			UserAccountManager manager2 = UserAccountManager.getInstance();
			stoken = manager2.getFbStoken();
			if ( !TextUtils.isEmpty( stoken ) )
				break;
			try {
				// This blocks the calling thread. With no token at all, the ten tries take about 5
				// seconds before the local fallback runs. An interrupt is logged and the loop goes
				// on.
				Thread.sleep( 500 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The upload needs both a token and a network. If either is missing, each contact is
		// written locally with its own service request instead.
		if ( !TextUtils.isEmpty( stoken ) && SnapShareUtils.isNetworkAvailable( context ))
		{
			Intent intent = new Intent();
			intent.setAction( ".add_fb_friend" );
			intent.setClass( context, UserLoginService.class );
			
			intent.putParcelableArrayListExtra( "login_param", infos );
			// The reply handler writes every returned contact locally and saves them grouped; see
			// FbFriendsAddResultReceiver.
			intent.putExtra( "login_cb", new FbFriendsAddResultReceiver( this, null, context ) );
			OpLog.logDebug("AcountInfo", "start add fb friends to server!!");
			context.startService( intent );
		}
		else
		{
			for ( ContactManager.ContactInfo info: (ArrayList<ContactManager.ContactInfo>) infos )
			{
				writeContact(info, context);
			}
		}
		
	}
	
	public Map getContactMap()
	{
		// The map is rebuilt from a full load on every call and keyed by regId. If two contacts
		// share a regId, only the later one from the load is kept.
		Map ret = new HashMap();
		List list = new ArrayList();
		ContactManager.getInstance().loadAllContacts(list);
		for ( ContactManager.ContactInfo info: (List<ContactManager.ContactInfo>) list )
		{
			ret.put( info.regId, info);
		}
		
		return ret;
	}
	
	public void addCmFriend( final ContactManager.ContactInfo info, final boolean bUseServer, Context context )
	{
		// The server path needs both bUseServer and a non-empty deviceAddress. On that path
		// FriendAddResultReceiver writes the contact once the reply arrives, whatever its code.
		// Otherwise the contact is written locally at once.
		if ( !TextUtils.isEmpty( info.deviceAddress ) && bUseServer )
		{
			Intent intent = new Intent();
			intent.setAction( ".add_cm_friend" );
			intent.setClass( context, UserLoginService.class );
			
			intent.putExtra( "login_param", info.deviceAddress );
			intent.putExtra( "login_cb", new FriendAddResultReceiver( this, null, info, context ) );
			OpLog.logDebug("AcountInfo", "start add cm friends to server!!");
			context.startService( intent );
		}
		else
		{
			this.writeContact(info, context);
		}
	}
	
	public void writeBuddyHistory( TransferHistoryManager.BuddyHistoryInfo info, Context context )
	{
		// No callback extra is set, so nothing is told when the history entry is stored. The batch
		// flag is passed as false.
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putExtra( "dataoperservice_batch_flag", false );
		intent.putExtra( "dataoperservice_request_type_data", info );
		intent.putExtra( "dataoperservice_request_type", 6 );
		context.startService( intent );
	}
	
	public void readDataByKey( String key, Context context )
	{
		// The key goes as the payload under request type 5, and the reply reaches the registered
		// listeners through resultReceiver.
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_read" );
		intent.putExtra( "dataoperservice_request_type_data", key );
		intent.putExtra( "dataoperservice_cb", resultReceiver );
		intent.putExtra( "dataoperservice_request_type", 5);
		context.startService( intent );
	}
	
	public void removeDataByKey(String key, Context context)
	{
		// This removal sends no callback, so no listener learns whether the key existed.
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putExtra( "dataoperservice_request_type_data", key );
		intent.putExtra( "dataoperservice_request_type", 4);
		context.startService( intent );
	}
	
	public void readDataForApp( int type )
	{
		// It uses the application context, so callers need no Activity or Service of their own.
		this.readData( BeeApplication.getInstance(), type );
	}
	
	public void removeContactsByType( Context context, int typeDownload )
	{
		// No callback is attached, so the debug log below is the only trace of this request on the
		// calling side.
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putExtra( "dataoperservice_request_type_data", typeDownload );
		intent.putExtra( "dataoperservice_request_type", 7);
		OpLog.logDebug("AcountInfo", "start remove contact type: " + typeDownload );
		context.startService( intent );
	}

	/**
	 * Synchronous. It goes straight to OfflineMsgManager, not through the service.
	 */
	public boolean saveContacts( List infos )
	{
		return OfflineMsgManager.getInstance().insertMessages( infos );
		
	}
	
	public boolean saveContact(String regid, int type, String path)
	{
		// Synchronous. It returns whatever OfflineMsgManager.deleteMessages reports for this
		// regid, type and path.
		return OfflineMsgManager.getInstance().deleteMessages(regid, type, path);
	}
	
	public boolean saveContactWithList(String regid, int type, String path, List infos )
	{
		// Synchronous. infos is handed to OfflineMsgManager.queryMessages along with the filters,
		// and its boolean is returned.
		return OfflineMsgManager.getInstance().queryMessages(regid, type, path, infos);
	}

	public Map getCachedContacts()
	{
		return OfflineMsgManager.getInstance().getLatestByRegid();
	}
	
	public List getTransferHistory( int gettype)
	{
		return TransferHistoryManager.getInstance().getHistoryList( gettype);
	}
	
	/**
	 * Keyed by the int passed to registerCallback, so a second registration under the same key
	 * replaces the first.
	 */
	private Map callbacks = new HashMap();
	
	public void registerCallback( ContactMarker callback, int img )
	{
		callbacks.put( img, callback );
	}
	
	public void unregisterCallback( int img )
	{
		callbacks.remove(img);
	}

	public void writeVideoFile( Context context, NetVideoFile file )
	{
		// This method and the ones that follow send a write with only a payload and a request
		// type. None attaches a callback, so their outcome is never reported.
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putExtra( "dataoperservice_request_type_data", file );
		intent.putExtra( "dataoperservice_request_type", 16);
		context.startService( intent );
	}
	
	public void writeString( Context context, String dd )
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putExtra( "dataoperservice_request_type_data", dd );
		intent.putExtra( "dataoperservice_request_type", 18);
		context.startService( intent );
	}
	
	public void removeVideoFile( Context context, NetVideoFile file )
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putExtra( "dataoperservice_request_type_data", file );
		intent.putExtra( "dataoperservice_request_type", 19);
		context.startService( intent );
	}
	
	public void writeParcelables( Context context, ArrayList parcels)
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		// putParcelableArrayListExtra needs every element of the raw list to be Parcelable when
		// the Intent is marshalled.
		intent.putParcelableArrayListExtra( "dataoperservice_request_type_data", parcels );
		intent.putExtra( "dataoperservice_request_type", 20);
		context.startService( intent );
	}
	
	public void removeParcelables( Context context, ArrayList parcels)
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putParcelableArrayListExtra( "dataoperservice_request_type_data", parcels );
		intent.putExtra( "dataoperservice_request_type", 23);
		context.startService( intent );
	}
	
	public void updateParcelables( Context context, ArrayList parcels)
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putParcelableArrayListExtra( "dataoperservice_request_type_data", parcels );
		intent.putExtra( "dataoperservice_request_type", 25);
		context.startService( intent );
	}
	
	public List getAccountCacheInfo()
	{
		
		return AccountCacheInfoManager.getInstance().getCacheInfos();
	}

	public void readAccountInfo(Context context)
	{
		Intent intent = new Intent();
		// No payload is sent. Request type 21 alone tells the service what to read, and the reply
		// goes to the registered listeners.
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_read" );
		intent.putExtra( "dataoperservice_cb", resultReceiver );
		intent.putExtra( "dataoperservice_request_type", 21);
		context.startService( intent );
	}

	public void readDataWithLimit(Context context, int queryNum)
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_read" );
		intent.putExtra( "dataoperservice_cb", resultReceiver );
		// queryNum travels in its own extra, not in the usual payload extra.
		intent.putExtra( "dataoperservice_query_num", queryNum );
		intent.putExtra( "dataoperservice_request_type", 24);
		context.startService( intent );
	}

	public void readRecords(Context context)
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_read" );
		intent.putExtra( "dataoperservice_cb", resultReceiver );
		intent.putExtra( "dataoperservice_request_type", 26);
		context.startService( intent );
	}
	
	public void writeIdAndPath( Context context, String id, String path)
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		// id and path are packed into one Bundle, which is sent as the single payload under
		// request type 22.
		Bundle bd = new Bundle();
		bd.putString("INTENT_PARAM_DATA_ID", id );
		bd.putString( "INTENT_PARAM_DATA_CACHED_PATH", path);
		intent.putExtra( "dataoperservice_request_type_data", bd );
		intent.putExtra( "dataoperservice_request_type", 22);
		context.startService( intent );
	}

	public boolean removeContacts(List list )
	{
		// Synchronous. It removes directly through ContactManager and does not go through the
		// service.
		return ContactManager.getInstance().removeContacts( list );
	}
	
	@SuppressWarnings("unchecked")
	public void writeContactList(Context context, ArrayList list)
	{

		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putParcelableArrayListExtra( "dataoperservice_request_type_data", list );
		intent.putExtra( "dataoperservice_request_type", 27);
		context.startService( intent );
	
	}

	public void readDataFiltered(Context context, String result)
	{
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_read" );
		intent.putExtra( "dataoperservice_cb", resultReceiver );
		// A null or empty result adds no payload extra, so the request then carries only the
		// callback and request type 28.
		if ( !TextUtils.isEmpty( result ))
			intent.putExtra( "dataoperservice_request_type_data", result );
		intent.putExtra( "dataoperservice_request_type", 28);
		context.startService( intent );
	}

	public void writeLongData(Context context, long retdata) {
		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		// The long is stored as a long extra, so it must be read back as a long.
		intent.putExtra( "dataoperservice_request_type_data", retdata );
		intent.putExtra( "dataoperservice_request_type", 30);
		context.startService( intent );
		
	}

	/**
	 * Sent as a parcelable list, the way the service reads it.
	 */
	@SuppressWarnings("unchecked")
	public void writeGroupList(Context context, ArrayList list)
	{

		Intent intent = new Intent();
		intent.setClass( context, DataOperService.class );
		intent.setAction( "dataoperservice_act_write" );
		intent.putParcelableArrayListExtra( "dataoperservice_request_type_data", list );
		intent.putExtra( "dataoperservice_request_type", 32);
		context.startService( intent );
	
	}
}
