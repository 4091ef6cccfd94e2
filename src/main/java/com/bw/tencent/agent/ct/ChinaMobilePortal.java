/*
 * Logs a CMCC account into a China Mobile captive portal and out again, reading results from HTML
 * comments that contain "cmcccs" and hold fields split by '|'. login first checks whether the
 * probe URL already gets through. It then tries SZMobile.login and falls back to connect, which
 * follows the portal redirect, an optional CMCCWLANFORM hop and the loginform post. Whichever path
 * succeeds, createLogoutGet turns a form in that reply into a GET URL stored in the static
 * logoutUrl, and callers pass it back to logout. Pages are parsed with Jericho, and every request
 * uses a fresh client from SSLSocketFactoryEx.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.agent.Account;
import com.bw.tencent.agent.SSLSocketFactoryEx;
import com.bw.tencent.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.FormControl;
import net.htmlparser.jericho.FormField;
import net.htmlparser.jericho.FormFields;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTagType;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ChinaMobilePortal {
	private static final String TAG = "PARSE->ChinaMobilePortal";
	/**
	 * Kept apart from FAILURE (0) and SUCCESS (1), so a caller of logout can tell an exception
	 * from a refusal.
	 */
	public static final int ERRCODE_LOGOUT_EXCEPTION = -4;

	/**
	 * checkLoginResult maps the portal's own digits 0, 1, 2, 3 and 107 onto 2000 to 2004; any
	 * other number is returned raw, so callers can see values outside this range, for example 42.
	 */
	public static final int ERRCODE_CMCC_SUCCESS_2000 = 2000;
	public static final int ERRCODE_CMCC_ACCOUNT_ERR_2001 = 2001;
	public static final int ERRCODE_CMCC_NEET_CHARGE_2002 = 2002;
	public static final int ERRCODE_CMCC_PWD_ERR_2003 = 2003;
	public static final int ERRCODE_CMCC_INUSE_2004 = 2004;
	public static final int ERRCODE_CMCC_EXCEPTION_2005 = 2005;
	public static final int ERRCODE_CMCC_NO_LOGINURL_2006 = 2006;
	public static final int ERRCODE_CMCC_UNKNOWN_2100 = 2100;
	public static final int FAILURE = 0;
	public static final int SUCCESS = 1;
	/**
	 * Static and shared by all instances; it is set only by createLogoutGet after a success and
	 * never cleared, so after a later failed login it still holds the earlier URL.
	 */
	private static String logoutUrl = null;

	/**
	 * 尝试连接到中国移动认证页面的方法
	 * 
	 * @return 认证结果代码（ERRCODE_CMCC_*）
	 */
	public int login(Account account, String TEST_URL) {
		// Starts at success so that the online shortcut can return it as it is.
		int toServierCode = ERRCODE_CMCC_SUCCESS_2000;// 连接到服务器返回的代码
		try {
			HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
			
			HttpGet httpGet = createDefaultGet(TEST_URL);
			HttpResponse response = client.execute(httpGet);
			if (Common.checkOnline(response)) {
				return toServierCode;
			}
			// Releases the probe connection; the attempts below create their own clients.
			httpGet.abort();
			
		} catch (Exception e) {
			// A failure of the probe is only printed; login carries on with SZMobile, so a network
			// error here does not end the attempt.
			e.printStackTrace();
		}

		String srcResult = SZMobile.login(account.getAccount(), account.getPassword(), TEST_URL);//广东
		toServierCode = checkLoginResult(srcResult);
		Logger.i(TAG, "ChinaMobile->[guang dong] login result code:" + toServierCode);

		// Any code but 2000, including 2100 when srcResult has no login_res comment, falls back to
		// connect, and connect's result replaces this one.
		if (toServierCode != ERRCODE_CMCC_SUCCESS_2000) {
			toServierCode = connect(account, TEST_URL);
		} else {
			Logger.i(TAG, "ChinaMobile->[guang dong] create logout get");
			// Here the URL takes the action of the form named loginform but its fields from the
			// form logoutForm.
			createLogoutGet(srcResult, "loginform", "logoutForm");
		}
		return toServierCode;
	}

	/**
	 * Second login path. It fetches the probe URL and, unless already online, treats the body as
	 * the portal page. A page holding CMCCWLANFORM is posted first and its reply replaces the
	 * page; the loginform in the resulting page is then posted with the account. It returns 2000
	 * when online or logged in, 2006 when there is no usable loginform, the mapped portal code
	 * otherwise, and 2005 on any exception.
	 */
	public int connect(Account account, String TEST_URL) {
		Logger.i(TAG, "=========try connection Operator: ChinaMobile========= "+"\n\n");

		int toServierCode = ERRCODE_CMCC_SUCCESS_2000;
		try {
			HttpClient client = SSLSocketFactoryEx.getNewHttpClient();

			HttpGet httpGet = createDefaultGet(TEST_URL);
			HttpResponse response = client.execute(httpGet);
			if (Common.checkOnline(response)) {
				toServierCode = ERRCODE_CMCC_SUCCESS_2000;
				
			} else {
				String srcfz = EntityUtils.toString(response.getEntity());
				Logger.i(TAG, "ChinaMobile->redirect response:\n" + srcfz);

				HttpPost fzpost = createCMCCWLANFORMPost(srcfz);
				// Null when the page has no CMCCWLANFORM or that form has no action; srcfz then
				// stays the redirect page, and loginform is looked up there directly.
				if (fzpost != null) {
					response = client.execute(fzpost);
					srcfz = EntityUtils.toString(response.getEntity());
					Logger.i(TAG, "ChinaMobile->[fu zhou]login portal response:\n" + srcfz);
				}
				HttpPost loginPost = createLoginPost(account.getAccount(), account.getPassword(), srcfz);
				// Null covers a missing loginform, a missing action, or a failure to build the
				// form entity.
				if (loginPost == null) {
					toServierCode = ERRCODE_CMCC_NO_LOGINURL_2006;
				} else {
					response = client.execute(loginPost);
					String src = EntityUtils.toString(response.getEntity());
					Logger.i(TAG, "ChinaMobile->login portal response:\n" + src);

					toServierCode = checkLoginResult(src);
					Logger.i(TAG, "ChinaMobile->login portal result code:" + toServierCode);
					if(toServierCode == ERRCODE_CMCC_SUCCESS_2000){
						// Both names are loginform here, so the logout URL comes from that form's
						// action and from its fields as SZMobile.parseForm reads them from the
						// login reply.
						createLogoutGet(src, "loginform", "loginform");
						toServierCode = ERRCODE_CMCC_SUCCESS_2000;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, thrown at any step, replaces the code with 2005.
			toServierCode = ERRCODE_CMCC_EXCEPTION_2005;
		}
		return toServierCode;
	}

	public int logout(String url) {
		// This call runs before the try, so an unparsable url throws out of logout instead of
		// returning -4.
		HttpGet logoutGet = createDefaultGet(url);
		try {
			HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
			HttpResponse response = client.execute(logoutGet);
			String src = EntityUtils.toString(response.getEntity());
			Logger.i(TAG, "ChinaMobile->logout portal response:" + src);

			// Returns SUCCESS only when the reply's cmcccs comment reports offline_res with result
			// 0; any other reply gives FAILURE.
			if (checkLogoutResult(src)) {
				return SUCCESS;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return ERRCODE_LOGOUT_EXCEPTION;
		}
		return FAILURE;
	}

	/**
	 * Scans every HTML comment and splits one that contains "cmcccs" on '|', needing more than
	 * three fields. For example, "cmcccs|offline_res|0|x" splits into four fields: field 1 is
	 * offline_res and field 2 is 0, so the result is true. "cmcccs|offline_res|0" has only three
	 * fields and is skipped.
	 */
	private boolean checkLogoutResult(String src) {
		Source source = new Source(src);

		List<Element> list = source.getAllElements(StartTagType.COMMENT);
		for (Element element : list) {
			String tmpStr = element.getStartTag().getTagContent().toString();
			if (tmpStr.contains("cmcccs")) {
				String[] array = tmpStr.split("\\|");
				if (array.length > 3) {
					Logger.i(TAG, "ChinaMobile->logout portal result code:"+"[" + array[1] + "][" + array[2] + "]");
					if (array[1].equalsIgnoreCase("offline_res")) {
						if (array[2].equalsIgnoreCase("0")) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Null until some login in this process has built a logout URL.
	 */
	public String getLogoutUrl(){
		if(logoutUrl != null){
			return logoutUrl;
		}
		
		return null;
	}
	
	private void createLogoutGet(String src, String formName, String parseForm){
		Source source = new Source(src);
		Map<String, String> params;
		StringBuffer logoutUrlBuffer = new StringBuffer();
		// The false means the name value is matched without regard to case.
		Element element = source.getFirstElement("name", formName, false);
		if (element != null) {

			String action = element.getAttributeValue("action");
			// The buffer is stored only when action is non-null, so the "null?" written for a
			// missing action never reaches logoutUrl.
			logoutUrlBuffer.append(action+"?");
			if (action != null) {
				params = SZMobile.parseForm(src, parseForm);

				// i counts only the pairs actually written, so no '&' ever leads, even when the
				// skipped action key comes first.
				int i = 0;
				for (String key : params.keySet()) {

					if (key.equalsIgnoreCase("action")) {
						continue;
					} else if (i == 0) {
						logoutUrlBuffer.append(encode(key)+"="+encode(params.get(key)));
					} else {
						logoutUrlBuffer.append("&"+encode(key) + "=" + encode(params.get(key)));
					}
					i++;
				}
				logoutUrl = logoutUrlBuffer.toString();
				return;
			}
		}
	}
	
	/** A form name or value as a URL's query holds it; a missing value stays "null". */
	private static String encode(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the fallback below does not
			// run in practice.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The first comment that contains "cmcccs", has more than three fields and has login_res in
	 * field 1 decides the result. For example, "cmcccs|login_res|3|x" gives 2003 and
	 * "cmcccs|login_res|42|x" gives 42. A non-numeric field 2 makes Integer.valueOf throw
	 * NumberFormatException to the caller. With no such comment the result is 2100.
	 */
	private int checkLoginResult(String src) {
		int toServierCode = ERRCODE_CMCC_SUCCESS_2000;
		Source source = new Source(src);
		List<Element> list = source.getAllElements(StartTagType.COMMENT);
		for (Element element : list) {

			String tmpStr = element.getStartTag().getTagContent().toString();
			if (tmpStr.contains("cmcccs")) {
				String[] array = tmpStr.split("\\|");
				if(array.length>3){
					if (array[1].equalsIgnoreCase("login_res")) {
						if (array[2].equalsIgnoreCase("0")) {
							toServierCode = ERRCODE_CMCC_SUCCESS_2000;
						} else if (array[2].equalsIgnoreCase("1")) {
							toServierCode = ERRCODE_CMCC_ACCOUNT_ERR_2001;
						} else if (array[2].equalsIgnoreCase("2")) {
							toServierCode = ERRCODE_CMCC_NEET_CHARGE_2002;
						} else if (array[2].equalsIgnoreCase("3")) {
							toServierCode = ERRCODE_CMCC_PWD_ERR_2003;
						} else if (array[2].equalsIgnoreCase("107")) {
							toServierCode = ERRCODE_CMCC_INUSE_2004;
						} else {
							toServierCode = Integer.valueOf(array[2])
								.intValue();
						}
						return toServierCode;
					}
				}
			}
		}
		return ERRCODE_CMCC_UNKNOWN_2100;
	}

	private HttpGet createDefaultGet(String url) {
		HttpGet get = new HttpGet(url);
		get.addHeader("User-Agent", "G3WLAN");
		get.addHeader("Accept-Charset", "GBK");
		// These fixed headers go on every GET this class sends, the logout included.
		get.addHeader("Content-Type", "html/xml");
		return get;
	}

	private HttpPost createDefaultPost(String url) {
		HttpPost post = new HttpPost(url);
		post.addHeader("User-Agent", "G3WLAN");
		post.addHeader("Content-Type", "application/x-www-form-urlencoded");
		// The callers encode their form entities in gb2312, which matches this Accept-Charset.
		post.addHeader("Accept-Charset", "gb2312");
		return post;
	}

	/**
	 * Copies every field of the form named CMCCWLANFORM with its first value and posts them to the
	 * form's action in gb2312. It returns null if the form or the action is missing, or if the
	 * entity cannot be built. A field whose value list is empty makes get(0) throw
	 * IndexOutOfBoundsException, and connect reports that as 2005.
	 */
	private HttpPost createCMCCWLANFORMPost(String src) {
		HttpPost resultPost = null;
		Source source = new Source(src);
		Element element = source.getFirstElement("name", "CMCCWLANFORM", false);
		String action;
		if (element != null) {
			action = element.getAttributeValue("action");
			if (action != null) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				FormFields fields = element.getFormFields();
				for (FormField formField : fields) {
					FormControl formControl = formField.getFormControl();
					String name = formControl.getName();
					String value = formField.getValues().get(0);
					nvps.add(new BasicNameValuePair(name, value));
				}

				try {
					resultPost = createDefaultPost(action);
					resultPost.setEntity(new UrlEncodedFormEntity(nvps, "gb2312"));
				} catch (Exception e) {
					e.printStackTrace();
					resultPost = null;
				}
			}
		}
		return resultPost;
	}

	/**
	 * Keeps every loginform field except USER, PWD, forceflag, pwdtype and clienttype, compared
	 * ignoring case. It then appends those five with the account and fixed values, so each of them
	 * is sent exactly once whatever the page held. The result is null when there is no loginform
	 * or it has no action; the same get(0) rule as in createCMCCWLANFORMPost applies.
	 */
	private HttpPost createLoginPost(String user, String pass, String src) {
		HttpPost post = null;
		Element element = null;
		String action = null;
		Source source = new Source(src);
		element = source.getFirstElement("name", "loginform", false);

		if (element == null) {
			return null;
		} else {
			action = element.getAttributeValue("action");
			if (action != null) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();

				FormFields fields = element.getFormFields();

				for (Iterator<FormField> iterator = fields.iterator(); iterator
						.hasNext();) {
					FormField formField = iterator.next();
					FormControl formControl = formField.getFormControl();
					String name = formControl.getName();
					String value = formField.getValues().get(0);

					/**
					 * 这些字段由下面自己填写
					 */
					if (name.equalsIgnoreCase("USER")
							|| name.equalsIgnoreCase("PWD")
							|| name.equalsIgnoreCase("forceflag")
							|| name.equalsIgnoreCase("pwdtype")
							|| name.equalsIgnoreCase("clienttype")) {

					} else {
						nvps.add(new BasicNameValuePair(name, value));
					}
				}

				nvps.add(new BasicNameValuePair("USER", user));
				nvps.add(new BasicNameValuePair("PWD", pass));
				nvps.add(new BasicNameValuePair("forceflag", "1"));
				nvps.add(new BasicNameValuePair("pwdtype", "1"));
				nvps.add(new BasicNameValuePair("clienttype", "UE,Android,6.2.0704"));
				try {
					post = createDefaultPost(action);
					post.setEntity(new UrlEncodedFormEntity(nvps, "gb2312"));

				} catch (Exception e) {
					// A failure to build the entity yields null, which connect reports as 2006.
					post = null;
				}
			}
		}
		return post;
	}
}
