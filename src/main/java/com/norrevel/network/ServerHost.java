package com.norrevel.network;

/**
 * The one setting that points the servers the code names (their hosts stay the defaults in the
 * code) at another host, e.g. the stand-in server on this machine: the system property
 * "snapshare.server", a base such as "http://127.0.0.1:8090". Unset, every URL is kept as it is.
 */
public final class ServerHost {

    private ServerHost() {
    }

    /**
     * Swaps scheme, host and port of url for the setting's and keeps the path and query, e.g.
     * "https://account.service.example/1/cgi/login" becomes "http://127.0.0.1:8090/1/cgi/login".
     */
    public static String resolve(String url) {
        String server = System.getProperty("snapshare.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
