/*
 * Logs a bwlan account in through the portal page that the probe request lands on, and logs it out
 * later through the URL taken from the login reply. login first requests TEST_URL and stops if
 * Common.checkOnline passes. Otherwise it takes the form action from the page, posts the
 * credentials there and reads the result code. Each step goes into the journal inherited from
 * BaseAgent, and that journal is logged when the attempt ends, whichever way it ends.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.agent.Account;
import com.bw.tencent.agent.BaseAgent;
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
 * The bwlan portal: its page holds a form whose action is the login URL; the login POST carries
 * username and password, and the reply holds &lt;ResultCode&gt; (0 logged in) and &lt;LogoutURL&gt;.
 * The logout URL answers with &lt;ResultCode&gt;0&lt;/ResultCode&gt; once the session has ended.
 */
public class BwlanAgent extends BaseAgent {
	private static final String TAG = "BwlanAgent";

	/**
	 * Login codes use the 4000 range, with 4000 for success; logout answers on a separate 1/0
	 * scale.
	 */
	public static final int LOGIN_SUCCESS = 4000;
	public static final int ERRCODE_BWLAN_REFUSED_4001 = 4001;
	public static final int ERRCODE_BWLAN_NO_LOGINURL_4002 = 4002;
	public static final int ERRCODE_BWLAN_EXCEPTION_4004 = 4004;
	public static final int ERRCODE_BWLAN_NO_RESPCODE_4100 = 4100;
	public static final int LOGOUT_SUCCESS = 1;
	public static final int LOGOUT_FAILURE = 0;

	/**
	 * Only a double-quoted action attribute matches this pattern, so a single-quoted or unquoted
	 * action counts as no login URL.
	 */
	private static final String FORM_ACTION = "<form[^>]*action=\"([^\"]+)\"";
	/**
	 * Blanks around the digits are allowed, so "<ResultCode> 0 </ResultCode>" still yields the
	 * digits "0".
	 */
	private static final String RESULT_CODE = "<ResultCode>\\s*(\\d+)\\s*</ResultCode>";
	private static final String LOGOUT_URL = "<LogoutURL>([^<]+)</LogoutURL>";

	/**
	 * Static, so it is shared by all instances; it is overwritten by each login that gets code 0,
	 * even one whose reply has no LogoutURL tag.
	 */
	private static String logoutUrl = null;

	@Override
	public int login(Account account) {
		// Clears the journal so it holds only this attempt.
		JournalReset();
		try {
			HttpClient client = createHttpClient();
			HttpResponse response = client.execute(new HttpGet(TEST_URL));
			// Already online means no portal is in the way, so nothing is posted and logoutUrl
			// keeps its earlier value.
			if (Common.checkOnline(response)) {
				JournalAppend("already online");
				return LOGIN_SUCCESS;
			}
			String page = EntityUtils.toString(response.getEntity());
			JournalAppend("portal page: " + page);
			String action = getValue(FORM_ACTION, page);
			if (action == null) {
				return ERRCODE_BWLAN_NO_LOGINURL_4002;
			}
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("username", account.getAccount()));
			nvps.add(new BasicNameValuePair("password", account.getPassword()));
			HttpPost post = new HttpPost(action);
			post.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			String reply = EntityUtils.toString(client.execute(post).getEntity());
			JournalAppend("login reply: " + reply);
			String code = getValue(RESULT_CODE, reply);
			if (code == null) {
				return ERRCODE_BWLAN_NO_RESPCODE_4100;
			}
			// Any code other than 0, such as 1 or 10, maps to 4001; the exact number survives only
			// in the journal, which holds the reply.
			if (!"0".equals(code)) {
				return ERRCODE_BWLAN_REFUSED_4001;
			}
			logoutUrl = getValue(LOGOUT_URL, reply);
			return LOGIN_SUCCESS;
		} catch (Exception e) {
			// Any I/O or parse failure lands here, including an action string that HttpPost
			// rejects as a URI.
			Logger.w(TAG, "login failed: " + e);
			return ERRCODE_BWLAN_EXCEPTION_4004;
		} finally {
			// Runs on every return path, the early ones included, so each attempt's journal is
			// logged.
			Logger.i(TAG, jsb.toString());
		}
	}

	@Override
	public int logout(String url) {
		try {
			// Uses the url it is handed, which need not be the stored logoutUrl.
			String reply = EntityUtils.toString(createHttpClient().execute(new HttpGet(url)).getEntity());
			Logger.i(TAG, "logout reply: " + reply);
			// Only a ResultCode of exactly 0 counts as logged out; a missing tag or any other code
			// gives LOGOUT_FAILURE.
			return "0".equals(getValue(RESULT_CODE, reply)) ? LOGOUT_SUCCESS : LOGOUT_FAILURE;
		} catch (Exception e) {
			Logger.w(TAG, "logout failed: " + e);
			return LOGOUT_FAILURE;
		}
	}

	@Override
	public String getLogoutUrl() {
		return logoutUrl;
	}
}
