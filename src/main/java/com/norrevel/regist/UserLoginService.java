/*
 * Runs account, friend and device-binding requests as an Android IntentService: onHandleIntent is
 * called on one worker thread, one intent at a time, and picks a handler by the intent's action
 * string. Most handlers read their inputs from intent extras and build a header map, a form map or
 * both. They post these through sendMultipartRequest and parse the JSON reply. Results are stored
 * in UserAccountManager and SettingsStore, sent back through a ResultReceiver found under
 * "login_cb" with an integer result code, or both. Account-service calls are signed with
 * sid/sig/appid request headers and succeed on "ret" == 1. Friends-service calls instead carry a
 * signed, sorted form with an "st" timestamp and an "sg" signature, and succeed on "code" == 0.
 */
package com.norrevel.regist;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.collection.GroupedMap;
import com.alterel.snapshare.util.collection.ListenerSet;
import com.norrevel.base.util.common.StreamUtil;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.text.RegionUtil;
import com.norrevel.database.ContactManager;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.network.ServerHost;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.report.share.ShareUserLoginReport;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.OpLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginService extends IntentService {
	/**
	 * Logger tagged with the runtime class's simple name; only the vcode, mobile, third-party and
	 * query handlers write through it, while the others log through OpLog.
	 */
	TagLogger log = TagLogger.forTag(this.getClass().getSimpleName());
	
    /**
     * Static, so it is shared by every instance of the service and outlives each run of it;
     * listeners stay registered until removeProfileListener is called, and notifyProfileChanged
     * walks this set.
     */
    private static final ListenerSet listeners = new ListenerSet();
    
    public UserLoginService(String name) {
        super(name);
    }

    /**
     * The no-argument constructor lets the platform create the service; the string passed to
     * IntentService names its worker thread.
     */
    public UserLoginService() {
        super(".userLoginService");
    }
    
    /**
     * Runs on the IntentService worker thread, so each handler may block on network I/O. Actions
     * are matched ignoring case; a null intent, a null action or an unmatched action does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent!= null && intent.getAction() != null) {
            final String action = intent.getAction();
            if (action.equalsIgnoreCase(".register")) {
                handleRegister(intent);
            } else if (action.equalsIgnoreCase(".login")){
                handleLogin(intent);
            } else if (action.equalsIgnoreCase(".add_cm_friend")){
                handleAddCmFriend(intent);
            } else if (action.equalsIgnoreCase(".add_fb_friend")){
                handleAddFbFriends(intent);
            } else if (action.equalsIgnoreCase(".fb_login")){
                handleFbLogin(intent);
            } else if (action.equalsIgnoreCase(".rpc_user_device")) {
                handleRpcUserDevice(intent);
            } else if (action.equalsIgnoreCase(".fetch_apll_friends")) {
                handleFetchAplFriends(intent);
            } else if (action.equalsIgnoreCase(".modify_nick_name")) {
                handleModifyNickName(intent);
            } else if (action.equalsIgnoreCase(".modify_avatar")) {
                handleModifyAvatar(intent);
            } else if (action.equalsIgnoreCase(".download_user_info")) {
                handleDownloadUserInfo(intent);
            } else if (action.equalsIgnoreCase(".user_revoke")) {
                handleUserRevoke(intent);
            } else if (action.equalsIgnoreCase(".reuqest_vcode")) {
				handleRequestVcode(intent);
            } else if (action.equalsIgnoreCase(".bind_mobile")) {
				handleBindMobile(intent);
            } else if (action.equalsIgnoreCase(".code_login")) {
				handleCodeLogin(intent);
            } else if (action.equalsIgnoreCase(".third_login")) {
				handleThirdLogin(intent);
            } else if (action.equalsIgnoreCase(".third_bind")) {
				handleThirdBind(intent);
            } else if (action.equalsIgnoreCase(".query_by_name")) {
				handleQueryByName(intent);
            } else if (action.equalsIgnoreCase(".query_by_fbid")) {
				handleQueryByFbid(intent);
			}
        }
    }
    
    // Posts the form fields as multipart/form-data, with the sign map sent as request headers.
	private static JSONObject sendMultipartRequest(final HashMap sign, final Map form, String urlStr) {
        // Every failure path returns null: a bad URL, an I/O or encoding error, a non-200 status,
        // an unreadable body or a body that is not JSON. Callers therefore treat null as the
        // single failure signal.
        try {
            URL url = new URL(ServerHost.resolve(urlStr));
            HttpURLConnection con = (HttpURLConnection)url.openConnection();
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Charset", "UTF-8");
            // The boundary in this header must equal the BOUNDARY literal written into the body
            // below; if they differ, the server cannot split the parts.
            con.setRequestProperty("Content-Type", getMultipartContentType());

            // Account-service callers pass sid/sig/appid here, and each entry becomes an HTTP
            // request header. Friends-service callers pass null, so no extra headers are set.
            if (sign != null && !sign.isEmpty()) {
                Iterator itr = sign.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry entry = (Map.Entry)itr.next();
                    con.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                }
            }
            DataOutputStream ds = new DataOutputStream (con.getOutputStream());
            final String LINE_END = "\r\n";
            final String PREFIX = "--";
            final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
            // Each form entry becomes one part: a delimiter line, a Content-Disposition line
            // naming the field, a blank line, the value and a CRLF. Keys and values are cast to
            // String, so the map must hold only strings.
            Iterator sitr = form.keySet().iterator();
            while (sitr.hasNext()) {
                String key = (String)sitr.next();
                String value = (String)form.get(key);

                // For key "name" and value "bob", the part written is "--" + BOUNDARY + CRLF, then
                // Content-Disposition: form-data; name="name" + CRLF, then CRLF, then bob, then
                // CRLF.
                ds.writeBytes(PREFIX + BOUNDARY + LINE_END); 
                ds.writeBytes("Content-Disposition: form-data; name=\"" + key +"\"" + LINE_END); 
                ds.writeBytes(LINE_END); 
                // writeBytes keeps only the low byte of each char, which suits the ASCII framing
                // lines. The value is encoded as UTF-8 bytes instead, so non-ASCII text such as
                // nicknames survives.
                ds.write(value.getBytes("UTF-8"));
                ds.writeBytes(LINE_END);
            }
            // The closing delimiter is the boundary with "--" on both sides; it ends the body
            // after the last part. An empty form sends only this line.
            ds.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
            ds.flush();
            // The output stream is closed before the status is read, because getResponseCode sends
            // the finished request and waits for the reply.
            ds.close();
            con.getResponseCode();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                byte[] buffer = readStream(is);
                if (buffer == null) {
                    return null;
                }
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String recvStr = new String(buffer);
                

                // A body that is empty or not valid JSON throws JSONException here and ends in the
                // null return below.
                return new JSONObject(recvStr);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
	}

    /**
     * Registers name/password with the account service, reports timing and result, and records the
     * register outcome. On success it stores the new sid and sso_token in the device slot or the
     * Fb slot, chosen by param.loginType, then starts the follow-up account steps for that slot.
     */
    private void handleRegister(Intent intent) {
        try {
            // Missing login_param, name or password returns silently: no request is sent and
            // nothing is reported.
            final LoginParam param = intent.getParcelableExtra("login_param");
            if (param == null || TextUtils.isEmpty(param.name) || TextUtils.isEmpty(param.password)) {
                return;
            }
            // tm1 is the start time; the report's interval is tm2 - tm1 in milliseconds, cast to
            // int.
            final long tm1 = System.currentTimeMillis();
            final ShareUserLoginReport report = new ShareUserLoginReport();
            final HashMap sign = new HashMap();
            final HashMap form = new HashMap();
            // The header sid comes from the application and the sig is derived from that sid; if
            // either is empty, registration stops without a report.
            final String sid = SignUtil.getInstance(BeeApplication.getInstance());
            final String sig = SignUtil.getInstance(sid);
            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(sig)) {
                return;
            }
            sign.put("sid", sid);
            sign.put("sig", sig);
            sign.put("appid", "YOUR_APP_ID");

            form.put("name", param.name);
            form.put("password", param.password);
            JSONObject responseJson = sendMultipartRequest(sign, form, "https://account.service.example/1/cgi/register");
            // A null reply is reported as response code 404 with error code 0 and interval 0.
            // Operation type 1 marks register, and handleLogin uses 2.
            if (responseJson == null) {
                OpLog.logDebug("AcountInfo", "user register err server response 404!!");
                report.setUserName(param.name).setErrorCode((short)0).setResponseCode((short)404).
                setIntervalTime(0).setOperType(1).report();
                return;
            }
            // getInt throws when "ret" is absent; the JSONException is caught at the end of the
            // method, so nothing is reported or stored.
            final int ret = responseJson.getInt("ret");
            final long tm2 = System.currentTimeMillis();
            report.setUserName(param.name).setErrorCode((short)ret).setResponseCode((short)0).
            setIntervalTime((int)(tm2 - tm1)).setOperType(1).report();
            // loginType 1 selects the Fb slot and any other value selects the device slot. The raw
            // ret is stored before the success check, so failure codes are recorded too.
            if (param.loginType != 1) {
                SettingsStore.getInstance(BeeApplication.getInstance()).setUserRegisterSucc(ret);
            } else {
                SettingsStore.getInstance(BeeApplication.getInstance()).setUserFbRegisterSucc(ret);
            }
            if (ret != 1) {
                OpLog.logDebug("AcountInfo", String.format("user name[%s] register failed!! err code[%d]", param.name, ret));
                // When the error is one of UserAccountManager's portLogin, portBind or portRevoke
                // codes, and needsRelogin agrees, a login runs at once on this thread. It calls
                // handleLogin directly with a fresh LoginParam for the same slot and does not
                // start the service again. The method returns afterwards whatever the outcome.
                if (ret == UserAccountManager.portLogin || ret == UserAccountManager.portBind
                        || ret == UserAccountManager.portRevoke) {
                    if (UserAccountManager.getInstance().needsRelogin(param.loginType == 1)) {
                        Intent reLoginIntent = new Intent();
                        LoginParam loginPst = LoginParam.create(param.loginType == 1);
                        reLoginIntent.setAction(".login");
                        reLoginIntent.putExtra("login_param", loginPst);
                        handleLogin(reLoginIntent);
                    }
                }
                return;
            }
            JSONObject dataNode = responseJson.getJSONObject("data");
            if (dataNode == null) {
                OpLog.logDebug("AcountInfo", "user register err server response without data node 404!!");
            } else {
                // getString throws if sso_token or sid is missing. That aborts the rest of the
                // method after the report and SettingsStore have already been updated.
                final String regStoken = dataNode.getString("sso_token");
                final String regSid = dataNode.getString("sid");
                // Empty values leave the stored sid and token unchanged rather than overwriting
                // them with "".
                if (!TextUtils.isEmpty(regSid)) {
                    if (param.loginType != 1) {
                        UserAccountManager.getInstance().setDeviceSid(regSid);
                    } else {
                        UserAccountManager.getInstance().setFbSid(regSid);
                    }
                }
                if (!TextUtils.isEmpty(regStoken)) {
                    if (param.loginType != 1) {
                        UserAccountManager.getInstance().setDeviceStoken(regStoken);
                    } else {
                        UserAccountManager.getInstance().setFbStoken(regStoken);
                    }
                }
                OpLog.logDebug("AcountInfo", String.format("user name[%s] sid[%s] register success!!", param.name, sid));
                // expires_in is passed on unchanged: to setFbTokenTime in the device branch and to
                // setRefreshInterval in the Fb branch.
                long expired = dataNode.getLong("expires_in");
                // Device branch: records the login time and expiry, then calls
                // sendBindRequest(false, true), startModifyNick(false) and startFbLogin(true), in
                // that order.
                if (param.loginType != 1) {
                    UserAccountManager.getInstance().setDeviceLoginTime(System.currentTimeMillis());
                    UserAccountManager.getInstance().setFbTokenTime(expired);
                    UserAccountManager.getInstance().sendBindRequest(false, true);
                    UserAccountManager.getInstance().startModifyNick(false);
                    UserAccountManager.getInstance().startFbLogin(true);
                } else {
                    // Fb branch: records the login time and refresh interval, sends the bind
                    // request and starts the nick and avatar updates. It then tells FbLoginHelper
                    // the result with true as the first argument; handleLogin passes false there.
                    UserAccountManager.getInstance().setFbLoginTime(System.currentTimeMillis());
                    UserAccountManager.getInstance().setRefreshInterval(expired);
                    UserAccountManager.getInstance().sendBindRequest(true, true);
                    UserAccountManager.getInstance().startModifyNick(true);
                    UserAccountManager.getInstance().startUpdateAvatar(true);
                    
                    FbLoginHelper.getInstance().onLoginResult(true, param.name, BeeApplication.getInstance());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Logs name/password in against the account service. It is public because handleRegister calls
     * it directly for a re-login. It shares handleRegister's report and storage steps but uses
     * operation type 2 and runs fewer follow-ups on success.
     */
    public void handleLogin(Intent intent) {
        try {
            final LoginParam param = intent.getParcelableExtra("login_param");
            if (param == null || TextUtils.isEmpty(param.name) || TextUtils.isEmpty(param.password)) {
                return;
            }
            final long tm1 = System.currentTimeMillis();
            final ShareUserLoginReport report = new ShareUserLoginReport();
            final HashMap sign = new HashMap();
            final HashMap form = new HashMap();
            // The stored sid of the chosen slot is reused while that slot is not expired;
            // otherwise the application sid is fetched. For example, a device login with an
            // expired session signs with a fresh application sid, not the old device sid.
            String sid = null;
            if (param.loginType != 1) {
                if (!UserAccountManager.getInstance().isDeviceExpired()) {
                    sid = UserAccountManager.getInstance().getDeviceSid();
                }
            } else if (!UserAccountManager.getInstance().isFbExpired()) {
                sid = UserAccountManager.getInstance().getFbSid();
            }
            if (TextUtils.isEmpty(sid)) {
                sid = SignUtil.getInstance(BeeApplication.getInstance());
            }
            // The sig is always derived from whichever sid was chosen above, so the two header
            // values stay paired.
            String sig = SignUtil.getInstance(sid);
            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(sig)) {
                return;
            }
            sign.put("sid", sid);
            sign.put("sig", sig);
            sign.put("appid", "YOUR_APP_ID");
            form.put("name", param.name);
            form.put("password", param.password);
            JSONObject responseJson = sendMultipartRequest(sign, form, "https://account.service.example/1/cgi/login");
            if (responseJson == null) {
                OpLog.logDebug("AcountInfo", "user login err server response 404!!");
                report.setUserName(param.name).setErrorCode((short)0).setResponseCode((short)404).
                setIntervalTime(0).setOperType(2).report();
                return;
            }
            // The raw ret becomes the slot's bind state even when the login fails, so a later read
            // sees the last server code.
            int ret = responseJson.getInt("ret");
            if (param.loginType != 1) {
                UserAccountManager.getInstance().setDeviceBindState(ret);
            } else {
                UserAccountManager.getInstance().setFbBindState(ret);
            }
            final long tm2 = System.currentTimeMillis();
            report.setUserName(param.name).setErrorCode((short)ret).setResponseCode((short)0).
            setIntervalTime((int)(tm2 - tm1)).setOperType(2).report();
            if (ret != 1) {
                OpLog.logDebug("AcountInfo", "user login failed!! errno[" + ret + "]");
                return;
            }
            JSONObject dataNode = responseJson.getJSONObject("data");
            if (dataNode == null) {
                OpLog.logDebug("AcountInfo", "user login err server response without data node 404!!");
            } else {
                final String regStoken = dataNode.getString("sso_token");
                final String regSid = dataNode.getString("sid");
                if (!TextUtils.isEmpty(regSid)) {
                    if (param.loginType != 1) {
                        UserAccountManager.getInstance().setDeviceSid(regSid);
                    } else {
                        UserAccountManager.getInstance().setFbSid(regSid);
                    }
                }
                if (!TextUtils.isEmpty(regStoken)) {
                    if (param.loginType != 1) {
                        UserAccountManager.getInstance().setDeviceStoken(regStoken);
                    } else {
                        UserAccountManager.getInstance().setFbStoken(regStoken);
                    }
                }
                OpLog.logDebug("AcountInfo", String.format("user name[%s] login success!!", param.name));
                long expired = dataNode.getLong("expires_in");
                // Same storage as in handleRegister, but without the nick-name and avatar updates.
                if (param.loginType != 1) {
                    UserAccountManager.getInstance().setDeviceLoginTime(System.currentTimeMillis());
                    UserAccountManager.getInstance().setFbTokenTime(expired);
                    UserAccountManager.getInstance().sendBindRequest(false, true);
                } else {
                    UserAccountManager.getInstance().setFbLoginTime(System.currentTimeMillis());
                    UserAccountManager.getInstance().setRefreshInterval(expired);
                    UserAccountManager.getInstance().sendBindRequest(true, true);
                }
                // After a device login the Fb login chain is started; after an Fb login,
                // FbLoginHelper is told the result. Profile listeners are notified only on this
                // success path.
                if (param.loginType != 1) {
                    UserAccountManager.getInstance().startFbLogin(false);
                } else {
                    FbLoginHelper.getInstance().onLoginResult(false, param.name, BeeApplication.getInstance());
                }
                notifyProfileChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the nickname and avatar of one stored account and hands them to saveUserInfo. A true
     * boolean extra under "login_param" queries the Fb sid, and false queries the device sid.
     */
    public void handleDownloadUserInfo(Intent intent) {
        boolean isDeviceUser = intent.getBooleanExtra("login_param", false);
        String uid = null;
        if (isDeviceUser) {
            uid = UserAccountManager.getInstance().getFbSid();
        } else {
            uid = UserAccountManager.getInstance().getDeviceSid();
        }
        // With no stored sid for the chosen slot there is nothing to look up, so no request is
        // sent.
        if (TextUtils.isEmpty(uid)) {
            return;
        } else {
            final HashMap sign = new HashMap();
            final HashMap form = new HashMap();
            final String sid = SignUtil.getInstance(BeeApplication.getInstance());
            final String sig = SignUtil.getInstance(sid);
            if (TextUtils.isEmpty(sig) || TextUtils.isEmpty(sid)) {
                return;
            }
            sign.put("sid", sid);
            sign.put("sig", sig);
            sign.put("appid", "YOUR_APP_ID");
            // The header carries the application sid, while the form field "sid" names the account
            // whose info is wanted.
            form.put("sid", uid);
            // The log writes 0 when the flag is true and 1 when it is false.
            OpLog.logDebug("AcountInfo", String.format("start download userinfo user sid[%s] isdevice[%d]", uid, isDeviceUser ? 0 : 1));
            JSONObject responseJson = sendMultipartRequest(sign, form, "https://account.service.example/1/cgi/userinfo");
            saveUserInfo(responseJson, isDeviceUser);
        }
    }
    /**
     * Turns a userinfo reply into a one-profile FriendSyncRequest and queues it on
     * UserAccountManager. A null reply, or a "ret" other than 1, is only logged.
     */
    private static void saveUserInfo(JSONObject json, boolean isDeviceUser) {
        if (json == null || json.optInt("ret") != 1) {
            OpLog.logDebug("AcountInfo", String.format("download userinfo failed! result msg[%s]", json == null ? "" : json.toString()));
            return;
        }
        try {
            // getJSONObject throws when "data" is missing, which ends in the catch below;
            // optString gives "" for a missing nickname or avatar.
            JSONObject dataNode = json.getJSONObject("data");
            String nickname = dataNode.optString("nickname");
            String avaterUrl = dataNode.optString("avatar");
            FriendSyncRequest req = new FriendSyncRequest();
            LoginProfile loginProfile = new LoginProfile();
            // The nickname carries the open id after its last underscore.
            int underlineIndex = nickname.lastIndexOf('_');
            String name = nickname;
            // Example: "alice_12345" gives name "alice" and open id "12345", and "a_b_c" gives
            // name "a_b" and open id "c". "alice", with no underscore, keeps the whole name and
            // sets no open id.
            if (underlineIndex != -1) {
                loginProfile.setOpenId(nickname.substring(underlineIndex + 1));
                name = nickname.substring(0, underlineIndex);
            }
            loginProfile.setName(name);
            loginProfile.setIconUrl(avaterUrl);
            // With the flag true the profile's regId comes from getDeviceNick; with it false, from
            // getFbNick.
            if (isDeviceUser) {
                loginProfile.setRegId(UserAccountManager.getInstance().getDeviceNick());
            } else {
                loginProfile.setRegId(UserAccountManager.getInstance().getFbNick());
            }
            // The request is marked successful, and its fbLogin field is set to the same flag the
            // caller passed.
            req.success = true;
            req.fbLogin = isDeviceUser;
            req.profiles = new ArrayList();
            req.profiles.add(loginProfile);
            OpLog.logDebug("AcountInfo", String.format("download userinfo ok nickname[%s] icon[%s] openid[%s]", nickname, avaterUrl, loginProfile.getOpenId()));
            UserAccountManager.getInstance().enqueueSync(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the Content-Type header for multipart bodies. The boundary here must match every
     * BOUNDARY literal in this class, so a change must be made in all of them together.
     */
    private static String getMultipartContentType() {
        return new String("multipart/form-data; boundary=3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f");
    }
    
    /**
     * Reads the stream to its end in 1024-byte chunks and closes it on both the success and the
     * error path. An empty stream yields an empty array; null is returned only after an
     * IOException.
     */
    private static byte[] readStream(InputStream inStream) {   
        ByteArrayOutputStream bout = new ByteArrayOutputStream();  
        try {  
            byte[] b = new byte[1024];  
            int len = -1;  
            // read returns -1 only at end of stream, so a zero-length read keeps the loop going
            // instead of ending it.
            while ((len = inStream.read(b)) >= 0) {  
                bout.write(b, 0, len);  
            }  
            bout.close();  
            inStream.close();  
            return bout.toByteArray();  
        } catch (IOException e) {  
            e.printStackTrace();
            try {
                inStream.close();
            } catch (IOException ignored) {
            }
        }
        return null;  
    }  
    
	/**
	 * Asks the friends service to follow one friend, given by the open id in the "login_param"
	 * string extra, then reports the outcome through notifyAddCmFriendResult.
	 */
	public void handleAddCmFriend(Intent intent) {
		if (intent == null) {
			return;
		}
		String addFriendOpenid = intent.getStringExtra("login_param");
		if (TextUtils.isEmpty(addFriendOpenid)) {
			return;
		}
		final String stoken;
		// The Fb stoken is used while isLoggedIn() is true; otherwise the device stoken is used.
		if (UserAccountManager.getInstance().isLoggedIn()) {
			stoken = UserAccountManager.getInstance().getFbStoken();
		} else {
			stoken = UserAccountManager.getInstance().getDeviceStoken();
		}
		// A TreeMap keeps the keys sorted, so SignUtil and the form writer both see the fields in
		// the same alphabetical order.
		TreeMap params = new TreeMap();
		params.put("app", "snapshare");
		params.put("source", "cm");
		params.put("stoken", stoken);
		params.put("friend_openid", addFriendOpenid);
		params.put("ver", "1");
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("st", timestamp);
		// The signature covers every field added so far, including the "st" millisecond timestamp.
		// "sg" is added afterwards, so it is not part of its own input.
		String sign_str = SignUtil.getInstance(params); 
		params.put("sg", sign_str);
        OpLog.logDebug("AcountInfo", String.format("start user stoken[%s] add cm friend openid[%s]", stoken, addFriendOpenid));
		// A null header map means the friends service gets no sid/sig headers; authentication
		// travels in the signed form.
		JSONObject responseJson = sendMultipartRequest(null, params, "https://friends.service.example/friend/follow");
		notifyAddCmFriendResult(responseJson, intent);
	}
	
	/**
	 * Reports a follow result to the "login_cb" receiver. Success, meaning "code" == 0, sends 1
	 * with the caller's "openid" and the new "friend_openid"; any other reply sends 0 with a null
	 * bundle. A reply whose data lacks either field throws JSONException, and then no callback is
	 * sent.
	 */
	public void notifyAddCmFriendResult(JSONObject json, Intent intent) {
	    try {
            ResultReceiver receiver = intent.getParcelableExtra("login_cb");
            if (json != null && json.getInt("code") == 0) {
                JSONObject dataNode = json.getJSONObject("data");
                String FbOpenId = dataNode.getString("openid");
                String AddFriendOpendId = dataNode.getString("friend_openid");
                if (receiver != null) {
                    Bundle data = new Bundle();
                    data.putString("openid", FbOpenId);
                    data.putString("friend_openid", AddFriendOpendId);
                    receiver.send(1, data);
                }
            } else {
                if (receiver != null) {
                    receiver.send(0, null);
                }
                OpLog.logDebug("AcountInfo", String.format("add cm friend result msg[%s]", json == null ? "" : json.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Asks the friends service to follow every contact in the "login_param" list, matched by
	 * regId, using the Fb stoken.
	 */
	public void handleAddFbFriends(final Intent intent) {
		if (intent == null) {
			return;
		}
		ArrayList<ContactManager.ContactInfo> fbContactsList 
			= intent.getParcelableArrayListExtra("login_param");
		if (fbContactsList.isEmpty()) {
			return;
		}
		// regIds are joined with commas and no trailing comma; for regIds 11, 22 and 33 the field
		// "fbids" is "11,22,33".
		StringBuilder fbProfileBuilder = new StringBuilder();
		boolean isFirst = true;
		Iterator iter = fbContactsList.iterator();
		while (iter.hasNext()){
			ContactManager.ContactInfo profileItem = (ContactManager.ContactInfo)iter.next();
			if (isFirst) {
				isFirst = false;
				fbProfileBuilder.append(profileItem.regId);
			} else {
				fbProfileBuilder.append(',').append(profileItem.regId);
			}
		}
		TreeMap params = new TreeMap();
		params.put("app", "snapshare");
		params.put("source", "cm");
        params.put("stoken", UserAccountManager.getInstance().getFbStoken());
		params.put("fbids", fbProfileBuilder.toString());
		params.put("ver", "1");
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("st", timestamp);
		String sign_str = SignUtil.getInstance(params); 
		params.put("sg", sign_str);
		JSONObject responseJson = sendMultipartRequest(null, params, "https://friends.service.example/friend/fbFollow");
		notifyAddFbFriendsResult(responseJson, intent);
	}
	
	/**
	 * Copies each returned open id onto the matching contact and returns the whole list to the
	 * receiver. Result 1 means success and 0 means failure; the list is sent under
	 * "add_fb_friend_result" in both cases.
	 */
	public void notifyAddFbFriendsResult(JSONObject json, Intent intent) {
		try {
            ResultReceiver receiver = intent.getParcelableExtra("login_cb");
            ArrayList fbContactsList 
                = intent.getParcelableArrayListExtra("login_param");
            if (fbContactsList != null && json != null && json.getInt("code") == 0) {
                JSONArray dataNode = json.getJSONArray("data");
                for (int i = 0; i< dataNode.length(); i++) {
                    JSONObject item = dataNode.getJSONObject(i);
                    // optString gives "" for a missing fbid or openid, so such an item matches no
                    // contact, or gives it an empty address.
                    String fbId = item.optString("fbid");
                    String deviceAdress = item.optString("openid");
                    Iterator iter = fbContactsList.iterator();
                    while (iter.hasNext()){
                        ContactManager.ContactInfo profileItem = (ContactManager.ContactInfo)iter.next();
                        // The first contact whose regId equals the returned fbid, ignoring case,
                        // takes the open id as its deviceAddress. Reply items that match no
                        // contact are skipped, and contacts absent from the reply keep their
                        // previous address.
                        if (profileItem.regId.equalsIgnoreCase(fbId)) {
                            profileItem.deviceAddress = deviceAdress;
                            OpLog.logDebug("AcountInfo", String.format("add fb friends ok name[%s] fbid[%s] openid[%s]", 
                                profileItem.name, fbId, deviceAdress));
                            break;
                        }
                    }
                }
                if (receiver != null) {
                    Bundle data = new Bundle();
                    data.putParcelableArrayList("add_fb_friend_result", fbContactsList);
                    receiver.send(1, data);
                }
            } else {
                OpLog.logDebug("AcountInfo", String.format("add fb friends err msg[%s]", json == null ? "" : json.toString()));
                Bundle data = new Bundle();
                data.putParcelableArrayList("add_fb_friend_result", fbContactsList);
                if (receiver != null) {
                    receiver.send(0, data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Registers an account with the friends service. An empty "login_param" fbid registers the
	 * device account (type "2", device stoken, fbid ""). Any other value registers that fbid with
	 * type "1" and the Fb stoken. On "code" 0 the returned open id is saved through saveOpenId.
	 */
	public void handleFbLogin(Intent intent) {
	    boolean isDeviceUser = false;
		boolean isSucess = false;
		if (intent == null) {
			return;
		}
		TreeMap params = new TreeMap();
		final String type;
		final String mStoken;
		String fbid = intent.getStringExtra("login_param");
		// The boolean extra under "login_cb" defers the user-info download. When it is false,
		// startDownloadInfo runs whether or not registration succeeded.
		boolean delayCallFbHotspot = intent.getBooleanExtra("login_cb", false);
		if (TextUtils.isEmpty(fbid)) {
			fbid = "";
			mStoken = UserAccountManager.getInstance().getDeviceStoken();
			type = "2";
			isDeviceUser = true;
		} else {
			type = "1";
			mStoken = UserAccountManager.getInstance().getFbStoken();
		}
		params.put("type", type);
		params.put("app", "snapshare");
		params.put("source", "cm");
		params.put("stoken", mStoken);
		params.put("fbid", fbid);
		params.put("ver", "1");
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("st", timestamp);
		String sign_str = SignUtil.getInstance(params); 
		params.put("sg", sign_str);
		JSONObject responseJson = sendMultipartRequest(null, params, "https://friends.service.example/user/register");
		if (responseJson != null) {
			// optInt returns 0 when "code" is absent, so a JSON reply without a code field also
			// counts as success here.
			if (responseJson.optInt("code") == 0) {
			    isSucess = true;
			    saveOpenId(responseJson, isDeviceUser);
			}
		}
		if (!delayCallFbHotspot) {
			UserAccountManager.getInstance().startDownloadInfo();
		}
            OpLog.logDebug("AcountInfo", String.format("new acount isdevice[%d] fbid[%s] result[%d] msg[%s]", isDeviceUser ? 1 : 0, 
                fbid == null ? "" : fbid, isSucess ? 1 : 0, responseJson == null ? "" : responseJson.toString()));
	}
	/**
	 * Stores the open id from a friends-service reply. Device mode stores it through setFbNick,
	 * and Fb mode through setDeviceNick. A reply without "data" throws JSONException and stores
	 * nothing; a missing "openid" stores "".
	 */
	public void saveOpenId(JSONObject json, boolean isDeviceUser){
		try {
			JSONObject dataNode = json.getJSONObject("data");
			String openIdStr = dataNode.optString("openid");
			if (isDeviceUser) {
				UserAccountManager.getInstance().setFbNick(openIdStr);
				OpLog.logDebug("AcountInfo", "deviceLogin openid=: " + openIdStr);
			} else {
				UserAccountManager.getInstance().setDeviceNick(openIdStr);
				OpLog.logDebug("AcountInfo", "fblogin openid=: " + openIdStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Binds this device to, or unbinds it from, the account named by the "login_stoken" extra at
	 * the push service. "login_bind_type" chooses between them, and "login_param" is passed on to
	 * updateBindState.
	 */
	public void handleRpcUserDevice(Intent intent) {
	    boolean isSucess = false;
		if (intent == null) {
			return;
		}
		boolean facbookConnected = intent.getBooleanExtra("login_param", false);
		final String stoken = intent.getStringExtra("login_stoken");
		final boolean bind = intent.getBooleanExtra("login_bind_type", false);
		TreeMap params = new TreeMap();
		if (TextUtils.isEmpty(stoken)) {
			return;
		}
		params.put("appflag", "snapshare");
		params.put("sso_token", stoken);
		// Action "1" binds and "2" unbinds. The Android id and the UserAccountManager bind key
		// identify the device to the push service.
		params.put("action", bind ? "1" : "2");
		params.put("aid", SnapShareUtils.getAndroidId());
		params.put("regid", UserAccountManager.getInstance().getBindKey());
		JSONObject responseJson = sendMultipartRequest(null, params, "https://push.service.example/rpc/user/device");
		final int code;
		if (responseJson != null) {
			// Only "code" 0 updates the local bind state. A null reply, or any other code, leaves
			// it unchanged and is only logged.
			code = responseJson.optInt("code");
			if (!TextUtils.isEmpty(stoken) && code == 0) {
				isSucess = true;
				UserAccountManager.getInstance().updateBindState(bind, facbookConnected);
			}
		}
		
		OpLog.logDebug("AcountInfo", String.format("user regid[%s] bind[%d] device result[%d] msg[%s]", 
			UserAccountManager.getInstance().getBindKey(), bind ? 1 : 0, isSucess ? 1 : 0, 
			responseJson == null ? "" : responseJson.toString()));
	}
	
	/**
	 * Fetches the list of accounts followed by the Fb account, signing the request the same way as
	 * the other friends-service calls, and returns the parsed profiles to the receiver.
	 */
	public void handleFetchAplFriends(Intent intent) {
		TreeMap params = new TreeMap();
		params.put("app", "snapshare");
		params.put("source", "cm");
		params.put("stoken", UserAccountManager.getInstance().getFbStoken());
		params.put("ver", "1");
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("st", timestamp);
		String sign_str = SignUtil.getInstance(params); 
		params.put("sg", sign_str);
		OpLog.logDebug("AcountInfo", "FB user start fetch friends from server");
		JSONObject responseJson = sendMultipartRequest(null, params, "https://friends.service.example/friend/followingList");
		notifyFetchedFriends(intent, responseJson, new ArrayList());
	}
	
	/**
	 * Turns each reply item into a LoginProfile. Its open id doubles as the regId, and the avatar
	 * and nickname are copied across. On success the list goes to the receiver with result 1 under
	 * "add_fb_friend_result"; on failure the receiver gets 0 with a null bundle.
	 */
	private void notifyFetchedFriends(Intent intent, JSONObject json, ArrayList friendProfilesList) {
        try {
            ResultReceiver receiver = intent.getParcelableExtra("login_cb");
            if (friendProfilesList != null && json != null && json.getInt("code") == 0) {
                JSONArray dataNode = json.getJSONArray("data");
                for (int i = 0; i< dataNode.length(); i++) {
                    JSONObject item = dataNode.getJSONObject(i);
                    String fbIcon = item.optString("avatar");
                    String fbUid = item.optString("openid");
                    String fbNickName = item.optString("nickname");
                    LoginProfile profileItem = new LoginProfile();
                    // Strip a long suffix appended after the last underscore.
                    int index = fbNickName.lastIndexOf('_');
                    // The suffix is removed only when the last underscore plus what follows is at
                    // least 15 chars. "bob_" followed by 14 characters gives length - index = 15,
                    // so "bob" is kept; "bob_123" gives 4, so it stays whole.
                    if (index != -1 && fbNickName.length() - index >= 15) {
                        fbNickName = fbNickName.substring(0, index);
                    }
                    profileItem.setOpenId(fbUid);
                    profileItem.setIconUrl(fbIcon);
                    profileItem.setName(fbNickName);
                    profileItem.setRegId(fbUid);
                    friendProfilesList.add(profileItem);
                    OpLog.logDebug("AcountInfo", String.format("fetched friend nickname[%s] registId[%s] openid[%s] icon[%s]", 
                        fbNickName, fbUid, fbUid, fbIcon));
                }
                Bundle data = new Bundle();
                data.putParcelableArrayList("add_fb_friend_result", friendProfilesList);
                receiver.send(1, data);
            } else {
                OpLog.logDebug("AcountInfo", String.format("fetch friends from acount server failed!! errMsg[%s]", 
                    json == null ? "" : json.toString()));
                receiver.send(0, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	    
	}
	
	/**
	 * Sends a new nickname for the account whose sid is in "login_sid". The reply is only logged,
	 * and no receiver is told.
	 */
	public void handleModifyNickName(Intent intent) {
		String name = intent.getStringExtra("login_param");
		String sid =  intent.getStringExtra("login_sid");
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sid)) {
			final HashMap sign = new HashMap();
			final HashMap form = new HashMap();
			// The headers are signed with the application sid, while the form names the target
			// account's sid and the new nick.
			final String sys_sid = SignUtil.getInstance(BeeApplication.getInstance());
			final String sig = SignUtil.getInstance(sys_sid);
			if (TextUtils.isEmpty(sig)) {
				return;
			}
			sign.put("sid", sys_sid);
			sign.put("sig", sig);
			sign.put("appid", "YOUR_APP_ID");
			form.put("sid", sid);
			form.put("nick", name);
			JSONObject msgJson = sendMultipartRequest(sign, form, "https://account.service.example/1/cgi/up_nick");
			OpLog.logDebug("AcountInfo", String.format("user[%s] update nickname[%s] result msg[%s]", 
				sid, name, msgJson == null ? "" : msgJson.toString()));
			if (msgJson == null) {
				OpLog.logDebug("AcountInfo", "update nick name failed");
			} else {
				// Success means "ret" == 1; a null reply and any other ret are both logged as
				// failures.
				if (msgJson.optInt("ret") == 1) {
					OpLog.logDebug("AcountInfo", "update nick name succ");
				} else {
					OpLog.logDebug("AcountInfo", "update nick name failed");
				}
			}
		}
	}
	
	/**
	 * Uploads the image at the file path in "login_param" as the avatar of the account in
	 * "login_sid". It reads the whole file into memory, then builds the multipart body by hand
	 * because one part is binary. The result is only logged.
	 */
	public void handleModifyAvatar(Intent intent) {
		String file = intent.getStringExtra("login_param");
		String sid =  intent.getStringExtra("login_sid");
		if (!TextUtils.isEmpty(file) && !TextUtils.isEmpty(sid)) {
			final String sys_sid = SignUtil.getInstance(BeeApplication.getInstance());
			final String sig = SignUtil.getInstance(sys_sid);
			if (TextUtils.isEmpty(sig)) {
				return;
			}
			try {
				FileInputStream inputstream = new FileInputStream(new File(file));
				// readStream also closes the file stream; a missing file throws
				// FileNotFoundException, which is caught as an IOException below.
				byte[] filebuffer = readStream(inputstream);
				HttpURLConnection con = null;
		        URL url = new URL(ServerHost.resolve("https://account.service.example/1/cgi/up_avatar"));
		        con = (HttpURLConnection)url.openConnection();
		        con.setDoOutput(true);
		        con.setUseCaches(false);
		        con.setRequestMethod("POST");
		        // These are the same sid/sig/appid headers that buildRequestHeader creates, set
		        // here straight onto the connection.
		        con.setRequestProperty("sid", sys_sid);
		        con.setRequestProperty("sig", sig);
		        con.setRequestProperty("appid", "YOUR_APP_ID");
		        con.setRequestProperty("Charset", "UTF-8");
		        con.setRequestProperty("Content-Type", getMultipartContentType());
		        DataOutputStream ds = new DataOutputStream (con.getOutputStream());
				{
					final String key = "sid";
					String value = sid;
	                final String LINE_END = "\r\n";
	                final String PREFIX = "--";
	                final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
	                ds.writeBytes(PREFIX + BOUNDARY + LINE_END); 
	                ds.writeBytes("Content-Disposition: form-data; name=\"" + key +"\"" + LINE_END); 
	                ds.writeBytes(LINE_END); 
	                ds.write(value.getBytes("UTF-8"));
	                ds.writeBytes(LINE_END);
				}
				{
					final String key = "pic";
	                final String LINE_END = "\r\n";
	                final String PREFIX = "--";
	                final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
	                ds.writeBytes(PREFIX + BOUNDARY + LINE_END); 
	                ds.writeBytes("Content-Disposition: form-data; name=\"" + key +"\"; filename=a.jpg" + LINE_END); 
	                ds.writeBytes(LINE_END); 
	                ds.write(filebuffer);
	                ds.writeBytes(LINE_END);
				}
				final String PREFIX = "--";
				final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
	            final String LINE_END = "\r\n";
	            // The closing delimiter ends the body; the stream must be closed before
	            // getResponseCode sends the request.
	            ds.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
				ds.flush();
				ds.close();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                InputStream is = con.getInputStream();
	                byte[] buffer = readStream(is);
	                if (buffer == null) {
	                    return;
	                }
	                String recvStr = new String(buffer);
	                JSONObject responseJson = new JSONObject(recvStr);
	                OpLog.logDebug("AcountInfo", String.format("user[%s] update avatar result msg[%s]", 
						sid, responseJson == null ? "" : responseJson.toString()));
	               if (responseJson == null) {
						OpLog.logDebug("AcountInfo", "update avatar err");
					} else {
						if (responseJson.optInt("ret") == 1) {
							OpLog.logDebug("AcountInfo", "update avatar ok");
						} else {
							OpLog.logDebug("AcountInfo", "update avatar err");
						}
					}
	            }
			} catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        } catch (ProtocolException e) {
	            e.printStackTrace();
	        } catch (JSONException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
		}
	}
	/**
	 * Revokes the account whose sid is in "login_sid" and reports 1 or 0 to the receiver. It then
	 * clears the local account data chosen by "login_param", whatever the server replied, and
	 * notifies profile listeners. An empty sid, or an empty sig, returns before any callback.
	 */
	public void handleUserRevoke(Intent intent) {
        String sid = intent.getStringExtra("login_sid");
        boolean isDevice = intent.getBooleanExtra("login_param", false);
        ResultReceiver receiver = intent.getParcelableExtra("login_cb");
        if (!TextUtils.isEmpty(sid)) {
            final HashMap sign = new HashMap();
            final HashMap form = new HashMap();
            final String sys_sid = SignUtil.getInstance(BeeApplication.getInstance());
            final String sig = SignUtil.getInstance(sys_sid);
            if (TextUtils.isEmpty(sig)) {
                return;
            }
            sign.put("sid", sys_sid);
            sign.put("sig", sig);
            sign.put("appid", "YOUR_APP_ID");
            form.put("sid", sid);
            JSONObject msgJson = sendMultipartRequest(sign, form, "https://account.service.example/1/cgi/revoke");
            OpLog.logDebug("AcountInfo", String.format("user[%s] acount revoke result msg[%s]", 
                sid, msgJson == null ? "" : msgJson.toString()));
            if (msgJson != null && msgJson.optInt("ret") == 1) {
                if (receiver != null) {
                    receiver.send(1, null);
                }
            } else {
                if (receiver != null) {
                    receiver.send(0, null);
                }
            }
            // Local data is cleared even on failure; true clears the device account data and false
            // the Fb account data.
            if (isDevice) {
                UserAccountManager.getInstance().clearAccountInfo(true);
            } else {
                UserAccountManager.getInstance().clearAccountInfo(false);
            }
            
            notifyProfileChanged();
        }
	}

	
	/**
	 * Asks the account service to send a verification code by SMS. The receiver gets 11 with a
	 * success message or 12 with a failure message; a missing mobile or request header returns
	 * with no callback.
	 */
	private void handleRequestVcode(Intent intent) {
		final String mobile = intent.getStringExtra("mobile");
		// The code type defaults to 4 when the extra is absent.
		final int type = intent.getIntExtra("vcode_type", 4);
		if(TextUtils.isEmpty(mobile)){
			return;
		}
		ResultReceiver receiver = intent.getParcelableExtra("login_cb");
		HashMap sign = buildRequestHeader();
		if(sign == null){
			log.info("requestHeader is null");
			return;
		}
		HashMap params = new HashMap();
		params.put("type", String.valueOf(type));
		params.put("mobile", mobile);
		// Type 1 requests a code for binding a mobile number, which needs a logged-in sid.
		if(type == 1){
			String sid = UserAccountManager.getInstance().getFbSid();
			if(TextUtils.isEmpty(sid)){
				if(receiver != null){
					receiver.send(12, buildResultBundle(
							R.string.login_tip_get_vcode_failed, -1));
				}
				return;
			}
			params.put("sid", sid);
		}
		// The "geo" field is "cn" when the country code is "cn", ignoring case, and "en" for every
		// other country.
		String locale = RegionUtil.getCountryCode(BeeApplication.getInstance());
		if("cn".equalsIgnoreCase(locale)){
			params.put("geo", "cn");
		}else{
			params.put("geo", "en");
		}
		JSONObject resp = sendMultipartRequest(sign, params, "https://account.service.example/1/cgi/sendsms");
		log.debug("onRequestVcode:" + (resp == null ? "null" : resp.toString()));
		if(receiver != null){
			// getResultCode turns a null reply into -1, so the failure bundle then ends in ": -1".
			int retCode = getResultCode(resp);
			if(retCode == 1){
			    receiver.send(11, buildResultBundle(
                        R.string.login_tip_get_vcode_success, retCode));
			}else{
			    receiver.send(12, buildResultBundle(
                        R.string.login_tip_get_vcode_failed, retCode));
			}
		}
	}
	/**
	 * Binds the mobile number to the logged-in Fb account using the code sent earlier. Success
	 * stores the number as the Fb user id, notifies listeners and sends 21; failure sends 22. A
	 * missing Fb sid sends 22 with a null bundle.
	 */
	public void handleBindMobile(Intent intent) {
		final String mobile = intent.getStringExtra("mobile");
		final String code = intent.getStringExtra("code");
		if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)){
			return;
		}
		ResultReceiver receiver = intent.getParcelableExtra("login_cb");
		HashMap sign = buildRequestHeader();
		if(sign == null){
			log.info("requestHeader is null");
			return;
		}
		String sid = UserAccountManager.getInstance().getFbSid();
		if(TextUtils.isEmpty(sid)){
			if(receiver != null){
				receiver.send(22, null);
			}
			return;
		}
		HashMap params = new HashMap();
		params.put("sid", sid);
		params.put("code", code);
		params.put("mobile", mobile);
		JSONObject resp = sendMultipartRequest(sign, params, "https://account.service.example/1/cgi/bindmobile");
		log.debug("onBindMobile:" + (resp == null ? "null" : resp.toString()));
		// The whole success handling sits inside this check, so with no receiver the stored user
		// id is not updated even on success.
		if(receiver != null){
			int retCode = getResultCode(resp);
			if(retCode == 1){
			    UserAccountManager.getInstance().setFbUserId(mobile);
			    notifyProfileChanged();
			    receiver.send(21, buildResultBundle(
                        R.string.login_tip_mobile_bind_success, retCode));
			}else{
			    receiver.send(22, buildResultBundle(
                        R.string.login_tip_mobile_bind_failed, retCode));
			}
		}
	}
	/**
	 * Logs in with a mobile number and SMS code. "extra" = "userinfo" asks for the user info that
	 * saveLoginData reads from data.extra. Success saves the login and sends 31, and failure sends
	 * 32. The login is saved even when no receiver was given.
	 */
	private void handleCodeLogin(Intent intent) {
		final String mobile = intent.getStringExtra("mobile");
		final String code = intent.getStringExtra("code");
		if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)){
			return;
		}
		ResultReceiver receiver = intent.getParcelableExtra("login_cb");
		HashMap sign = buildRequestHeader();
		if(sign == null){
			log.info("requestHeader is null");
			return;
		}
		HashMap params = new HashMap();
		params.put("name", mobile);
		params.put("vcode", code);
		params.put("extra", "userinfo");
		JSONObject resp = sendMultipartRequest(sign, params, "https://account.service.example/1/cgi/codelogin");
		log.debug("onCodeLogin:" + (resp == null ? "null" : resp.toString()));
		int retCode = getResultCode(resp);
		if(retCode == 1){
		    saveLoginData(resp);
            if(receiver != null){
                receiver.send(31, buildResultBundle(
                        R.string.login_tip_mobile_login_success, retCode));
            }
        }else{
            if(receiver != null){
                receiver.send(32, buildResultBundle(
                        R.string.login_tip_mobile_login_failed, retCode));
            }
        }
	}
	/**
	 * Logs in with a third-party token for the platform in "plat", which defaults to 53. Success
	 * marks the third-party account bound, saves the login and sends 41; failure sends 42.
	 */
	private void handleThirdLogin(Intent intent) {
		final String token = intent.getStringExtra("token");
		final int plat = intent.getIntExtra("plat", 53);
		if(TextUtils.isEmpty(token)){
			return;
		}
		ResultReceiver receiver = intent.getParcelableExtra("login_cb");
		HashMap sign = buildRequestHeader();
		if(sign == null){
			log.info("requestHeader is null");
			return;
		}
		HashMap params = new HashMap();
		params.put("token", token);
		params.put("plat", String.valueOf(plat));
		params.put("extra", "userinfo");
		JSONObject resp = sendMultipartRequest(sign, params, "https://account.service.example/1/cgi/third");
		log.debug("onThirdLogin:" + (resp == null ? "null" : resp.toString()));
		OpLog.logDebug("AcountInfo", "onThirdLogin:" + (resp == null ? " null" : resp.toString()));
		int retCode = getResultCode(resp);
		if(retCode == 1){
		    UserAccountManager.getInstance().setThirdBound(true);
		    saveLoginData(resp);
			if(receiver != null){
				receiver.send(41, buildResultBundle(
				        R.string.login_tip_facebook_login_success, retCode));
			}
		}else{
		    if(receiver != null){
		        receiver.send(42, buildResultBundle(
		                R.string.login_tip_facebook_login_failed, retCode));
		    }
		}
	}
	/**
	 * Stores a successful account-service login in the Fb slot, then refreshes the local profile
	 * and restarts the follow-up steps. A null reply, or one without "data", changes nothing.
	 */
	private void saveLoginData(JSONObject resp) {
	    if(resp != null){
	        JSONObject dataObj = resp.optJSONObject("data");
	        if (dataObj == null) {
	            return;
	        }
	        UserAccountManager mgr2 = UserAccountManager.getInstance();
	        // The bind state is set to 1, and sid, sso_token and expires_in are copied with opt
	        // getters. A missing field therefore stores "" or 0 rather than keeping the old value.
	        mgr2.setFbBindState(1);
	        mgr2.setFbSid(dataObj.optString("sid"));
            mgr2.setFbStoken(dataObj.optString("sso_token"));
            mgr2.setRefreshInterval(dataObj.optLong("expires_in"));
            
            JSONObject exobj = dataObj.optJSONObject("extra");
            // The user info is used only when data.extra exists and its own "ret" is 1; otherwise
            // the profile step is skipped, but the steps after it still run.
            int statCode = exobj == null ? 0 : exobj.optInt("ret");
            JSONObject userinfo = statCode == 1 ? exobj.optJSONObject("data") : null;
            if (userinfo != null) {
                String userName = userinfo.optString("nickname");
                
                int underlineIndex = userName.lastIndexOf('_');
                // Same suffix rule as the friend list: the part after the last underscore is
                // removed only when it and the underscore together are 15 chars or more.
                if (underlineIndex != -1 && userName.length() - underlineIndex >= 15) {
                    userName =  userName.substring(0, underlineIndex);
                }
                mgr2.setDeviceNick(userinfo.optString("uid_str"));
                mgr2.setFbUserId(userinfo.optString("mobile"));
                SnapShareSettings.getInstance().setMyName(userName);
                String userAvatarUrl = userinfo.optString("avatar");
                // A non-empty avatar URL is downloaded on this worker thread, decoded and saved as
                // the "myhead" .jpg icon. A failed download or decode leaves the icon unchanged,
                // and the stream and connection are released in the finally block.
                if (!TextUtils.isEmpty(userAvatarUrl)) {
                    InputStream in = null;
                    URLConnection conn = null;
                    try {
                        URL url = new URL(userAvatarUrl);
                        conn = url.openConnection();
                        in = conn.getInputStream(); 
                        Bitmap head = BitmapFactory.decodeStream(in); 
                        if (head != null) {
                            String pathIcon = ImageUtils.saveBitmapToFile(head, "myhead", ".jpg", null);
                            SnapShareSettings.getInstance().setIcon(pathIcon);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        StreamUtil.close(in);
                        if (conn instanceof HttpURLConnection) {
                            ((HttpURLConnection) conn).disconnect();
                        }
                    }
                } else {
                    // With no avatar in the reply, a custom icon path, if one is set, is handed to
                    // an AvatarDownloader.
                    String path = SnapShareSettings.getInstance().getCustomIcon();
                    if (!TextUtils.isEmpty(path)) {
                        new AvatarDownloader(this, path).start();
                    }
                }
            }
            // These steps run after every reply that has "data", with or without user info:
            // listeners are notified, the device session is logged out, an Fb bind request is
            // sent, app data type 2 is reloaded and FbLoginHelper is set up again with an empty
            // GroupedMap.
            notifyProfileChanged();
            mgr2.logoutDevice();
            mgr2.sendBindRequest(true, true);
            DataControlWrapper.getInstance().readDataForApp(2);
            FbLoginHelper.getInstance().init(BeeApplication.getInstance(), new GroupedMap());
	    }
    }
    /**
     * Binds a third-party token to the current Fb sid. On success it marks the binding and saves
     * the returned login data the same way as a third-party login. No receiver is called, and only
     * the result code is logged.
     */
    private void handleThirdBind(Intent intent) {
		
		final String token = intent.getStringExtra("token");
		final int plat = intent.getIntExtra("plat", 53);
		if(TextUtils.isEmpty(token)){
			return;
		}
		HashMap sign = buildRequestHeader();
		if(sign == null){
			log.info("requestHeader is null");
			return;
		}
		HashMap params = new HashMap();
		params.put("token", token);
		params.put("plat", String.valueOf(plat));
		String sid = UserAccountManager.getInstance().getFbSid();
		params.put("sid", sid);
		JSONObject resp = sendMultipartRequest(sign, params, "https://account.service.example/1/cgi/bindthird");
		log.debug("onThirdLogin:" + (resp == null ? "null" : resp.toString()));
		int retCode = getResultCode(resp);
		if(retCode == 1){
		    UserAccountManager.getInstance().setThirdBound(true);
		    saveLoginData(resp);
		}
		OpLog.logDebug("AcountInfo", "fb logined and bind status: "+retCode);
	}
    /**
     * Looks up accounts by nickname in one batch request. A missing list or missing receiver
     * returns before any request. Only "code" 0 gets a callback: 11 with the original names under
     * "param_names" and the raw reply JSON under "data". Every other outcome sends nothing.
     */
    private void handleQueryByName(Intent intent) {
		ArrayList<String> nickNames = intent.getStringArrayListExtra("param_names");
		if(nickNames == null || nickNames.isEmpty()){
			return;
		}
		ResultReceiver receiver = intent.getParcelableExtra("login_cb");
		if(receiver == null){
			return;
		}
		// Names are joined with commas; ["ann", "bo"] becomes "ann,bo".
		StringBuilder str = new StringBuilder();
		boolean isFirst = true;
		for(String name : nickNames){
			if(isFirst) {
				str.append(name);
				isFirst = false;
			}else{
				str.append(',').append(name);
			}
		}
		String names = str.toString();
		TreeMap params = buildCommonParams();
		params.put("names", names);
		String sign = SignUtil.getInstance(params);
		params.put("sg", sign);
		JSONObject resp = sendMultipartRequest(null, params, "https://friends.service.example/user/batchInfo");
		log.debug("onQueryByName:" + (resp == null ? "null" : resp.toString()));
		OpLog.logDebug("AcountInfo", String.format("onQueryByName name[%s] ret[%s]", 
			names, resp == null ? "null" : resp.toString()));
		if(getResultCodeByCode(resp) == 0 && resp != null){
			Bundle result = new Bundle();
			result.putStringArrayList("param_names", nickNames);
			result.putString("data", resp.toString());
			receiver.send(11, result);
		}
	}
	/**
	 * Sends one exchange request per third-party id, in sequence, each with a fresh timestamp and
	 * signature. It gathers the results into one JSON object and sends 21 once at the end, even
	 * when every lookup failed.
	 */
	private void handleQueryByFbid(Intent intent) {
		ArrayList<String> fbIds = intent.getStringArrayListExtra("param_thirds");
		if(fbIds == null || fbIds.isEmpty()){
			return;
		}
		ResultReceiver receiver = intent.getParcelableExtra("login_cb");
		if(receiver == null){
			return;
		}

		try{
			JSONArray resultList = new JSONArray();
			for(String fbid : fbIds){
				JSONObject item = new JSONObject();
				item.put("third_id", fbid);

				TreeMap params = buildCommonParams();
	            params.put("commid", "1");
	            // The platform is fixed at 53 here, matching the default used for third-party
	            // login and bind.
	            params.put("plat", String.valueOf(53));
	            params.put("openid", fbid);
	            String sign = SignUtil.getInstance(params);
	            params.put("sg", sign);
				JSONObject resp = sendMultipartRequest(null, params, "https://friends.service.example/user/exchangeThird");
	            log.debug("onQueryByThird:" + (resp == null ? "null" : resp.toString()));
	            OpLog.logDebug("AcountInfo", String.format("onQueryByThird openid[%s] ret[%s]", 
					fbid, resp == null ? " null" : resp.toString()));
				// An id that resolves gets "open_id" from data.uid. An id that fails keeps only
				// "third_id". For ids a and b where only a maps to u1, the result is
				// {"data":[{"third_id":"a","open_id":"u1"},{"third_id":"b"}]}.
				if(getResultCodeByCode(resp) == 0 && resp != null){
					String openid = resp.optJSONObject("data").optString("uid");
					item.put("open_id", openid);
				}
				resultList.put(item);
			}
			JSONObject result = new JSONObject();
			String data = result.put("data", resultList).toString();

			Bundle bundle = new Bundle();
			bundle.putString("data", data);
			receiver.send(21, bundle);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	/**
	 * Builds the receiver bundle: the tip text from messageid, followed by ": " and a reason
	 * whenever result is not 1. Codes 12028 and 12015 map to the bound-mobile and invalid-code
	 * strings, and any other code is shown as its number, for example "tip: -1". The text goes
	 * under "data".
	 */
	private Bundle buildResultBundle(int messageid, int result){
		Bundle bundle = new Bundle();
		String msg = BeeApplication.getInstance().getString(messageid);
		String failedMsg = null;
		if(result != 1){
			switch(result){
			case 12028:
				failedMsg = getString(R.string.login_err_mobile_is_bound);
				break;
			case 12015:
				failedMsg = getString(R.string.login_err_vcode_invalid);
				break;
			default:
				failedMsg = String.valueOf(result);
				break;
			}
		}
		if(failedMsg != null){
			msg += ": " + failedMsg;
		}
		bundle.putString("data", msg);
		return bundle;
	}
    /**
     * Builds the sid/sig/appid header set for account-service calls. It returns null only when the
     * derived sig is empty, and callers then stop without calling back.
     */
    private HashMap buildRequestHeader() {
        final String sid = SignUtil.getInstance(BeeApplication.getInstance());
        final String sig = SignUtil.getInstance(sid);
        if (TextUtils.isEmpty(sig)) {
            return null;
        }
        HashMap sign = new HashMap();
        sign.put("sid", sid);
        sign.put("sig", sig);
        sign.put("appid", "YOUR_APP_ID");
        return sign;
    }
    /**
     * Base fields for friends-service calls; callers add their own fields, sign the map and then
     * add "sg". The TreeMap keeps the signing order sorted, and "st" is the current time in
     * milliseconds.
     */
    private TreeMap buildCommonParams() {
        TreeMap params = new TreeMap();
        params.put("app", "snapshare");
        params.put("source", "cm");
        params.put("stoken", UserAccountManager.getInstance().getFbStoken());
        params.put("ver", "1");
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("st", timestamp);
        return params;
    }
    /**
     * Friends-service result: -1 for no reply; otherwise optInt, which gives 0 for a missing
     * "code", so such a reply reads as success.
     */
    private int getResultCodeByCode(JSONObject resp) {
        return resp == null ? -1 : resp.optInt("code");
    }
    /**
     * Account-service result: -1 for no reply; optInt gives 0 for a missing "ret", which every
     * caller treats as failure because success is 1.
     */
    private int getResultCode(JSONObject resp) {
        return resp == null ? -1 : resp.optInt("ret");
    }
    /**
     * Calls every registered listener on the service's worker thread, not the main thread, so
     * listeners that touch UI must switch threads themselves.
     */
    private void notifyProfileChanged() {
        for (ProfileChangeListener item: (Iterable<ProfileChangeListener>) listeners) {
          item.onProfileChanged();
        }
    }
    /**
     * Registration is static, so a listener added here stays registered across service runs until
     * it is removed.
     */
    public static void addProfileListener(ProfileChangeListener listener) {
        listeners.add(listener);
    }
    public static void removeProfileListener(ProfileChangeListener listener) {
        listeners.remove(listener);
    }
}
