// Stand-in for the maker's servers (account, friends, push binding and GCM delivery, offline messages, moments, video feed, private-data switch, cloud config, reporting, feedback): one HTTP server that keeps what is posted and answers from it.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start: {@code java -cp target/classes standin.server.StandInServer [port] [videoDir]}, then run
 * the app with the system property snapshare.server=http://<this host>:<port>. Tests may start it
 * in-process with port 0 and read baseUrl().
 */
public class StandInServer implements HttpHandler {

    static final long EXPIRES_IN = 30L * 24 * 60 * 60;
    static final int VIDEO_PAGE_SIZE = 10;
    static final long POLL_MILLIS = 25 * 1000;
    /** The fields sent with every report upload; the other parts are rows named by their table. */
    static final Set<String> UPLOAD_FIELDS = new LinkedHashSet<String>(Arrays.asList(
            "type", "version", "chanel", "model", "sysversion", "syslang", "uuid"));

    static final class Account {
        final String uid;
        String name;
        String password;
        String sid;
        String ssoToken;
        String nickname;
        String avatarUrl = "";
        String mobile = "";
        String thirdId;
        String fbid;
        final Set<String> following = new LinkedHashSet<String>();
        final Set<String> regids = new LinkedHashSet<String>();
        final List<Map<String, Object>> pendingPushes = new ArrayList<Map<String, Object>>();

        Account(String uid) {
            this.uid = uid;
            this.nickname = "user_" + uid;
        }
    }

    static final class Share {
        long infoId;
        long ctime;
        String userId;
        Map<String, Object> json;
        final List<String> files = new ArrayList<String>();
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File videoDir;
    private final Random random = new Random();

    private final Map<String, Account> accountsByUid = new LinkedHashMap<String, Account>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<Share> shares = new ArrayList<Share>();
    private final List<String> reports = new ArrayList<String>();
    private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
    private long nextUid = 1000001;
    private long nextInfoId = 1;
    private boolean privateDataEnabled = true;
    private final Map<String, Map<String, Object>> cloudConfig = new LinkedHashMap<String, Map<String, Object>>();
    private volatile boolean stopped;
    private final List<Map<String, String>> pushes = new ArrayList<Map<String, String>>();

    public StandInServer(int port, File videoDir) throws IOException {
        this.videoDir = videoDir;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File videos = args.length > 1 ? new File(args[1]) : null;
        StandInServer s = new StandInServer(port, videos);
        s.start();
        System.out.println("Stand-in server on " + s.baseUrl() + " (videos: " + (videos == null ? "none" : videos.getAbsolutePath()) + ")");
        System.out.println("Point the app at it with -Dsnapshare.server=" + s.baseUrl());
    }

    public void start() {
        server.start();
    }

