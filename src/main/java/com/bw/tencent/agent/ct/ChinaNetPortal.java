/*
 * Logs a ChinaNet account in through a portal that answers with XML-like tags. The loginurl
 * element gives the target of the post, responsecode gives the result, and logoffurl gives the
 * logout address stored in the static logoutUrl. login returns 1000 at once when the probe already
 * gets through. Otherwise it builds the login post from the redirect page, sends it and maps the
 * reply's code. logout sends a GET to the URL it is handed and counts responsecode 150 as logged
 * out.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.agent.Account;
import com.bw.tencent.agent.SSLSocketFactoryEx;

import java.util.ArrayList;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ChinaNetPortal {
	/**
	 * The portal's responsecode maps as 100→1005, 102→1006, 105→1007, 50→1000 and 255→1001; any
	 * other code yields 0.
	 */
	private static final int ERRCODE_CHINANET_FAILURE_1001 = 1001;
	private static final int ERRCODE_CHINANET_NO_LOGINURL_1002 = 1002;
	private static final int ERRCODE_CHINANET_EXCEPTION_1004 = 1004;
	private static final int ERRCODE_CHINANET_PASS_ERR_1005 = 1005;
	private static final int ERRCODE_CHINANET_RADIUS_ERR_1006 = 1006;
	private static final int ERRCODE_CHINANET_NO_RADIUS_1007 = 1007;
	private static final int ERRCODE_CHINANET_NO_RESPCODE_1101 = 1101;

	/**
	 * Also returned when the probe already reaches the internet, with no login made.
	 */
	private static final int LOGIN_SUCCESS = 1000;
	private static final int LOGOUT_SUCCESS = 1;
	private static final int LOGOUT_FAILURE = 0;
	/**
	 * Static and shared by all instances; only a reply with code 50 and a logoffurl tag changes
	 * it.
	 */
	private static String logoutUrl = null;

	public ChinaNetPortal() {
	}
	
	public int login(Account account, String TEST_URL) {
		int resCode;
		try {
			HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
			HttpGet httpGet = createDefaultGet(TEST_URL);
			HttpResponse response = client.execute(httpGet);
			if (Common.checkOnline(response)) {
				System.out.println("ChinaNet->can to internet");
				resCode = LOGIN_SUCCESS;
			} else {
				String src = EntityUtils.toString(response.getEntity());
				System.out.println("ChinaNet->portal redirect response："+ "\n" + src);
				// The body has already been read, so aborting releases the connection before the
				// post goes out on the same client.
				httpGet.abort();
				
				HttpPost loginPost = createLoginPost(account.getAccount(), account.getPassword(), src);
				if (loginPost == null) {
					resCode = ERRCODE_CHINANET_NO_LOGINURL_1002;
				} else {
					response = client.execute(loginPost);
					src = EntityUtils.toString(response.getEntity());
					loginPost.abort();
					
					System.out.println("ChinaNet->login portal response："+ "\n" + src);
					resCode = checkLoginResult(src);
					System.out.println("ChinaNet->login portal resCode："+resCode);
				}
			}
		} catch (Exception e) {
			// Any failure lands here, including a NumberFormatException from a responsecode that
			// is not a plain number.
			resCode = ERRCODE_CHINANET_EXCEPTION_1004;
			e.printStackTrace();
		}
		return resCode;
	}
	
	public String getLogoutUrl(){
		if(logoutUrl!=null){
			return logoutUrl;
		}
		return null;
	}

	public int logout(String url) {
		// Built before the try, so an unparsable url throws out of logout; other failures give
		// LOGOUT_FAILURE.
		HttpGet logoutGet = createDefaultGet(url);
		try {
			HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
			HttpResponse response = client.execute(logoutGet);
			String src = EntityUtils.toString(response.getEntity());

			System.out.println("ChinaNet->logout response："+ "\n" + src);
			if(checkLogoutResult(src)){
				return LOGOUT_SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return LOGOUT_FAILURE;
	}

	private HttpPost createLoginPost(String UserName, String Password,
			String src) {
		Source source = new Source(src);
		HttpPost post = null;
		// Takes the first loginurl element anywhere in the page; its content text, untrimmed,
		// becomes the post URL.
		Element element = source.getFirstElement("loginurl");
		if (element == null) {
			return null;
		}

		String action = element.getContent().toString();
		// toString never returns null here; the check rejects empty content such as
		// <loginurl></loginurl>, which leads to 1002.
		if (action == null || "".equals(action) || action.length() < 1) {
			return null;
		}
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		// Sent alongside the credentials as fixed values, encoded in gb2312.
		nvps.add(new BasicNameValuePair("button", "Login"));
		nvps.add(new BasicNameValuePair("UserName", UserName));
		nvps.add(new BasicNameValuePair("Password", Password));
		nvps.add(new BasicNameValuePair("FNAME", "0"));
		nvps.add(new BasicNameValuePair("OriginatingServer", "www.baidu.com"));
		try {
			post = createDefaultPost(action);
			post.setEntity(new UrlEncodedFormEntity(nvps, "gb2312"));
		} catch (Exception e) {
			e.printStackTrace();
			post = null;
		}
		return post;
	}

	/**
	 * Reads the first responsecode element with Integer.valueOf and no trimming, so " 50" throws.
	 * For example, 50 gives 1000 and stores the logoffurl content, 100 gives 1005, and 200 falls
	 * to the default and gives 0.
	 */
	private int checkLoginResult(String src) {
		// Stays 0 for any code the switch does not list.
		int toServierCode = 0;// 连接到服务器返回结果代码
		int resCode;
		Source source = new Source(src);
		Element element = source.getFirstElement("responsecode");
		if (element == null) {
			return ERRCODE_CHINANET_NO_RESPCODE_1101;
		}

		resCode = Integer.valueOf(element.getContent().toString()).intValue();
		switch (resCode) {
		case 100:
			toServierCode = ERRCODE_CHINANET_PASS_ERR_1005;// -->密码错误
			break;
		case 102:
			toServierCode = ERRCODE_CHINANET_RADIUS_ERR_1006;// -->无法连接radius服务器
			break;
		case 105:
			toServierCode = ERRCODE_CHINANET_NO_RADIUS_1007;// -->无Radius
			break;
		case 50: {
			toServierCode = LOGIN_SUCCESS;
			element = source.getFirstElement("logoffurl");
			// A success without a logoffurl tag keeps the earlier URL.
			if (element != null && element.getContent() != null) {
				logoutUrl = element.getContent().toString();
			}
			break;
		}
		case 255:
			toServierCode = ERRCODE_CHINANET_FAILURE_1001;
			break;
		default:
			break;
		}
		return toServierCode;
	}

	private boolean checkLogoutResult(String src) {
		int resCode;
		Source source = new Source(src);
		Element element = source.getFirstElement("responsecode");
		if (element == null || element.getContent() == null) {
			return false;
		}

		resCode = Integer.valueOf(element.getContent().toString()).intValue();
		// Only 150 counts as logged out; a missing tag gives false, and a non-numeric code throws,
		// which logout turns into LOGOUT_FAILURE.
		if (resCode == 150) {
			return true;
		}
		return false;
	}

	private HttpGet createDefaultGet(String url) {
		HttpGet get = new HttpGet(url);
		// Every request of this class carries this User-Agent; GETs carry no other header.
		get.addHeader("User-Agent", "CDMA+WLAN");
		return get;
	}

	private HttpPost createDefaultPost(String url) {
		HttpPost post = new HttpPost(url);
		post.addHeader("User-Agent", "CDMA+WLAN");
		post.addHeader("Content-Type", "application/x-www-form-urlencoded");
		return post;
	}
}
