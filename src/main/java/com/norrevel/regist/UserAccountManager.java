/*
 * Process-wide holder of two account records, one for the device and one for the FB login, plus
 * the FB refresh timer and friend sync. Each getter rereads its value from SettingsStore and each
 * setter writes through to it, so the fields are copies and the store is what persists. Register,
 * login, bind, revoke and profile edits are sent as intents to UserLoginService and finish after
 * these methods return. Friend uploads run on a ten-thread pool. startInit begins the first
 * attempt, and unregisterListeners removes the network receiver and the refresh timer.
 */
package com.norrevel.regist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.collection.GroupedMap;
import com.norrevel.BeeApplication;
import com.norrevel.config.AppConfigManager;
import com.norrevel.base.util.hash.ByteHasher;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.util.OpLog;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserAccountManager {
    /**
     * Written once under the class lock in getInstance; volatile makes the fully built object
     * visible to threads that skip the lock.
     */
    private static volatile UserAccountManager instance = null;
    Context context = null;

    /**
     * These values also serve as type codes: isBindTypeValid accepts a stored type of 1 or any of
     * the login, bind and revoke values.
     */
    public static int portRegister = 12004;
    public static int portLogin = 12005;
    public static int portBind = 12006;
    public static int portRevoke = 12007;

    // 设备登陆信息
    private String deviceSid;
    private String deviceStoken;
    private String deviceNick;
    private long deviceLoginTime = 0;
    private int deviceBindState = 0;
    private int deviceType = 0;

    // FB登陆信息
    private String fbNick;
    private String fbSid;
    private String fbStoken;
    private long fbLoginTime = 0;
    private int fbBindState = 0;
    private int fbType = 0;

    // FB定时切换参数
    private long refreshInterval;
    private long fbTokenTime;
    /**
     * Guards the scheduled flag, the timer and the task inside startRefreshTimer.
     */
    private final Object syncLock = new Object();
    private boolean refreshScheduled = false;
    private Timer refreshTimer = null;
    private TimerTask refreshTask = null;

    // FB 全局信息
    private String fbUserId;
    private String fbProfileId;
    /**
     * Set by AccountInitTask when it registers the receiver; unregisterListeners uses it to
     * unregister and then clears it.
     */
    BroadcastReceiver networkReceiver = null;
    private boolean bindStatus = false;
    private boolean thirdBound = false;
    private long lastSyncTime = 0;
    /**
     * Guarded by its own monitor in addListener, removeListener and notifyProfileChanged.
     */
    private ArrayList listeners = new ArrayList();
    /**
     * Contacts kept for sync. NetworkChangeReceiver resends all of them each time a network comes
     * up, and removeContact drops one by key.
     */
    GroupedMap contacts = new GroupedMap();
    /**
     * Ten threads shared by LoginSyncTask and ProfileUploadTask jobs, so uploads run concurrently
     * and finish in no set order.
     */
    ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Holds the application object, so no activity is kept alive by this long-lived singleton.
     */
    private UserAccountManager(){
        context = BeeApplication.getInstance();
    }

    /**
     * A listener already present is not added again, so each gets one callback per notification.
     */
    public void addListener(FbLoginListener listener){
        synchronized(listeners){
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }

    public void removeListener(FbLoginListener listener){
        synchronized(listeners){
            listeners.remove(listener);
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids the lock once the instance exists, and the
     * second check stops two racing threads from each building one.
     */
    public static UserAccountManager getInstance(){
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    public void removeContact(String key){
        contacts.remove(key);
    }

    /**
     * Reread on every call, so a value written elsewhere through SettingsStore is seen at once.
     */
    public int getDeviceType() {
        deviceType = SettingsStore.getInstance(context).getUserRegisterSucc();
        return deviceType;
    }

    /**
     * Milliseconds; FbLoginHelper$5 sets this to the current time after each friend upload.
     */
    public void setLastSyncTime(long time) {
        lastSyncTime = time;
        SettingsStore.getInstance(context).setUserFbFriendsRefreshTime(lastSyncTime);
    }

    public long getLastSyncTime() {
        lastSyncTime = SettingsStore.getInstance(context).getUserFbFriendsRefreshTime();
        return lastSyncTime;
    }

    public void setFbType(int fbType) {
        this.fbType = fbType;
        SettingsStore.getInstance(context).setUserFbRegisterSucc(this.fbType);
    }

    public int getFbType() {
        fbType = SettingsStore.getInstance(context).getUserFbRegisterSucc();
        return fbType;
    }

    /**
     * Once true, startLoginOrRegister stops sending third-party bind requests.
     */
    public void setThirdBound(boolean thirdBound) {
        this.thirdBound = thirdBound;
        SettingsStore.getInstance(this.context).setUserFbBind(thirdBound);
    }

    public boolean isThirdBound(){
        thirdBound = SettingsStore.getInstance(context).isUserFbBind();
        return thirdBound;
    }
    public void setDeviceSid(String mDeviceSid) {
        this.deviceSid = mDeviceSid;
        SettingsStore.getInstance(context).setUserRegisterSid(deviceSid);
    }

    public String getDeviceSid() {
        deviceSid = SettingsStore.getInstance(context).getUserRegisterSid();
        return deviceSid;
    }

    public void setFbSid(String fbSid){
        this.fbSid = fbSid;
        SettingsStore.getInstance(context).setUserFbRegisterSid(this.fbSid);
    }

    public String getFbSid() {
        fbSid = SettingsStore.getInstance(context).getUserFbRegisterSid();
        return fbSid;
    }

    public void setDeviceStoken(String mDeviceStoken) {
        this.deviceStoken = mDeviceStoken;
        SettingsStore.getInstance(context).setUserRegisterStoken(deviceStoken);
    }

    /**
     * The device token wins when it is non-empty; otherwise the FB token is returned, which may
     * itself be empty.
     */
    public String getActiveToken() {
        String token = getDeviceStoken();
        if(!TextUtils.isEmpty(token)){
            return token;
        }
        token = getFbStoken();
        return token;
    }

    /**
     * The reverse of getActiveToken's order: the FB nick comes first and the device nick is the
     * fallback.
     */
    public String getDisplayName(){
        String name = getFbNick();
        if(!TextUtils.isEmpty(name)){
            return name;
        }
        name = getDeviceNick();
        return name;
    }

    public String getDisplayIdentity(){
        if(this.isLoggedIn()){
            return getDeviceNick();
        }else{
            return SnapShareSettings.getInstance().getUserRegId();
        }
    }

    public String getDeviceStoken() {
        deviceStoken = SettingsStore.getInstance(context).getUserRegisterStoken();
        return deviceStoken;
    }

    public void setFbStoken(String fbToken){
        this.fbStoken = fbToken;
        SettingsStore.getInstance(context).setUserFbRegisterStoken(this.fbStoken);
    }

    public String getFbStoken() {
        fbStoken = SettingsStore.getInstance(context).getUserFbRegisterStoken();
        return fbStoken;
    }

    public void setFbTokenTime(long l){
        this.fbTokenTime = l;
        SettingsStore.getInstance(context).setUserRegisterSidExpireTime(this.fbTokenTime);
    }

    /**
     * Storing a new interval also resets the FB login time to now, so isRefreshDue counts a full
     * interval from this call.
     */
    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
        SettingsStore.getInstance(context).setUserFbRegisterSidExpireTime(this.refreshInterval);
        setFbLoginTime(System.currentTimeMillis());
    }

    public long getRefreshInterval() {
        refreshInterval = SettingsStore.getInstance(context).getUserFbRegisterSidExpireTime();
        return refreshInterval;
    }

    public String getBindKey(){
        return SettingsStore.getInstance(context).getGtoken();
    }

    public String getFbUserId() {
        fbUserId = SettingsStore.getInstance(context).getUserFbMobile();
        return fbUserId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
        SettingsStore.getInstance(context).setUserFbMobile(this.fbUserId);
    }

    /**
     * A stored type of 1, or one of the login, bind or revoke values, counts as registered.
     * Anything else, including the 0 that clearAccountInfo writes for the FB record, sends
     * startLoginOrRegister to its register branch.
     */
    public boolean isBindTypeValid(boolean isfb) {
        if (!isfb) {
            int dev = getDeviceType();
            if (dev == 1 || dev == portLogin || dev == portBind || dev == portRevoke) {
                return true;
            }
        } else {
            int dev = getFbType();
            if (dev == 1 || dev == portLogin || dev == portBind || dev == portRevoke) {
                return true;
            }
        }
        return false;
    }

    public void setDeviceBindState(int deviceState) {
        this.deviceBindState = deviceState;
        SettingsStore.getInstance(context).setUserLoginValue(this.deviceBindState);
    }

    public void setFbBindState(int fbRegistState) {
        this.fbBindState = fbRegistState;
        SettingsStore.getInstance(this.context).setUserFbLoginValue(this.fbBindState);
    }

    public void setDeviceLoginTime(long deviceLoginTime) {
        this.deviceLoginTime = deviceLoginTime;
        SettingsStore.getInstance(context).setUserStokenRecordTime(this.deviceLoginTime);
    }

    public long getDeviceLoginTime() {
        deviceLoginTime = SettingsStore.getInstance(context).getUserStokenRecordTime();
        return deviceLoginTime;
    }

    public void setFbLoginTime(long fbLoginTime) {
        this.fbLoginTime = fbLoginTime;
        SettingsStore.getInstance(context).setUserFbStokenRecordTime(this.fbLoginTime);
    }

    public long getFbLoginTime() {
        fbLoginTime = SettingsStore.getInstance(context).getUserFbStokenRecordTime();
        return fbLoginTime;
    }

    public void setFbNick(String fbNick) {
        this.fbNick = fbNick;
        SettingsStore.getInstance(context).setUserOpenId(this.fbNick);
    }

    public String getFbNick() {
        fbNick = SettingsStore.getInstance(context).getUserOpenId();
        return fbNick;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
        SettingsStore.getInstance(context).setUserFbOpenId(this.deviceNick);
    }

    public String getDeviceNick() {
        deviceNick = SettingsStore.getInstance(context).getUserFbOpenId();
        return deviceNick;
    }

    /**
     * Expired once the stored login time is 60 days (5,184,000,000 ms) away from now in either
     * direction; a stored time of 0 counts as expired.
     */
    public boolean isDeviceExpired(){
        long last = getDeviceLoginTime();
        long now = System.currentTimeMillis();
        if (Math.abs(last - now) >= 60L * 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Same 60-day rule as isDeviceExpired, applied to the FB login time.
     */
    public boolean isFbExpired(){
        long last = getFbLoginTime();
        long now = System.currentTimeMillis();
        if (Math.abs(last - now) >= 60L * 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Read from the FB SDK's current profile, not from the store, so it is null until the SDK has
     * a profile loaded.
     */
    public String getFbProfileId(){
        Profile profile = Profile.getCurrentProfile();
        if(profile == null){
            return null;
        }
        return profile.getId();
    }

    /**
     * With a profile id, it takes the id's hash, keeps the first eight characters when the hash is
     * longer than eight, and appends the fixed suffix. Without one, a fixed tag is returned. The
     * id is also cached in fbProfileId.
     */
    public String getSnapshareTag(){
        String result = null;
        fbProfileId = getFbProfileId();
        if (!TextUtils.isEmpty(fbProfileId)) {
            result = ByteHasher.hash(fbProfileId.getBytes());

            int len = result.length() >8 ? 8:result.length()-1;

            result = result.substring(0, len);

            result += "examplesoft";
        } else {
            result = "examplesoft_snapshare";
        }
        return result;
    }

    /**
     * 判断此账号是否已经登陆过
     *
     * @return true 已登陆， false 未登陆
     */
    public boolean isLoggedIn() {
        // Both branches need a stored FB sid: one also needs a stored FB user id, the other a
        // live, non-empty access token from the FB SDK.
        if(hasFbCredentials() || (hasFbToken() && !TextUtils.isEmpty(getFbSid()))){
            return true;
        }
        return false;
    }

    public boolean hasFbToken(){
        return AccessToken.getCurrentAccessToken() != null && !TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken());
    }

    public boolean hasFbCredentials(){
        return !TextUtils.isEmpty(getFbUserId()) && !TextUtils.isEmpty(getFbSid());
    }

    /**
     * Both FB requests read the stored FB token and sid when their intents are built, so they are
     * sent before anything can clear them. After that, the device account is logged in or
     * registered and bound again, and only then is local contact data updated.
     */
    public void logout(){
        if(hasFbToken()){
            // Signs out of the FB SDK only while it still holds a token.
            LoginManager.getInstance().logOut();
        }
        /** 注销fb绑定 */
        sendBindRequest(true, false);
        /** 注销fb账号 */
        this.revokeAccount(true);
        /** 重新登陆设备绑定*/
        this.startLoginOrRegister(false);
        /** 重新设备绑定 */
        this.sendBindRequest(false, true);

        DataControlWrapper.getInstance().readDataForApp(1);
        DataControlWrapper.getInstance().removeContactsByType(BeeApplication.getInstance(), 2);
    }

    /**
     * Device-side counterpart of logout: it unbinds and revokes the device account and removes
     * type 1 contacts, without logging anything back in.
     */
    public void logoutDevice(){
        /** 注销设备绑定 */
        sendBindRequest(false, false);
        /** 注销设备端 */
        this.revokeAccount(false);
        DataControlWrapper.getInstance().removeContactsByType(BeeApplication.getInstance(), 1);
    }

    /**
     * The one bindStatus field is overwritten for either account, so it reflects only the last
     * account written or checked.
     */
    public void updateBindState(boolean bindState, boolean isfb) {
        this.bindStatus = bindState;

        if (!isfb) {
            SettingsStore.getInstance(context).setUserDeviceBind(bindStatus);
        } else {
            SettingsStore.getInstance(context).setUserFbDeviceBind(bindStatus);
        }
    }

    /**
     * Bound means the stored flag for that account is set and its token is non-empty; a flag left
     * true with a cleared token reads as unbound.
     */
    public boolean checkBindStatus(boolean isfb) {
        if (!isfb) {
            this.bindStatus = SettingsStore.getInstance(context).isUserDeviceBind() && !TextUtils.isEmpty(getDeviceStoken());
        } else {
            this.bindStatus = SettingsStore.getInstance(context).isUserFbDeviceBind() && !TextUtils.isEmpty(getFbStoken());
        }
        OpLog.logDebug("AcountInfo", String.format("current acount isdevice[%d] bind status[%d]", !isfb ? 1 : 0, bindStatus ? 1 : 0));
        return bindStatus;
    }

    /**
     * Each setter writes through, so the cleared values persist. The FB branch resets the type to
     * 0, so the next start registers again. The device branch leaves the type alone, so its empty
     * sid makes needsRelogin true and the next start logs in instead.
     */
    public void clearAccountInfo(boolean isfb){
        if (isfb) {
            setFbStoken("");
            setFbSid("");
            setFbBindState(0);
            setDeviceNick("");
            setFbUserId("");
            setFbType(0);
            updateBindState(false, true);
            OpLog.logDebug("AcountInfo", "clear fb acount info");
        } else {
            setDeviceStoken("");
            setDeviceSid("");
            setFbNick("");
            setDeviceBindState(0);
            updateBindState(false, false);
            OpLog.logDebug("AcountInfo", "clear device acount info");
        }
    }

    /**
     * Only a registered account can need a login. It then needs one when the sid or token is
     * empty, the login time is 0, or the login is 60 days from now. For example, a device logged
     * in 61 days ago with both values stored returns true.
     */
    public boolean needsRelogin(boolean isfb) {
        if (!isBindTypeValid(isfb)) {
            return false;
        }

        if (!isfb) {
            long lastTime = getDeviceLoginTime();
            if (TextUtils.isEmpty(getDeviceSid()) || TextUtils.isEmpty(getDeviceStoken()) || lastTime == 0 || Math.abs(lastTime - System.currentTimeMillis()) >= 60L * 24 * 60 * 60 * 1000) {
                return true;
            }
        } else {
            long lastTime = getFbLoginTime();
            if (TextUtils.isEmpty(getFbSid()) || TextUtils.isEmpty(getFbStoken()) || lastTime == 0 || Math.abs(lastTime - System.currentTimeMillis()) >= 60L * 24 * 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * The interval is in seconds and the login time in milliseconds, so the age is divided by 1000
     * first. With an interval of 86,400 and a login 100,000 seconds ago the result is true; a
     * stored interval of 0 makes every check due.
     */
    public boolean isRefreshDue() {
        long fbRefreshTime = getRefreshInterval();
        long fbLoginTime = getFbLoginTime();
        long diff = Math.abs(System.currentTimeMillis() - fbLoginTime) / 1000;
        if (diff >= fbRefreshTime) {
            return true;
        }
        return false;
    }

    /**
     * Both requests go to UserLoginService as separate intents and run after this returns. With no
     * display name yet, a device start also asks for an FB login. An FB start begins the refresh
     * timer, which does nothing if it is already scheduled.
     */
    public void startRegisterAndBind(boolean isfb) {
        OpLog.logDebug("AcountInfo", "start register or login and bind device!!");

        this.startLoginOrRegister(isfb);

        /** 绑定自己设备信息 */
        this.sendBindRequest(isfb, true);

        if(TextUtils.isEmpty(getDisplayName())){
            if(!isfb){
                UserAccountManager.getInstance().startFbLogin(true);
            }else{
                LoginParam.create(true);
            }
        }

        if (isfb){
            startRefreshTimer();
        }
    }

    /**
     * 按账号状态发起注册、登录或三方绑定
     */
    public boolean startLoginOrRegister(boolean isfb)
    {
        // Each call sends at most one of three steps, tried in order: register when no valid type
        // is stored, log in when needsRelogin holds, otherwise a third-party bind if not yet
        // bound. If none applies nothing is sent, and the result is true in every case.
        if (!isBindTypeValid(isfb))//注册
        {
            Intent intent = new Intent();
            LoginParam data =LoginParam.create(isfb);
            OpLog.logDebug("AcountInfo", String.format("start register user name[%s]", data.userName));
            intent.setAction(".register");
            intent.putExtra("login_param", data);
            intent.setClass(context, UserLoginService.class);

            context.startService(intent);
        }
        else if (needsRelogin(isfb))//登陆
        {
            Intent intent = new Intent();

            LoginParam data =LoginParam.create(isfb);
            OpLog.logDebug("AcountInfo", String.format("start login user name[%s]", data.userName));

            intent.setAction(".login");
            intent.putExtra("login_param", data);
            intent.setClass(context, UserLoginService.class);
            context.startService(intent);
        }
        else if(!isThirdBound())//三方绑定
        {
            Intent intent = new Intent();
            intent.setAction(".third_bind");
            intent.putExtra("token", this.getFbStoken());
            intent.setClass(context, UserLoginService.class);
            context.startService(intent);
        }
        return true;
    }

    /**
     * bindType true binds and false unbinds. Each is skipped when checkBindStatus already shows
     * the wanted state, so repeat calls send nothing until that state changes. The login_param
     * extra here carries the FB flag, not a LoginParam.
     */
    public void sendBindRequest(boolean isfb, boolean bindType) {
        if (bindType) {//注册绑定
            if (checkBindStatus(isfb)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(".rpc_user_device");

            if (isfb) {
                intent.putExtra("login_stoken", getFbStoken());
            } else {
                intent.putExtra("login_stoken", getDeviceStoken());
            }

            intent.putExtra("login_bind_type", bindType);
            intent.putExtra("login_param", isfb);
            intent.setClass(context, UserLoginService.class);
            OpLog.logDebug("AcountInfo", String.format("start bind[%d] device isdeviceAcount[%d]", bindType ? 1 : 0, !isfb ? 1 : 0));
            context.startService(intent);
        } else {//注销绑定
            if (!checkBindStatus(isfb)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(".rpc_user_device");

            if (isfb) {
                intent.putExtra("login_stoken", getFbStoken());
            } else {
                intent.putExtra("login_stoken", getDeviceStoken());
            }

            intent.putExtra("login_bind_type", bindType);
            intent.putExtra("login_param", isfb);
            intent.setClass(context, UserLoginService.class);
            OpLog.logDebug("AcountInfo", String.format("start bind[%d] device isdeviceAcount[%d]", bindType ? 1 : 0, !isfb ? 1 : 0));
            context.startService(intent);
        }
    }

    /**
     * 更新FB信息
     * @param cb
     */
    public void startFbLogin(boolean cb){
        // Skipped once an FB nick is stored, so the FB info is fetched only while none is known.
        if(!TextUtils.isEmpty(getFbNick())){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(".fb_login");
        intent.putExtra("login_cb", cb);
        intent.setClass(context, UserLoginService.class);

        context.startService(intent);
    }

    /**
     * 更换名称
     */
    public void startModifyNick(boolean isfb){
        // The FB account sends the plain user name and the device account sends the user name and
        // device name joined by an underscore; for example, Ann and Tab give Ann_Tab. Each name
        // goes with that account's sid.
        Intent intent = new Intent();
        if (isfb) {
            intent.putExtra("login_param", SnapShareSettings.getInstance().getMyName());
            intent.putExtra("login_sid",  getFbSid());
        } else {
            intent.putExtra("login_param", SnapShareSettings.getInstance().getMyName() + "_" + SnapShareSettings.getInstance().getDeviceName());
            intent.putExtra("login_sid",  getDeviceSid());
        }
        intent.setClass(context, UserLoginService.class);
        intent.setAction(".modify_nick_name");
        context.startService(intent);
    }

    public void startUpdateAvatar(boolean isfb){
        Intent intent = new Intent();
        if(isfb){
            intent.putExtra("login_sid",  getFbSid());
        }else{
            intent.putExtra("login_sid",  getDeviceSid());
        }
        // Only this fixed path under the cache directory is sent, not the image itself, so the
        // file must already exist there for the upload to use it.
        String mPicPath = ShareConfig.CACHE_DIR + File.separator + "head" + File.separator + "myhead.jpg";
        OpLog.logDebug("AcountInfo", String.format("start update user icon path[%s]", new Object[] {
            mPicPath
        }));
        intent.putExtra("login_param", mPicPath);
        intent.setClass(context, UserLoginService.class);
        intent.setAction(".modify_avatar");
        context.startService(intent);
    }

    /**
     * Makes the local profile (nickname, custom avatar) the signed-in account's profile on the
     * account server.
     */
    public void saveProfileAsDefault(){
        // The nick is always sent; the avatar only when a custom icon is set.
        startModifyNick(true);
        if(SnapShareSettings.getInstance().getCustomIcon() != null){
            startUpdateAvatar(true);
        }
    }

    /**
     * AccountInitTask runs on its own named thread because it checks the network and starts
     * services. When the task ends, it registers a new network receiver and overwrites the stored
     * reference.
     */
    public void startInit(){
        Thread initThread = new Thread(new AccountInitTask(this),
            "snapshare_acount_init_thread");
        initThread.start();
    }

    /**
     * Exceptions from unregisterReceiver, such as a receiver that is not registered, are caught.
     * The timer is cancelled, and the task and flag are reset, so a later startRefreshTimer builds
     * both anew; Timer rejects rescheduling the old task.
     */
    public void unregisterListeners()
    {
        try {
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        refreshTask = null;
        refreshScheduled = false;

    }

    /**
     * Queued on the shared pool, so requests are applied off the calling thread and possibly out
     * of order.
     */
    public void enqueueSync(FriendSyncRequest request){
        executor.execute(new LoginSyncTask(this, request));
    }

    /**
     * Listeners run on the caller's thread while the list lock is held. A listener must not add or
     * remove listeners inside its callback, as that would change the list under the iterator.
     */
    public void notifyProfileChanged(LoginProfile profile, boolean isMyself){
        OpLog.logDebug("AcountInfo", "notify fragment current user profile changed!!!");
        synchronized(listeners){
            Iterator iterator = listeners.iterator();
            while(iterator.hasNext()) {
                FbLoginListener listener = (FbLoginListener)iterator.next();
                listener.onProfileChanged(profile, isMyself);
            }
        }
    }

    /**
     * Nothing is sent for a null or empty request or while offline; otherwise each profile becomes
     * its own ProfileUploadTask on the pool.
     */
    public void uploadFriends(FriendSyncRequest request){
        if(request==null || request.profiles==null || request.profiles.isEmpty()|| !SnapShareUtils.isNetworkAvailable(BeeApplication.getInstance())){
            return;
        }
        for(Iterator iterator = request.profiles.iterator(); iterator.hasNext();) {
            LoginProfile profile = (LoginProfile)iterator.next();
            executor.execute(new ProfileUploadTask(this, profile, request));
        }
    }

    /**
     * Acts only for contact-sync requests that are not profile updates, and needs non-null
     * profiles. Each profile becomes a type 100 Peer wrapped in a ContactInfo with the current
     * time and two 0.0 values, and the whole list is handed over in one call.
     */
    void addFbFriends(FriendSyncRequest request){
        if(!request.updateProfile && request.syncContacts){
            ArrayList friends = new ArrayList();
            for(Iterator iterator = request.profiles.iterator(); iterator.hasNext();) {
                LoginProfile profile = (LoginProfile)iterator.next();
                Peer peer = new Peer();
                peer.setGcmId(profile.getRegId());
                peer.setName(profile.getName());
                peer.setType(100);
                ContactInfo contact = new ContactInfo(peer, profile.getIconUrl(), System.currentTimeMillis(), 0.0D, 0.0D);
                friends.add(contact);
            }

            OpLog.logDebug("AcountInfo", (new StringBuilder()).append("prepare to add fb friends count=: ").append(friends.size()).toString());
            DataControlWrapper.getInstance().addFbFriends(friends, BeeApplication.getInstance());
        }
    }

    /**
     * login_param tells the service whether isLoggedIn held when the intent was built.
     */
    public void startDownloadInfo(){
        Intent intent = new Intent();
        intent.setAction(".download_user_info");
        intent.setClass(context, UserLoginService.class);
        if(isLoggedIn()){
            intent.putExtra("login_param", true);
        }else{
            intent.putExtra("login_param", false);
        }
        context.startService(intent);
    }

    /**
     * The sid is read when the intent is built, so a revoke must be requested before that
     * account's info is cleared. The outcome comes back through the RevokeResultReceiver carried
     * in the intent.
     */
    public void revokeAccount(boolean isfb){
        Intent intent = new Intent();
        if (isfb) {
            intent.putExtra("login_sid", getFbSid());
        } else {
            intent.putExtra("login_sid", getDeviceSid());
        }
        intent.putExtra("login_param", isfb);
        intent.putExtra("login_cb", new RevokeResultReceiver(this, null, isfb));
        intent.setAction(".user_revoke");
        intent.setClass(context, UserLoginService.class);
        context.startService(intent);
    }

    /**
     * The flag turns repeat calls into no-ops until unregisterListeners resets it. The task runs
     * at once and then every configured number of days; 7 gives a period of 604,800,000 ms. If
     * schedule throws, for example for a zero interval, the flag stays false and a later call
     * tries again.
     */
    public void startRefreshTimer() {
        synchronized (syncLock) {
            if (refreshScheduled) {
                return;
            }
            if (refreshTimer == null) {
                // A daemon timer, so its thread does not keep the process alive.
                refreshTimer = new Timer(true);
            }
            if (refreshTask == null) {
                refreshTask = new RefreshTask(this);
            }
            try {
                int fbRefreshTime = AppConfigManager.getInstance().getFeedbackRefreshInterval();
                OpLog.logDebug("AcountInfo", "fb acount refresh time=: " + fbRefreshTime);
                refreshTimer.schedule(refreshTask, 0L, fbRefreshTime*24*60*60*1000L);
                refreshScheduled = true;
            } catch (Exception ex) {
                OpLog.logDebug("AcountInfo", "err!  Timer task is scheduled already!");
            }
        }
    }
}
