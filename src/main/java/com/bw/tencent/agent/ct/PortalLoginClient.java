/*
 * A single client serves the probe, the post and the second probe, so the three share its
 * connection pool and its 30-second timeouts. logoutUrl belongs to the instance, unlike the static
 * fields of the other portal classes, so logout works only on the same object that logged in.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.agent.Account;
import com.bw.tencent.agent.BaseAgent;
import com.bw.tencent.agent.SSLSocketFactoryEx;
import com.bw.tencent.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * A form portal login for carrier 2: posts the account to the page's form, and counts the login
 * good when the online probe then answers; the reply's &lt;LogoutURL&gt; is kept for logout().
 */
public class PortalLoginClient {
	private static final String TAG = "PortalLoginClient";
	public static final int LOGIN_SUCCESS = 3000;
	public static final int ERRCODE_REFUSED_3001 = 3001;
	public static final int ERRCODE_NO_LOGINURL_3002 = 3002;
	public static final int ERRCODE_EXCEPTION_3004 = 3004;

	/**
	 * Stays null until a login gets past the second probe; an already-online return leaves it
	 * unchanged.
	 */
	private String logoutUrl = null;

	public int login(Account account, String testUrl) {
		try {
			HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
			HttpResponse response = client.execute(new HttpGet(testUrl));
			if (Common.checkOnline(response)) {
				return LOGIN_SUCCESS;
			}
			String page = EntityUtils.toString(response.getEntity());
			// Same form pattern as BwlanAgent, but the posted field names here are userName and
			// password.
			String action = BaseAgent.getValue("<form[^>]*action=\"([^\"]+)\"", page);
			if (action == null) {
				return ERRCODE_NO_LOGINURL_3002;
			}
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userName", account.getAccount()));
			nvps.add(new BasicNameValuePair("password", account.getPassword()));
			HttpPost post = new HttpPost(action);
			post.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			// Reading the reply consumes its entity and frees the connection for the second probe;
			// the reply is also the only source of the logout URL.
			String reply = EntityUtils.toString(client.execute(post).getEntity());
			// Success is decided by this second probe alone; the content of the portal's reply
			// does not affect it.
			if (!Common.checkOnline(client.execute(new HttpGet(testUrl)))) {
				return ERRCODE_REFUSED_3001;
			}
			logoutUrl = BaseAgent.getValue("<LogoutURL>([^<]+)</LogoutURL>", reply);
			return LOGIN_SUCCESS;
		} catch (Exception e) {
			Logger.w(TAG, "login failed: " + e);
			return ERRCODE_EXCEPTION_3004;
		}
	}

	public int logout() {
		if (logoutUrl == null) {
			// 0 means failure and 1 means success; without a stored URL there is nothing to
			// request.
			return 0;
		}
		try {
			HttpResponse response = SSLSocketFactoryEx.getNewHttpClient().execute(new HttpGet(logoutUrl));
			// Any final status of 200 counts; the body is not inspected, and a GET that
			// DefaultHttpClient follows through a redirect is judged by its final status.
			return response.getStatusLine().getStatusCode() == 200 ? 1 : 0;
		} catch (Exception e) {
			Logger.w(TAG, "logout failed: " + e);
			return 0;
		}
	}

	public String getLogoutUrl() {
		return logoutUrl;
	}
}
