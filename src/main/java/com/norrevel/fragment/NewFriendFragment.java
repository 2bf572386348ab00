/*
 * Builds a list of suggested friends from two sources, phone contacts and Facebook friends, and
 * matches each against server accounts. initData registers a ContactListHolder and reads local
 * data; requestFacebookFriend asks the Graph API for the user's friends, and requestContactFriend
 * starts a ContactFriendThread. Server replies arrive on the main thread through mResultReceiver.
 * Result code 11 carries contact lookups matched by mobile number against mContactFriends, and
 * code 21 carries Facebook lookups matched by third_id against mFbFriends. Each matched item gets
 * an open id, a type and a follow status from getFollowStatus, then it is merged into
 * FriendSearchAdapter and written to the account cache through writeGroupList.
 */
package com.norrevel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.database.AccountCacheInfoManager.AccountCacheInfo;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.ui.RippleCompleteListener;
import com.norrevel.ui.RippleView;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendFragment extends BaseFragment implements RippleCompleteListener {
    Toolbar mToolbar;
    TagLogger log = TagLogger.forTag(getClass().getSimpleName());
    ListView ilv_search_list;
    FriendSearchAdapter mAdapter;
    Handler mMainHandler = new Handler(Looper.getMainLooper());
    ContactListHolder mDatabaseCallback = null;
    List<ContactInfo> mContactInfoList = new ArrayList<ContactInfo>();
    /**
     * Open ids checked by getFollowStatus; membership turns a friend's status into 2.
     */
    Set mContactOpenIds = new HashSet();
    /**
     * Contact candidates keyed by the strings the server echoes back: the mobile field, or the
     * param_names entry at the same index.
     */
    HashMap<String, FriendItem> mContactFriends = new HashMap<String, FriendItem>();
    /**
     * Facebook candidates keyed by Facebook user id, matched against each reply's third_id.
     */
    HashMap<String, FriendItem> mFbFriends = new HashMap<String, FriendItem>();
    HashMap mCacheFriends = new HashMap();
    /**
     * Set only by the int constructor; stays 0 when the no-arg constructor is used, which is also
     * the constructor Android uses when it recreates a fragment.
     */
    int mType;


    /**
     * Because the receiver is built on the main-thread handler, onReceiveResult runs on the UI
     * thread; it returns early once the fragment has no context, before touching the adapter.
     */
    ResultReceiver mResultReceiver =  new ResultReceiver(mMainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            log.info("onReceiveResult:"+resultCode);
            if (getContext() == null) {
                log.info("context is null");
                return;
            }
            switch (resultCode) {
                case 11: {
                    try {
                        // param_names is read by index alongside the user_info array, so entry i
                        // of each must describe the same contact.
                        ArrayList<String> paramNames =resultData.getStringArrayList("param_names");
                        String result = resultData.getString("data");
                        JSONObject dataObject = new JSONObject(result);
                        JSONArray array = dataObject.optJSONObject("data").optJSONArray("user_info");
                        ArrayList<FriendItem> friends=new ArrayList<FriendItem>();
                        ArrayList<AccountCacheInfo> cacheInfos=new ArrayList<AccountCacheInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            String mobile=jsonObject.optString("mobile");
                            // An empty mobile means the server found no account; the candidate
                            // named by param_names at the same index is marked status 3 and still
                            // listed. If param_names is shorter than the array, the entry is
                            // dropped. A name missing from mContactFriends would make item null
                            // here.
                            if(TextUtils.isEmpty(mobile)) {
                                if(paramNames!=null&&paramNames.size()>i){
                                    FriendItem item=mContactFriends.get( paramNames.get(i));
                                    item.status= 3;
                                    friends.add(item);
                                }
                                continue;
                            }
                            FriendItem item=mContactFriends.get(mobile);
                            if(item==null){
                                continue;
                            }

                            String oldName=item.nickname;
                            String name=jsonObject.optString("nickname");
                            // A trailing suffix is cut when it starts at the last '_' and is at
                            // least 15 characters long, counting the '_'. For
                            // "alice_0123456789abcd", '_' is at index 5 and the length is 20, so
                            // 20 - 5 = 15 and the name becomes "alice". A shorter suffix is kept.
                            int index =name.lastIndexOf('_');
                            if(index!=-1&&(name.length()-index>=15)){
                                name=name.substring(0,index);
                            }
                            item.userId=jsonObject.optString("open_id");
                            // Shows the server name with the local contact name in brackets, e.g.
                            // "alice(Alice Home)".
                            item.nickname=name+"("+oldName+")";
                            item.avatarUrl=jsonObject.optString("avatar");
                            // Type 1 marks a match found by mobile number; the Facebook branch
                            // sets type 2.
                            item.type = 1;
                            item.status=getFollowStatus(item.userId);
                           friends.add(item);
                            // Cache entries are keyed by mobile number and built only for matched
                            // accounts, never for status-3 entries.
                            AccountCacheInfo accountCacheInfo = new AccountCacheInfo();
                            accountCacheInfo.account = mobile;
                            accountCacheInfo.nickname = item.nickname;
                            accountCacheInfo.openId = item.userId;
                            accountCacheInfo.avatar = item.avatarUrl;
                            accountCacheInfo.type = item.type;
                            cacheInfos.add(accountCacheInfo);
                        }
                        // Merging runs only after the whole array parses; a JSONException skips
                        // both the merge and the cache write.
                        mAdapter.mergeFriends(friends);
                        DataControlWrapper.getInstance().writeGroupList(getActivity(), cacheInfos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case 21: {
                    try {
                        String result = resultData.getString("data");
                        JSONObject dataObject = new JSONObject(result);
                        // Expects a top-level data array whose objects carry third_id and open_id.
                        JSONArray array = dataObject.optJSONArray("data");
                        ArrayList<FriendItem> friends=new ArrayList<FriendItem>();
                        ArrayList<AccountCacheInfo> cacheInfos=new ArrayList<AccountCacheInfo>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            String fbId=jsonObject.optString("third_id");
                            FriendItem item=mFbFriends.get(fbId);
                            if(item==null){
                                log.info("friend is null:"+fbId);
                                continue;
                            }
                            // Every known Facebook friend is listed, whether or not it has an
                            // account. An empty open_id marks status 3; a present one sets type 2
                            // and a follow status, and adds a cache entry keyed by Facebook id.
                            friends.add(item);
                            String openId=jsonObject.optString("open_id");
                            if(TextUtils.isEmpty(openId)){
                                item.status=3;
                            }else{
                                item.type=2;
                                item.userId=openId;
                                item.status=getFollowStatus(item.userId);
                                AccountCacheInfo accountCacheInfo = new AccountCacheInfo();
                                accountCacheInfo.account = fbId;
                                accountCacheInfo.nickname = item.nickname;
                                accountCacheInfo.openId = item.userId;
                                accountCacheInfo.avatar = item.avatarUrl;
                                accountCacheInfo.type = item.type;
                                cacheInfos.add(accountCacheInfo);
                            }
                        }
                        mAdapter.mergeFriends(friends);
                        DataControlWrapper.getInstance().writeGroupList(getActivity(), cacheInfos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public NewFriendFragment() {
    }

    public NewFriendFragment(int type) {
        mType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for correct layout params; attachToRoot is false because
        // the fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.fragment_search_friend, container, false);
        mToolbar = (Toolbar) SnapShareUtils.findView(view, R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
        mToolbar.setNavigationOnClickListener(new CloseClickListener(this));
        ilv_search_list = (ListView) SnapShareUtils.findView(view, R.id.ilv_search_list);

        mAdapter = new FriendSearchAdapter(this);
        ilv_search_list.setAdapter(mAdapter);
        initData();
        return view;
    }


    void initData() {
        mDatabaseCallback = new ContactListHolder(new ContactQueryCallback(this), 5);
        // The listener is added before readData is called, so it is already registered when the
        // read reports back.
        DataControlWrapper.getInstance().addListener(mDatabaseCallback);
        DataControlWrapper.getInstance().readData(getActivity(), 0);
    }

    void requestFacebookFriend(){
        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new FacebookFriendsCallback(this));
        // Limits the returned friend fields to id, first and last name, and picture; executeAsync
        // delivers the reply to FacebookFriendsCallback off the calling code path.
        request.getParameters().putString("fields", "id, first_name, last_name, picture");
        request.executeAsync();
    }

    void requestContactFriend(){
        // Starts a new thread on each call, so the contact lookup runs off the UI thread.
        new ContactFriendThread(this).start();

    }

    /**
     * Returns 2 when the open id is in mContactOpenIds and 1 otherwise; a null open id gives 1
     * unless null was added to the set.
     */
    int getFollowStatus(String openId){
        if(mContactOpenIds.contains(openId)){
            return 2;
        }
        return 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onComplete(RippleView v) {
        BindMobileFragment bindMobileFragment = new BindMobileFragment(2);
        // Replaces the fragment in fragment_container with a BindMobileFragment created with 2. No
        // back-stack entry is added, so Back does not return here.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,bindMobileFragment).commit();
    }
}
