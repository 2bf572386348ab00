/*
 * Serves shared files, installed app packages, peer info, icons and the app's own download web
 * page over HTTP. serve dispatches on the exact URI path to one handler method; any unmatched path
 * falls to serveAsset, which reads bundled assets or the configured apk file. Most errors come
 * back as HTTP 200 with a JSON body holding errcode and msg, so clients must inspect the body and
 * not only the status. Files requested by hash are resolved through SharedFileIndex, and their
 * download progress is reported to the ServerHost through DownloadProgressListener.
 */
package com.alterel.snapshare.server;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.config.BaseStat;
import com.alterel.snapshare.misc.StringResIds;
import com.alterel.snapshare.util.InstalledPackages;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.PackageUtils;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.image.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileHttpServer extends HttpServer {

    /**
     * Keyed by lowercase file extension, such as "png" or "apk".
     */
    private static final Map MIME_TYPES = new MimeTypes();

    private TagLogger log = TagLogger.forTag("BeeHTTPD");
    private Context context = ShareContext.getAppContext();
    private String apkPath;
    /**
     * This is package-private so DownloadProgressListener can read it. servePeerInfo dereferences
     * it directly, so /peer needs a non-null host.
     */
    ServerHost host;

    public FileHttpServer(int port, String apkPath, ServerHost host) {
        super(port);
        this.apkPath = apkPath;
        this.host = host;
        // The inherited buffer size is one hundredth of the maximum heap, capped at 1 MiB and
        // never below 8192. Example: a 64 MiB heap gives 67108864 / 100 = 671088 bytes, while a
        // 256 MiB heap gives 2684354, which is capped to 1048576.
        long mom = Runtime.getRuntime().maxMemory();
        bufferSize = (int) (mom / 100L < 1024L * 1024L ? mom / 100L : 1024L * 1024L);
        if (bufferSize < 8192) {
            bufferSize = 8192;
        }
    }

    private HttpResponse newResponse(ResponseStatus code, String mimeType, String content) {
        return new HttpResponse(code, mimeType, content);
    }

    /**
     * Reports errcode 404 inside a JSON body, while the HTTP status stays OK.
     */
    protected HttpResponse fileNotFound() {
        return jsonError(404, "file not found");
    }

    /**
     * Unlike jsonError, forbidden and badRequest set a real HTTP error status and return a
     * plain-text body.
     */
    protected HttpResponse forbidden(String content) {
        return newResponse(ResponseStatus.FORBIDDEN, "text/plain", "FORBIDDEN: " + content);
    }

    protected HttpResponse internalError() {
        return jsonError(404, "internal error");
    }

    protected HttpResponse badRequest(String content) {
        return newResponse(ResponseStatus.BAD_REQUEST, "text/plain", "Bad Request: " + content);
    }

    private HttpResponse invalidRequest() {
        return jsonError(404, "invalid request");
    }

    /**
     * The HTTP status is always OK, and the error travels only in the body. Example:
     * jsonError(1001, "parameter error") gives 200 with {"errcode":1001,"msg":"parameter error"}.
     */
    protected HttpResponse jsonError(int errcode, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errcode", errcode);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newResponse(ResponseStatus.OK, "text/plain", json.toString());
    }

    /**
     * Takes the text after the last dot, lowercased, so "/a/Photo.JPG" looks up "jpg". A dot only
     * in a directory, as in "/x.y/file", gives "y/file", which matches nothing. No dot or no match
     * falls back to octet-stream.
     */
    private String mimeTypeOf(String uri) {
        String type = null;
        int pos = uri.lastIndexOf('.');
        if (pos >= 0) {
            type = (String) MIME_TYPES.get(uri.substring(pos + 1).toLowerCase());
        }
        if (type == null) {
            // 默认用字节串模式输出
            type = "application/octet-stream";
        }
        return type;
    }

    @Override
    public HttpResponse serve(HttpRequest request) {
        String uri = request.getUri();
        HttpMethod method = request.getMethod();
        log.debug(method + " '" + uri + "' ");

        HttpResponse response = null;
        Map headers = request.getHeaders();
        Map parms = request.getParameters();
        // Headers and parameters are iterated before any check, so the request must supply
        // non-null maps.
        for (Iterator iter = headers.keySet().iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            log.debug("  HDR: '" + key + "' = '" + headers.get(key) + "'");
        }
        for (Iterator iter = parms.keySet().iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            log.debug("  PRM: '" + key + "' = '" + parms.get(key) + "'");
        }

        if (uri == null || method == null) {
            response = invalidRequest();

        } else {
            // 根据文件hash查找文件
            if (uri.equals("/")) {
                response = serveFileByHash(request);

            } else if (uri.equals("/head")) {
                response = serveHead(request);

            } else if (uri.equals("/list")) {
                response = serveAppList(request);

            } else if (uri.equals("/download")) {
                response = serveDownload(request);

            } else if (uri.equals("/peer")) {
                response = servePeerInfo(request);

            } else if (uri.equals("/favicon.ico")) {
                response = serveIcon(request);

            } else {
                response = serveAsset(request);
            }

            // Handlers that return null, such as serveDownload for any metadatatype other than
            // "app", end up as the JSON invalid-request error.
            if (response == null) {
                response = invalidRequest();
            }
        }
        return response;
    }

    /**
     * Only type=app is supported; any other value, or a missing type, gives errcode 1001. Each
     * listed app reports the byte length of its sourceDir file as its size and lastUpdateTime as
     * its date.
     */
    private HttpResponse serveAppList(HttpRequest request) {
        Map parms = request.getParameters();
        String type = (String) parms.get("type");
        JSONObject json = new JSONObject();
        HttpResponse resp = null;
        try {
            json.put("errcode", 0);
            if ("app".equals(type)) {// 应用子页
                JSONArray apklist = new JSONArray();
                List<PackageInfo> appList = InstalledPackages.getInstance().listApplications();
                for (PackageInfo pinfo : appList) {
                    ApplicationInfo ainfo = pinfo.applicationInfo;
                    // Packages without applicationInfo are skipped.
                    if (ainfo != null) {
                        File f = new File(ainfo.sourceDir);
                        AppItem ai = new AppItem(ainfo);
                        ai.date = pinfo.lastUpdateTime;
                        ai.versionCode = pinfo.versionCode;
                        ai.versionName = pinfo.versionName;
                        ai.size = f.length();
                        apklist.put(ai.toFileInfo().toJson());
                    }
                }
                json.put("app_list", apklist);
                resp = new HttpResponse(ResponseStatus.OK, "application/json", json.toString());

            } else {
                resp = jsonError(1001, "parameter error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resp = internalError();
        }
        return resp;
    }

    /**
     * Uses the host's local peer when it has one. Otherwise it builds a Peer from stored settings
     * and BaseStat. If the IP lookup fails, the IP stays unset and the response is still sent.
     */
    private HttpResponse servePeerInfo(HttpRequest request) {

        JSONObject json = new JSONObject();
        Peer myself = host.getLocalPeer();
        if (myself == null) {
            log.info("myself peer is null");
            myself = new Peer();
            myself.setModel(Build.MODEL.toLowerCase());
            myself.setGcmId(BaseStat.getInstance().getReportPath());
            myself.setPrimaryUrl(BaseStat.getInstance().getPrimaryUrl());
            myself.setBackupUrl(BaseStat.getInstance().getBackupUrl());
            myself.setName(SnapShareSettings.getInstance().getMyName());
            myself.setIcon(SnapShareSettings.getInstance().getIconId());
            myself.setVersion(SnapShareUtils.getVersionCode());
            try {
                myself.setIp(SnapShareUtils.getLocalIpAddress());
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        HttpResponse resp = null;

        try {
            json.put("errcode", 0);
            json.put("peer", myself.toJson());
            resp = newResponse(ResponseStatus.OK, "text/plain", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            resp = internalError();
        }

        return resp;
    }

    private HttpResponse serveDownload(HttpRequest request) {

        // A null parameter map is replaced by an empty one, so the lookups below return null
        // instead of throwing.
        Map parms = request.getParameters();
        if (parms == null) {
            parms = new HashMap<String, String>();
        }
        String metadatatype = (String) parms.get("metadatatype");
        String filetype = (String) parms.get("filetype");
        String metadataid = (String) parms.get("metadataid");

        HttpResponse resp = null;

        // Any other metadatatype leaves resp null.
        if ("app".equals(metadatatype)) {
            PackageInfo pinfo = PackageUtils.getPackageInfo2(context, metadataid);
            if (pinfo != null && pinfo.applicationInfo != null) {
                ApplicationInfo ainfo = pinfo.applicationInfo;
                // Streams the app's sourceDir file as an attachment named after its label plus
                // ".apk", with Content-Length set from the file length. No progress listener is
                // attached.
                if ("raw".equals(filetype)) {
                    String fileName = context.getPackageManager().getApplicationLabel(ainfo).toString() + ".apk";
                    try {
                        File f = new File(ainfo.sourceDir);
                        BufferedInputStream is = new BufferedInputStream(new FileInputStream(f));
                        resp = new HttpResponse(ResponseStatus.OK, (String) MIME_TYPES.get("apk"), is, null);
                        resp.addHeader("Content-Disposition", "attachment;" + "filename=" + fileName);
                        resp.addHeader("Content-Length", f.length() + "");

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        resp = jsonError(1002, "open app file failed:" + metadataid);
                    }
                } else if ("thumbnail".equals(filetype)) {
                    // The icon is served under the png MIME type.
                    Drawable adrawable = ainfo.loadIcon(context.getPackageManager());
                    if (adrawable == null) {
                        resp = jsonError(1002, "get app thumbnail failed:" + metadataid);

                    } else {
                        InputStream png = StreamUtils.drawableToStream(adrawable);
                        resp = new HttpResponse(ResponseStatus.OK, (String) MIME_TYPES.get("png"), png, null);
                    }

                } else {
                    resp = jsonError(1003, "error file type:" + filetype);
                }
            } else {
                resp = jsonError(1001, "app not exist:" + metadataid);
            }
        }

        return resp;
    }

    /**
     * Reads the whole template, closes the stream, then replaces the first occurrence of each
     * $token$ with its localized string. A token that appears twice keeps its second copy, and a
     * token that is absent is only logged. A read failure returns "", which serveAsset treats as
     * failure and answers with a redirect.
     */
    private String loadTemplate(InputStream isStream) {
        final Map<String, String> map = new HashMap<String, String>();
        final Resources resource = context.getResources();
        map.put("$html_downloading$", resource.getString(StringResIds.html_downloading));
        map.put("$html_apk_name$", resource.getString(StringResIds.html_apk_name));
        map.put("$html_downloaded_complete$", resource.getString(StringResIds.html_downloaded_complete));
        map.put("$html_copyright$", resource.getString(StringResIds.html_copyright));
        map.put("$html_check_notification_bar$", resource.getString(StringResIds.html_check_notification_bar));

        try {
            final InputStreamReader inputStreamReader = new InputStreamReader(isStream);
            final BufferedReader bufferreader = new BufferedReader(inputStreamReader);
            String inputLine;
            final StringBuilder resultBuffer = new StringBuilder();
            // Lines are joined with no separator, because readLine strips line endings, so the
            // page must not depend on its line breaks.
            while ((inputLine = bufferreader.readLine()) != null) {
                resultBuffer.append(inputLine);
            }
            isStream.close();

            String template = resultBuffer.toString();
            StringBuilder buf = new StringBuilder(template);
            Iterator<String> iterator = map.keySet().iterator();
            String key = null;
            String value = null;
            int index = -1;
            while (iterator.hasNext()) {
                key = iterator.next();
                index = buf.indexOf(key);
                if (index != -1) {
                    value = map.get(key);
                    buf.replace(index, index + key.length(), value);
                } else {
                    log.info("Cannot find the token in the html. Token : " + key);
                }
            }
            template = buf.toString();
            return template;
        } catch (IOException e) {
            log.info("login activity Can not read file: " + e.toString());
            return "";
        }
    }

    /**
     * Chooses a case by URI suffix: .png assets, the index.html template, or the apk stored at
     * apkPath. Assets are opened by the URI without its leading slash. A .png or index.html asset
     * that fails to open falls through to the final trailing-slash check.
     */
    private HttpResponse serveAsset(HttpRequest request) {
        HttpResponse response = null;
        boolean loadTemplate = false;
        String uri = request.getUri();

        // 输出图标文件、页面
        if (uri.endsWith(".png")) {
            InputStream is = null;
            try {
                is = context.getResources().getAssets().open(uri.substring(1));
                // This flag only records that the asset opened; no template is loaded for images.
                loadTemplate = true;
            } catch (IOException e) {
                loadTemplate = false;
            }

            if (loadTemplate) {
                return new HttpResponse(ResponseStatus.OK, mimeTypeOf(uri), is);
            }

        } else if (uri.endsWith("index.html")) {
            // 下载apk的Web页面
            InputStream is = null;
            boolean ok = true;
            try {
                is = context.getResources().getAssets().open(uri.substring(1));
            } catch (IOException e) {
                ok = false;
            }
            if (ok) {
                String content = loadTemplate(is);
                // Empty content, from a read failure or an empty page, redirects the client to
                // SnapShare.apk on ShareConfig.GATEWAY_IP.
                if (TextUtils.isEmpty(content)) {
                    response = new HttpResponse(ResponseStatus.REDIRECT, "text/plain", "Moved");
                    response.addHeader("Location", "http://" + ShareConfig.GATEWAY_IP + ":31429/SnapShare.apk");
                    return response;

                } else {
                    response = new HttpResponse(ResponseStatus.OK, "text/html", new ByteArrayInputStream(content.getBytes()));
                    return response;
                }
            }

        } else if (uri.endsWith("SnapShare.apk")) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(this.apkPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return fileNotFound();
            }
            response = new HttpResponse(ResponseStatus.OK, "application/octet-stream", fis);
            response.addHeader("Content-Disposition", "attachment; filename=\"SnapShare.apk\"");
            return response;
        }


        // 根路径时，跳转到index页面
        if (uri.endsWith("/")) {
            // Example: GET "/" without a hash goes through serveFileByHash to serveAsset, matches
            // no suffix, and is redirected here to /index.html.
            response = new HttpResponse(ResponseStatus.REDIRECT, "text/plain", "Moved");
            response.addHeader("Location", "/index.html");
            return response;

        } else {
            // Any other URI gets a real 404 whose body is the URI itself.
            return newResponse(ResponseStatus.NOT_FOUND, "text/plain", uri);
        }
    }


    /**
     * Without a "hash" parameter the request is treated as a page request. With one, the hash is
     * mapped to a path through SharedFileIndex. An empty hash or a missing client IP gives 400,
     * and an unknown hash gives 403. The file is then streamed with progress reported under regId.
     */
    private HttpResponse serveFileByHash(HttpRequest request) {
        HttpResponse response = null;
        Map headers = request.getHeaders();
        Map parms = request.getParameters();

        if (!parms.containsKey("hash")) {
            response = serveAsset(request);

        } else {
            String hash = (String) parms.get("hash");
            String clientIp = (String) headers.get("http-client-ip");
            String regId = (String) parms.get("regid");
            // The regid parameter names the requester; without it, the client IP from the request
            // headers is used.
            if (regId == null) {
                //留用地址作为标识
                regId = clientIp;
            }
            if (TextUtils.isEmpty(hash)) {
                response = badRequest("invalid hash param");

            } else if (TextUtils.isEmpty(clientIp)) {
                response = badRequest("no client ip");

            } else {
                String path = SharedFileIndex.getInstance().lookupOwner(hash);
                if (path == null) {// 文件不存在
                    response = forbidden("invalid hash");
                } else {
                    String mimeType = mimeTypeOf(path);
                    BufferedInputStream fis = null;
                    try {
                        fis = new BufferedInputStream(new FileInputStream(path));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return fileNotFound();
                    }
                    response = new HttpResponse(ResponseStatus.OK, mimeType, fis, new DownloadProgressListener(this, regId, hash));
                    // Files at or above this length are sent chunked.
                    if (new File(path).length() >= 2147479552L) {
                        response.setChunked(true);
                    }
                }
            }
        }
        return response;
    }

    /**
     * Always serves the bundled icon.png, whatever the request holds.
     */
    private HttpResponse serveIcon(HttpRequest request) {
        HttpResponse response = null;
        try {
            InputStream is = context.getResources().getAssets().open("icon.png");
            String mimeType = (String) MIME_TYPES.get("png");
            response = new HttpResponse(ResponseStatus.OK, mimeType, is, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            response = fileNotFound();
        } catch (IOException e) {
            e.printStackTrace();
            response = internalError();
        }

        return response;
    }

    /**
     * Serves the user's custom icon file from settings. A null path or one shorter than two
     * characters counts as unset and gives the JSON not-found error.
     */
    private HttpResponse serveHead(HttpRequest request) {
        HttpResponse response = null;
        try {
            String path = SnapShareSettings.getInstance().getCustomIcon();
            if (path != null && path.length() >= 2) {
                BufferedInputStream fis = new BufferedInputStream(new FileInputStream(path));
                String mimeType = mimeTypeOf(path);
                response = new HttpResponse(ResponseStatus.OK, mimeType, fis, null);
            } else {
                response = fileNotFound();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            response = fileNotFound();
        }
        return response;
    }
}
