/*
 * Posts JSON to the app's server and returns the reply text. The shorter sendHttpRequest overloads
 * pass on to the five-argument one, using null content and 30-second timeouts. That method picks a
 * WAN or LAN base address with getUrl and builds the request with getDefaultPost, which adds a
 * JSON device header. It returns the trimmed body only for an HTTP 200 reply. The class also opens
 * the app's private preference file.
 */
package com.bw.tencent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.bw.tencent.Channel;
import com.bw.tencent.Host;
import com.bw.tencent.Version;
import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.req.HttpHead;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class SystemUtil {
	public static final String UID_KEY = "uid";
	public static final String SHARED_PREFERENCES_DATA = "data";
	private static String TAG=SystemUtil.class.getSimpleName();
	/**
	 * 向服务端发送包为post方式
	 */
	public static String sendHttpRequest(String jsonContent, String rest,
			Context cxt) {
			return sendHttpRequest(jsonContent, rest, cxt,
					30000,
					30000);
	}
	
	/**
	 * With no active network, or a mobile one, the WAN base is used. Any other active type, such
	 * as Wi-Fi, gets the LAN base. rest is appended unchanged.
	 */
	public static String getUrl(Context cxt,String rest) {
		ConnectivityManager connectivityManager = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null)  {
	         return Host.interfaceHost(Host.INTERFACEHOST_WAN)+rest;
	     } 
	     if(info.getType() == ConnectivityManager.TYPE_MOBILE){
	    	 return Host.interfaceHost(Host.INTERFACEHOST_WAN)+rest;
	     }
		return Host.interfaceHost(Host.INTERFACEHOST_LAN)+rest;
	}

	/**
	 * 向服务端发送包为post方式
	 */
	@SuppressWarnings("deprecation")
	public static String sendHttpRequest(String jsonContent, String rest,
			Context cxt, int connectTimeOut, int readTimeOut) {
		String urlPath = getUrl(cxt, rest);
		// Stays null unless a 200 reply with an entity arrives, so null covers any other status, a
		// missing entity and any exception.
		String value = null;
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeOut);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					readTimeOut);
			client.getParams().setParameter(
					CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			HttpPost httPost = getDefaultPost(urlPath, cxt);
			if (jsonContent != null) {
				// The body is encoded as UTF-8 and typed application/json. When jsonContent is
				// null the POST has no body.
				StringEntity s = new StringEntity(jsonContent, HTTP.UTF_8);
				s.setContentEncoding(HTTP.UTF_8);
				s.setContentType("application/json");// 发送json数据需要设置contentType
				httPost.setEntity(s);
			}

			HttpResponse httpResponse = client.execute(httPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					value = EntityUtils.toString(httpEntity);
					return value.trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static String sendHttpRequest(String rest,
			Context cxt) {
	return sendHttpRequest(null,rest, cxt);
	}

	/**
	 * Returns a POST carrying a JSONHEAD header that describes the app version, channel, IP
	 * address, OS version and IMEI.
	 */
	public static HttpPost getDefaultPost(String url, Context c) {
		// 返回http协议的request方法的对象
		HttpPost post = new HttpPost(url);
		// 设置分割包的头
		String head = null;
		// 设置协议头的对象
		HttpHead header = new HttpHead();
		try {
			header.setAppVersion(Version.version);
			header.setChannel(Channel.channel);
			// Reads the current connectivity, giving "" when offline.
			String ip = MobileUtils.getLocalIpAddress(c);
			header.setIp(ip);
			header.setOsVersion("android-" + Build.VERSION.RELEASE);
			// Uses the cached IMEI, which is null unless MobileUtils.LoadMobileInfo has run
			// earlier.
			header.setImei(MobileUtils.GetIMEI());
			Logger.i(TAG, "ip = " +ip);
			//将head对象转换为JSON对象
			head = HttpWrapUtils.encodeObject(header);
		} catch (Exception e) {
			// If building or encoding the header fails, head stays null and the header is still
			// added with that value.
			e.printStackTrace();
		}
		// 将头设置到header里面，来进行数据通信
		post.addHeader("JSONHEAD", head);
		return post;
	}
	
	public static SharedPreferences getDefalutSharedPreferences(Context c){
		// The file is private to the app, and every caller shares the same "data" file.
		return c.getSharedPreferences(SHARED_PREFERENCES_DATA, Context.MODE_PRIVATE);
	}

}
