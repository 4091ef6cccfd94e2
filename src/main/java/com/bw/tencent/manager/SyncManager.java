/*
 * Answers two connectivity questions: whether the active network is mobile, and whether a plain
 * HTTP GET to a test host returns the expected icon, which maps onto NetworkCheckState.
 */
package com.bw.tencent.manager;

import android.content.Context;

import com.bw.tencent.Host;
import com.bw.tencent.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;

public class SyncManager {

	private static final String TAG = "SyncManager";
	
	/**
	 * True only when getConnectivityStatus reports 0, the mobile data type; Wi-Fi or no network
	 * give false.
	 */
	public static boolean isGprsOpen(Context ctx) {
		
		int type = WiFiManager.getConnectivityStatus(ctx);
		
		return type == 0 ? true : false;
	}
	
	
	public static NetworkCheckState CheckNetworkState(Context context) {
		// One 30,000 ms value bounds both the connect and the socket read.
		int timeout = 1000 * 30;//超时时间为30秒
		NetworkCheckState ncs = NetworkCheckState.NORMAL;
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);	
		client.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);		
		HttpGet httpGet = new HttpGet(
				Host.testOnlineHost());
		try {
			HttpResponse httpResponse = client.execute(httpGet);
			if (null == httpResponse) {
				ncs = NetworkCheckState.FAILURE;
			} else {
				Logger.i(TAG, "httpResponse.getStatusLine().getStatusCode() = " + httpResponse.getStatusLine().getStatusCode());
				// Online needs status 200 and a Content-Type of image/x-icon; any other reply,
				// such as a 200 page with text/html, leaves the state NORMAL.
				if (httpResponse.getStatusLine().getStatusCode() == 200 && httpResponse.containsHeader("Content-Type") && httpResponse.getFirstHeader("Content-Type").getValue().equalsIgnoreCase("image/x-icon")) {
					ncs = NetworkCheckState.ONLINE;
				}
			}
		} catch (Exception e) {
			Logger.i(TAG, "e.getClass().getName() = " + e.getClass().getName());
			// Matching on the class name suffix catches socket timeouts from any package; other
			// errors leave the state NORMAL.
			if(e.getClass().getName().endsWith("SocketTimeoutException")){
				ncs = NetworkCheckState.TIMEOUT;
			} else {
				e.printStackTrace();
			}
		}
		return ncs;
	}
}
