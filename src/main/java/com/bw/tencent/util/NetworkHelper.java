/*
 * Sends HTTP GET and POST requests with the Apache client and copies each response body into an
 * OutputStream supplied by the caller. httpGet and httpPost build the request, add headers and
 * body, then share doHttpRequest. doHttpRequest sets up a fresh client, routes it through the
 * system default proxy when the active network is not Wi-Fi, and returns the status code or -1.
 * The static fields are shared by all calls: initConnectivityOnce must store a Context before the
 * first request, and checkConnectivity refreshes type and apn on every request.
 */
package com.bw.tencent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 处理网络请求
 */
public class NetworkHelper {
    /**
     * Set only by initConnectivityOnce and read by setProxy on each request, so a request made
     * before initialisation has no Context to check.
     */
    static Context mContext;
    static String apn;
    /**
     * ConnectivityManager type of the active network, or -1 when none is active.
     */
    static int type;

    /**
     * Returns the type seen at call time, for example ConnectivityManager.TYPE_WIFI, or -1 when
     * offline.
     */
    public static int initConnectivityOnce(Context ctx) {
        mContext = ctx;
        NetworkHelper.checkConnectivity(ctx);
        return type;
    }

    // 发送get请求
    public static int httpGet(String url, Map<String, String> header, OutputStream o) {
        Logger.i("NetworkHelper", "prepare to send http/get to: " + url);
        HttpGet httpget = new HttpGet(url);
        if (header != null) {
            // addHeader appends rather than replaces, so each map entry adds one header, in the
            // map's iteration order.
            Iterator<String> ite = header.keySet().iterator();
            while (ite.hasNext()) {
                String name = ite.next();
                String value = header.get(name);
                httpget.addHeader(name, value);
            }
        }
        return NetworkHelper.doHttpRequest(httpget, o);
    }
    //发送post请求
    public static int httpPost(String url, Map<String, String> header, byte[] body, OutputStream o) {
        Logger.i("NetworkHelper", "prepare to send http/post to: " + url);
        HttpPost httppost = new HttpPost(url);
        if (header != null) {
            Iterator<String> ite = header.keySet().iterator();
            while (ite.hasNext()) {
                String name = ite.next();
                String value = header.get(name);
                httppost.addHeader(name, value);
            }
        }
        // A null or empty body sends the POST with no entity at all.
        if ((body != null) && (body.length > 0)) {
            ByteArrayEntity entity = new ByteArrayEntity(body);
            httppost.setEntity(entity);
        }
        return NetworkHelper.doHttpRequest(httppost, o);
    }

    /**
     * Returns false and clears apn when no network is active. Otherwise it records the type and
     * the network's extra info string, which is also logged.
     */
    static boolean checkConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            type = -1;
            apn = null;
            return false;
        }
        type = ni.getType();
        apn = ni.getExtraInfo();
        Logger.i("NetworkHelper", "Active connectivity details: type=" + type + ", extra=" + ni.getExtraInfo() + ", more=[" + ni + "]");
        return true;
    }

    static int doHttpRequest(HttpUriRequest request, OutputStream o) {
        // Starts at -1, so any exception thrown before the status line is read leaves the result
        // at -1.
        int rc = -1;
        // A new client is built for each call, so no connections or cookies carry over from one
        // request to the next.
        DefaultHttpClient cli = new DefaultHttpClient();
        HttpParams httpParameters = cli.getParams();
        // Both the connect and the read timeouts are 5000 ms.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        httpParameters.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, true);
        // The proxy is chosen per request from the current connectivity, so moving from mobile to
        // Wi-Fi drops the proxy on the next call.
        NetworkHelper.setProxy(cli);
        // Turns off Expect: 100-continue, so a POST body is sent without waiting for an interim
        // reply.
        HttpProtocolParams.setUseExpectContinue(cli.getParams(), false);
        InputStream nis = null;
        try {
            HttpResponse response = cli.execute(request);
            rc = response.getStatusLine().getStatusCode();
            Logger.i("NetworkHelper", "http response status code: " + rc);
            HttpEntity entity = response.getEntity();
            Header ce = entity.getContentEncoding();
            Logger.i("NetworkHelper", "response content-encoding: " + (ce != null ? ce.getValue() : ""));
            Logger.i("NetworkHelper", "response content-length: " + entity.getContentLength());
            nis = entity.getContent();
            int rrlen = NetworkHelper.dumpResponseEntity(nis, o, ce != null ? ce.getValue() : null);
            Logger.i("NetworkHelper", "response bytes received: " + rrlen);
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.e("NetworkHelper", e.getMessage());
            rc = -1; // a status with a broken body is no success
        }
        finally {
            // The body stream is closed even after an error. A failure while closing is ignored,
            // so it cannot change the returned code.
            try {
                if (nis != null) {
                    nis.close();
                }
            }
            catch (Exception exception) {
            }
        }
        return rc;
    }

    private static void setProxy(DefaultHttpClient client) {
        // Offline or on Wi-Fi, no proxy is set and the client connects directly. On other networks
        // a proxy is added only when the system reports a default proxy host.
        if (NetworkHelper.checkConnectivity(mContext) && type != ConnectivityManager.TYPE_WIFI) {
            String host = Proxy.getDefaultHost();
            if (host != null) {
                int port = Proxy.getDefaultPort();
                HttpHost proxy = new HttpHost(host, port);
                NetworkHelper.setProxy(client, proxy);
            }
        }
    }

    static void setProxy(DefaultHttpClient client, HttpHost proxy) {
        if (proxy != null) {
            Logger.i("NetworkHelper", "use proxy: " + proxy);
        }
        // The DEFAULT_PROXY parameter routes every request made by this client through the given
        // host and port.
        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    }

    /**
     * Copies the stream to o in 512-byte chunks and returns the total byte count. For example, a
     * 1300-byte body is typically read as 512, 512 and 276 bytes, returning 1300. When o is null
     * the body is not read and 0 is returned.
     */
    static int dumpResponseEntity(InputStream nis, OutputStream o, String contentEncoding) throws IOException {
        byte[] buf;
        int rrlen = 0;
        if (o != null) {
            buf = new byte[512];
            int len = nis.read(buf);
            while (len != -1) {
                rrlen+=len;
                o.write(buf, 0, len);
                len = nis.read(buf);
            }
        }
        return rrlen;
    }
}
