package com.norrevel.base.util.network;

import com.norrevel.network.ServerHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's body with a plain GET (the server setting applies, see ServerHost).
 */
public class HttpDownloader
{
    /** The body of a 2xx answer; IOException on any other answer or failure. */
    public static byte[] download(String url) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerHost.resolve(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try
        {
            int code = conn.getResponseCode();
            if(code < 200 || code >= 300)
                throw new IOException("HTTP " + code + " for " + url);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        }
        finally
        {
            conn.disconnect();
        }
    }
}
