/*
 * Logs in to a form-based web portal in several HTTP steps. login opens TEST_URL without following
 * redirects and fetches the page named in the Location header. It uses parseForm to read the
 * loginform hidden fields and action, and the myForm action. It posts the hidden fields to the
 * myForm action, then posts them again with the username and password to the loginform action. It
 * returns the last response body, or FAIL when no redirect or login action is found or any step
 * throws.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.tags.FormTag;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;

public class SZMobile {

	private static final String TAG = "PARSE->SZMobile";

	private static final String FAIL = "-1";

	public static String login(String username, String password, String TEST_URL) {
		Logger.i(TAG, "=========try connection Operator:guandong ChinaMobile========= \n\n");
		try {
			URL url = new URL(TEST_URL);
			// This setting is static and applies to every later HttpURLConnection in the process,
			// not just this one; following the redirect would leave no Location header to read.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(3000 * 10);
			// getHeaderField opens the connection itself. A response without a redirect has no
			// Location and ends the login with FAIL.
			String location = urlConnection.getHeaderField("Location");
			if (location == null || "".equalsIgnoreCase(location)) {
				return FAIL;
			} else {
				// 重定向地址的基础路径
				Logger.i(TAG, "ChinaMobile->location url:\n" + location);
				// Keeps the Location up to and including its last slash. For example, a Location
				// ending in /portal/index.jsp gives a base ending in /portal/, which is used to
				// resolve the myForm action.
				String basIp = location.substring(0, location.lastIndexOf("/") + 1);

				// 获取 portal page
				HttpClient httpClient = getHttpClient();
				HttpGet httpGet = getHttpGet(location);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				String responseText = EntityUtils.toString(httpResponse.getEntity());
				Logger.i(TAG, "ChinaMobile->open portal response：\n" + responseText);
				// Aborting after the body is read releases the connection, so the same client can
				// run the next request.
				httpGet.abort();

				String postUrl = "";
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				Map<String, String> resultMap = parseForm(responseText, "loginform");
				// HashMap order is not defined, so the form fields are posted in no set order.
				for (String key : resultMap.keySet()) {
					if (key.equals("action")) {
						postUrl = resultMap.get(key);
					} else {
						paramsList.add(new BasicNameValuePair(key, resultMap.get(key)));
					}
				}
				Logger.i(TAG, "ChinaMobile->login portal url:\n" + postUrl);
				
				// Empty means no loginform was found; null means that form had no action
				// attribute.
				if(postUrl == null || "".equals(postUrl)) {
					return FAIL;
				}

				/* 先向ac做身份认证 */
				String acUrl = "";
				resultMap = parseForm(responseText, "myForm");
				for (String key : resultMap.keySet()) {
					if (key.equalsIgnoreCase("action")) {
						acUrl = resultMap.get(key);
					}
				}
				
				// The myForm action is treated as relative to the portal page's directory, while
				// postUrl is used as given.
				acUrl = basIp + acUrl;

				Logger.i(TAG, "ChinaMobile->AC certification request url:\n" + acUrl);

				// This first post carries only the loginform hidden fields; its response is logged
				// but not checked.
				HttpPost httpPost = getHttpPost(acUrl);
				httpPost.setEntity(new UrlEncodedFormEntity(paramsList));
				httpResponse = httpClient.execute(httpPost);
				responseText = EntityUtils.toString(httpResponse.getEntity());
				httpPost.abort();
				Logger.i(TAG, "ChinaMobile->AC certification response:\n" + responseText);
				
				/* 向poratal做身份认证 */
				Logger.i(TAG, "ChinaMobile->login portal request url:\n" + postUrl);
				httpPost = getHttpPost(postUrl);
				/* 登录参数 */
				paramsList.add(new BasicNameValuePair("bpssUSERNAME", (username)));
				paramsList.add(new BasicNameValuePair("bpssBUSPWD", (password)));
				paramsList.add(new BasicNameValuePair("bpssLoginType", "" + 1));
				httpPost.setEntity(new UrlEncodedFormEntity(paramsList));
				httpResponse = httpClient.execute(httpPost);
				responseText = EntityUtils.toString(httpResponse.getEntity());
				Logger.i(TAG, "ChinaMobile->login portal response:\n" + responseText);
				return responseText;
			}
		} catch (Exception e) {
			Logger.i(TAG, "ChinaMobile->login 异常\n");
			e.printStackTrace();
			return FAIL;
		}
	}

	

	private static HttpClient getHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		return httpClient;
	}

	private static HttpGet getHttpGet(String url) {

		HttpGet get = new HttpGet(url);
		return get;
	}

	private static HttpPost getHttpPost(String url) {

		HttpPost post = new HttpPost(url);
		return post;
	}

	
	/**
	 * Returns the action and named input values of every form whose name matches, ignoring case.
	 * When several forms match, later values overwrite earlier ones, and any parse failure gives
	 * an empty map.
	 */
	public static Map<String, String> parseForm(String html, String name) {
		try {
			Map<String, String> resultMap = new HashMap<String, String>();
			Parser parser = new Parser(html);
			NodeFilter formFilter = new NodeClassFilter(FormTag.class);
			NodeList forms = parser.extractAllNodesThatMatch(formFilter);

			if (forms.size() < 0) {
				return null;
			} else {
				// <FORM .... />
				Logger.i(TAG, "ChinaMobile->[" + name + "] form element input:\n");
				for (int i = 0; i < forms.size(); i++) {
					FormTag form = (FormTag) forms.elementAt(i);
					if (name.equalsIgnoreCase(form.getAttribute("name"))) {
						resultMap.put("action", form.getAttribute("action"));

						NodeList inputs = form.getFormInputs();
						for (int j = 0; j < inputs.size(); j++) {
							InputTag input = (InputTag) inputs.elementAt(j);
							// An input without a name is not part of what the form sends.
							if (input.getAttribute("name") != null && !"Submit".equalsIgnoreCase(input.getAttribute("name"))) {
								resultMap.put(input.getAttribute("name"), input.getAttribute("value"));
								Logger.i(TAG, "[name]" + input.getAttribute("name") + " [value]" + input.getAttribute("value"));
							}
						}
					}
				}
			}
			return resultMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<String, String>();
	}
}