    /** Stops serving; devices waiting for pushes are answered at once. */
    public void stop() {
        synchronized (this) {
            stopped = true;
            notifyAll();
        }
        server.stop(0);
        executor.shutdown();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The private-data controller's switch; on by default. */
    public synchronized void setPrivateDataEnabled(boolean enabled) {
        privateDataEnabled = enabled;
    }

    /** Sets a cloud config value (a string, number or boolean) that the app reads on its next refresh. */
    public synchronized void setCloudConfig(String section, String key, Object value) {
        Map<String, Object> values = cloudConfig.get(section);
        if (values == null) {
            values = new LinkedHashMap<String, Object>();
            cloudConfig.put(section, values);
        }
        values.put(key, value);
    }

    /** The code last sent by SMS to the mobile, as the phone shows it (also at /sms?mobile=). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The fields of every offline message posted to /message/push. */
    public synchronized List<Map<String, String>> pushes() {
        return new ArrayList<Map<String, String>>(pushes);
    }

    /** Every report row posted, as "table field=value&field=value" (values URL-encoded). */
    public synchronized List<String> reports() {
        return new ArrayList<String>(reports);
    }

    /** The fields of every feedback posted (file parts by name and size). */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<Map<String, String>>(feedbacks);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Form form = new Form(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/1/cgi/")) {
                json(ex, account(path.substring("/1/cgi/".length()), form, base));
            } else if (path.startsWith("/user/") || path.startsWith("/friend/")) {
                json(ex, friends(path, form));
            } else if (path.equals("/rpc/user/device")) {
                json(ex, bindDevice(form));
            } else if (path.equals("/gcm/receive")) {
                json(ex, receivePushes(form.get("token")));
            } else if (path.equals("/message/push")) {
                json(ex, push(form));
            } else if (path.equals("/query_others_info")) {
                json(ex, queryShares(form));
            } else if (path.equals("/upload_info")) {
                json(ex, uploadShare(form, base));
            } else if (path.equals("/delete_info")) {
                json(ex, deleteShare(form));
            } else if (path.startsWith("/home")) {
                json(ex, videoPage(form, base));
            } else if (path.startsWith("/videos/")) {
                sendFile(ex, videoDir == null ? null : new File(videoDir, new File(path.substring("/videos/".length())).getName()));
            } else if (path.startsWith("/files/")) {
                sendBytes(ex, storedFile(path));
            } else if (path.equals("/sms")) {
                json(ex, Json.obj("code", smsCode(form.get("mobile"))));
            } else if (path.equals("/cloudconfig")) {
                json(ex, cloudConfig());
            } else if (path.endsWith("/controller/controller.php")) {
                send(ex, 200, "text/plain", (controllerAnswer()).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/feedback")) {
                json(ex, "report".equals(form.get("type")) ? report(form) : feedback(form));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            if (stopped) {
                return;
            }
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- account: /1/cgi/<op>, replies {ret: 1 ok | error code, data} ----

    private synchronized Object account(String op, Form f, String base) {
        if (op.equals("register")) {
            if (f.get("name").isEmpty() || f.get("password").isEmpty()) {
                return ret(12001);
            }
            if (byName(f.get("name")) != null) {
                return ret(12005);
            }
            Account a = newAccount();
            a.name = f.get("name");
            a.password = f.get("password");
            return session(a);
        } else if (op.equals("login")) {
            Account a = byName(f.get("name"));
            if (a == null) {
                return ret(12002);
            }
            if (!a.password.equals(f.get("password"))) {
                return ret(12003);
            }
            return session(a);
        } else if (op.equals("sendsms")) {
            if (f.get("mobile").isEmpty()) {
                return ret(12001);
            }
            if ("1".equals(f.get("type")) && bySid(f.get("sid")) == null) {
                return ret(12010);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(f.get("mobile"), code);
            return Json.obj("ret", 1, "data", Json.obj("code", code));
        } else if (op.equals("codelogin")) {
            String mobile = f.get("name");
            if (!checkCode(mobile, f.get("vcode"))) {
                return ret(12015);
            }
            Account a = byMobile(mobile);
            if (a == null) {
                a = newAccount();
                a.mobile = mobile;
            }
            return signedIn(a);
        } else if (op.equals("third")) {
            if (f.get("token").isEmpty()) {
                return ret(12001);
            }
            Account a = byThird(f.get("plat") + ":" + f.get("token"));
            if (a == null) {
                a = newAccount();
                a.thirdId = f.get("plat") + ":" + f.get("token");
            }
            return signedIn(a);
        }
        Account a = bySid(f.get("sid"));
        if (a == null) {
            return ret(12010);
        }
        if (op.equals("userinfo")) {
            return Json.obj("ret", 1, "data", Json.obj("nickname", a.nickname, "avatar", a.avatarUrl));
        } else if (op.equals("up_nick")) {
            if (f.get("nick").isEmpty()) {
                return ret(12001);
            }
            a.nickname = f.get("nick");
            return ret(1);
        } else if (op.equals("up_avatar")) {
            Form.Part pic = f.files.get("pic");
            if (pic == null || pic.data.length == 0) {
                return ret(12001);
            }
            String path = "/files/avatar/" + a.uid + ".jpg";
            files.put(path, pic.data);
            a.avatarUrl = base + path;
            return ret(1);
        } else if (op.equals("revoke")) {
            a.sid = null;
            a.ssoToken = null;
            return ret(1);
        } else if (op.equals("bindmobile")) {
            String mobile = f.get("mobile");
            if (!checkCode(mobile, f.get("code"))) {
                return ret(12015);
            }
            Account owner = byMobile(mobile);
            if (owner != null && owner != a) {
                return ret(12028);
            }
            a.mobile = mobile;
            return ret(1);
        } else if (op.equals("bindthird")) {
            String third = f.get("plat") + ":" + f.get("token");
            Account owner = byThird(third);
            if (owner != null && owner != a) {
                return ret(12028);
            }
            a.thirdId = third;
            return signedIn(a);
        }
        return ret(12000);
    }

    private Account newAccount() {
        Account a = new Account(String.valueOf(nextUid++));
        accountsByUid.put(a.uid, a);
        return a;
    }

    private void newSession(Account a) {
        if (a.sid == null) {
            a.sid = "sid" + Long.toHexString(random.nextLong());
            a.ssoToken = "tok" + Long.toHexString(random.nextLong());
        }
    }

    private Object session(Account a) {
        newSession(a);
        return Json.obj("ret", 1, "data", Json.obj("sso_token", a.ssoToken, "sid", a.sid, "expires_in", EXPIRES_IN));
    }

    private Object signedIn(Account a) {
        newSession(a);
        return Json.obj("ret", 1, "data", Json.obj("sid", a.sid, "sso_token", a.ssoToken, "expires_in", EXPIRES_IN,
                "extra", Json.obj("ret", 1, "data", Json.obj("nickname", a.nickname, "uid_str", a.uid,
                        "mobile", a.mobile, "avatar", a.avatarUrl))));
    }

    private boolean checkCode(String mobile, String code) {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private static Object ret(int code) {
        return Json.obj("ret", code);
    }

    private Account byName(String name) {
        for (Account a : accountsByUid.values()) {
            if (name.equals(a.name)) {
                return a;
            }
        }
        return null;
    }

    private Account bySid(String sid) {
        for (Account a : accountsByUid.values()) {
            if (sid.equals(a.sid)) {
                return a;
            }
        }
        return null;
    }

    private Account byToken(String token) {
        for (Account a : accountsByUid.values()) {
            if (token.equals(a.ssoToken)) {
                return a;
            }
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accountsByUid.values()) {
            if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private Account byThird(String third) {
        for (Account a : accountsByUid.values()) {
            if (third.equals(a.thirdId)) {
                return a;
            }
        }
        return null;
    }

    private Account byFbid(String fbid) {
        for (Account a : accountsByUid.values()) {
            if (!fbid.isEmpty() && fbid.equals(a.fbid)) {
                return a;
            }
        }
        return null;
    }

    // ---- friends: replies {code: 0 ok | error, data}; the open id of an account is its uid ----

    private synchronized Object friends(String path, Form f) {
        Account me = byToken(f.get("stoken"));
        if (me == null) {
            return code(1001);
        }
        if (path.equals("/user/register")) {
            if ("1".equals(f.get("type")) && !f.get("fbid").isEmpty()) {
                me.fbid = f.get("fbid");
            }
            return Json.obj("code", 0, "data", Json.obj("openid", me.uid));
        } else if (path.equals("/friend/follow")) {
            Account friend = accountsByUid.get(f.get("friend_openid"));
            if (friend == null) {
                return code(1002);
            }
            me.following.add(friend.uid);
            return Json.obj("code", 0, "data", Json.obj("openid", me.uid, "friend_openid", friend.uid));
        } else if (path.equals("/friend/fbFollow")) {
            List<Object> found = new ArrayList<Object>();
            for (String fbid : f.get("fbids").split(",")) {
                Account friend = byFbid(fbid.trim());
                if (friend != null) {
                    me.following.add(friend.uid);
                    found.add(Json.obj("fbid", friend.fbid, "openid", friend.uid));
                }
            }
            return Json.obj("code", 0, "data", found);
        } else if (path.equals("/friend/followingList")) {
            List<Object> list = new ArrayList<Object>();
            for (String uid : me.following) {
                Account friend = accountsByUid.get(uid);
                list.add(Json.obj("avatar", friend.avatarUrl, "openid", friend.uid, "nickname", friend.nickname));
            }
            return Json.obj("code", 0, "data", list);
        } else if (path.equals("/user/batchInfo")) {
            List<Object> users = new ArrayList<Object>();
            String[] names = f.get("names").split(",");
            for (int i = 0; i < names.length && i < 100; i++) {
                Account a = byMobile(names[i].trim());
                // one entry per asked number, in order: an empty mobile where no account has it
                users.add(a == null ? Json.obj("mobile", "")
                        : Json.obj("mobile", a.mobile, "nickname", a.nickname, "open_id", a.uid, "avatar", a.avatarUrl));
            }
            return Json.obj("code", 0, "data", Json.obj("user_info", users));
        } else if (path.equals("/user/exchangeThird")) {
            Account a = byFbid(f.get("openid"));
            if (a == null) {
                return code(1003);
            }
            return Json.obj("code", 0, "data", Json.obj("uid", a.uid));
        }
        return code(1000);
    }

    private static Object code(int code) {
        return Json.obj("code", code);
    }

    // ---- push binding, GCM delivery and offline messages ----

    private synchronized Object bindDevice(Form f) {
        Account a = byToken(f.get("sso_token"));
        if (a == null || f.get("regid").isEmpty()) {
            return code(1001);
        }
        if ("2".equals(f.get("action"))) {
            a.regids.remove(f.get("regid"));
        } else {
            a.regids.add(f.get("regid"));
            notifyAll();
        }
        return code(0);
    }

    /**
     * Keeps the message for its recipient (open id) until a device bound to that account polls.
     */
    private synchronized Object push(Form f) {
        pushes.add(new LinkedHashMap<String, String>(f.fields));
        Account sender = byToken(f.get("stoken"));
        if (sender == null) {
            return code(1001);
        }
        Account to = accountsByUid.get(f.get("openid"));
        if (to == null || f.get("content").isEmpty()) {
            return code(1004);
        }
        String msg = Json.write(Json.obj("flag", 1, "ss_transfer_msg", 100, "from_openid", sender.uid,
                "msg_content", f.get("content")));
        to.pendingPushes.add(Json.obj("from", "push.service", "data", Json.obj("msg", msg)));
        notifyAll();
        return code(0);
    }

    /**
     * The GCM connection of a device: waits up to POLL_MILLIS for messages of the accounts its
     * token is bound to and hands them over once.
     */
    private synchronized Object receivePushes(String token) throws InterruptedException {
        long deadline = System.currentTimeMillis() + POLL_MILLIS;
        List<Object> out = new ArrayList<Object>();
        while (true) {
            for (Account a : accountsByUid.values()) {
                if (a.regids.contains(token) && !a.pendingPushes.isEmpty()) {
                    out.addAll(a.pendingPushes);
                    a.pendingPushes.clear();
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (!out.isEmpty() || left <= 0 || stopped) {
                return out;
            }
            wait(left);
        }
    }

    // ---- moments ----

    private synchronized Object queryShares(Form f) {
        Set<String> users = new LinkedHashSet<String>(Arrays.asList(f.get("userid").split(",")));
        long before = parseLong(f.get("requesttime"), Long.MAX_VALUE);
        int count = (int) parseLong(f.get("count"), 20);
        List<Share> found = new ArrayList<Share>();
        for (Share s : shares) {
            if (users.contains(s.userId) && s.ctime <= before) {
                found.add(s);
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(b.ctime, a.ctime));
        List<Object> content = new ArrayList<Object>();
        long oldest = 0;
        for (int i = 0; i < found.size() && i < count; i++) {
            content.add(found.get(i).json);
            oldest = found.get(i).ctime;
        }
        return Json.obj("isfinish", oldest, "content", content);
    }

    private synchronized Object uploadShare(Form f, String base) throws UnsupportedEncodingException {
        if (f.get("userid").isEmpty()) {
            return "failed";
        }
        Share s = new Share();
        s.infoId = nextInfoId++;
        s.ctime = System.currentTimeMillis();
        s.userId = f.get("userid");
        String dir = "/files/share/" + s.infoId + "/";
        String cover = null;
        Form.Part image = f.files.get("imageinfo");
        if (image != null) {
            cover = dir + "cover_" + image.fileName;
            files.put(cover, image.data);
            s.files.add(cover);
        }
        String head = "";
        Form.Part userHead = f.files.get("userhead");
        if (userHead != null) {
            String headPath = "/files/head/" + s.userId + ".png";
            files.put(headPath, userHead.data);
            head = base + encodePath(headPath);
        }
        List<Object> mime = new ArrayList<Object>();
        for (int i = 0; f.files.containsKey("mimeinfo" + i); i++) {
            Form.Part part = f.files.get("mimeinfo" + i);
            String path = dir + part.fileName;
            files.put(path, part.data);
            s.files.add(path);
            String link = base + encodePath(path);
            mime.add(Json.obj("name", part.fileName, "size", (long) part.data.length, "downlink", link,
                    "showlink", cover != null ? base + encodePath(cover) : link));
        }
        s.json = Json.obj("infoid", s.infoId, "userid", s.userId, "username", f.get("username"), "userhead", head,
                "description", f.get("description"), "extrainfo", f.get("extrainfo"), "ctime", s.ctime,
                "type", (int) parseLong(f.get("type"), 0), "mimeinfo", mime);
        shares.add(s);
        return "success";
    }

    private synchronized Object deleteShare(Form f) {
        long infoId = parseLong(f.get("infoid"), -1);
        for (Iterator<Share> it = shares.iterator(); it.hasNext(); ) {
            Share s = it.next();
            if (s.infoId == infoId && s.userId.equals(f.get("userid"))) {
                it.remove();
                for (String path : s.files) {
                    files.remove(path);
                }
                return "success";
            }
        }
        return "failed";
    }

    private synchronized byte[] storedFile(String path) {
        return files.get(path);
    }

    // ---- video feed: the videos of the folder given at start, VIDEO_PAGE_SIZE a page ----

    private Object videoPage(Form f, String base) throws UnsupportedEncodingException {
        List<Object> page = new ArrayList<Object>();
        File[] videos = videoDir == null ? null : videoDir.listFiles();
        if (videos == null) {
            return page;
        }
        Arrays.sort(videos);
        // the feed has no end: the app asks for the next page every time, so past the last page it starts over
        int pages = Math.max(1, (videos.length + VIDEO_PAGE_SIZE - 1) / VIDEO_PAGE_SIZE);
        int from = (int) ((Math.max(parseLong(f.get("page"), 1), 1) - 1) % pages) * VIDEO_PAGE_SIZE;
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = from; i < videos.length && i < from + VIDEO_PAGE_SIZE; i++) {
            File v = videos[i];
            String name = v.getName();
            String title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            String link = base + "/videos/" + encode(name);
            page.add(Json.obj("id", title.replaceAll("[^A-Za-z0-9_-]", "_"), "name", title, "size", v.length(),
                    "type", "0", "thumb", "", "time", date.format(new Date(v.lastModified())), "playnum", "0",
                    "copyright", true, "playlink", link, "downlink", link));
        }
        return page;
    }

    // ---- cloud config, private-data switch, reporting, feedback ----

    private synchronized Object cloudConfig() {
        return new LinkedHashMap<String, Map<String, Object>>(cloudConfig);
    }

    private synchronized String controllerAnswer() {
        return privateDataEnabled ? "ok" : "dpr_con";
    }

    /** An upload of type "report": each text part other than the upload's own fields is a table row. */
    private synchronized Object report(Form f) {
        for (String[] part : f.textParts) {
            if (!UPLOAD_FIELDS.contains(part[0])) {
                reports.add(part[0] + " " + part[1]);
            }
        }
        return code(0);
    }

    private synchronized Object feedback(Form f) {
        Map<String, String> fields = new LinkedHashMap<String, String>(f.fields);
        for (Map.Entry<String, Form.Part> file : f.files.entrySet()) {
            fields.put(file.getKey(), file.getValue().fileName + " (" + file.getValue().data.length + " bytes)");
        }
        feedbacks.add(fields);
        return code(0);
    }

    // ---- HTTP helpers ----

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    private static String encodePath(String path) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                sb.append('/').append(encode(segment));
            }
        }
        return sb.toString();
    }

    private static void json(HttpExchange ex, Object reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, byte[] data) throws IOException {
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    private static void sendFile(HttpExchange ex, File file) throws IOException {
        sendBytes(ex, file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
