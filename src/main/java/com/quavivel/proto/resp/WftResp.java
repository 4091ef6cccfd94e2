package com.quavivel.proto.resp;

/**
 * Record the result value of server, use when processing response messages
 */
public class WftResp {

	/** Result codes returned by the server */
	public static final int RESULT_OK = 0;// ok
	/**
	 * Codes are grouped by hundreds: 1xx request and session, 2xx user, 3xx resource and AP, 4xx
	 * exchange, 5xx signature and verification.
	 */
	public static final int RESULT_ERROR_INVALID_REQUEST = 101;// 无效请求
	public static final int RESULT_ERROR_INVALID_SESSION = 102;// 无效会话
	public static final int RESULT_ERROR_SERVICE_EXCEPTION = 103;// 服务异常
	public static final int RESULT_ERROR_SERVICE_UNAVAILABLE = 104;// 服务不可用
	public static final int RESULT_ERROR_FORCE_TO_OFFLINE = 105;// 强制设备离线
	public static final int RESULT_ERROR_VERIFY_CODE_ERROR = 106;// 校验码错误
	public static final int RESULT_ERROR_CONNECT_LIMIT = 107;// 设备被禁止多路接入
	public static final int RESULT_ERROR_SESSION_IN_USE = 108;// 会话正在使用

	/** User results */
	public static final int RESULT_ERROR_USER_NOT_EXISTS = 201;//The user does not exist
	public static final int RESULT_ERROR_USER_RESTRICTED = 202;//user has restricted
	public static final int RESULT_ERROR_USER_PAUSED = 203;//user has paused
	public static final int RESULT_ERROR_USER_NEED_VERIFY = 204;//user is need verify
	public static final int RESULT_ERROR_USER_MOBILENO_USED = 205;//Mobile phone number has been used
	public static final int RESULT_ERROR_USER_EMAIL_USED = 206;//Email has been used
	public static final int RESULT_ERROR_USER_EMAIL_UNBOUND = 207;//Email not bound
	public static final int RESULT_ERROR_USER_EMAIL_UNVERIFIED = 208;//Email not verified
	public static final int RESULT_ERROR_USER_INVALID_USERNAME = 209;//Illegal user name
	public static final int RESULT_ERROR_USER_INVALID_PASSWORD = 210;//Password is not legal
	public static final int RESULT_ERROR_USER_RECOMMAND_ERROR = 211;//Recommending user error
	public static final int RESULT_ERROR_USER_PHONE_ERROR = 212;//Error mobile phone number
	public static final int RESULT_ERROR_USER_EMAIL_ERROR = 213;//Email format error
	

	/** Resource results */
	public static final int RESULT_ERROR_RES_UNAVAILABLE = 301;//The resources is unavailable
	public static final int RESULT_ERROR_RES_CURRENT_PAUSED = 302;//The resources is currently paused
	public static final int RESULT_ERROR_AP_UNUSE = 303;//The AP is unavailable
	public static final int RESULT_ERROR_SESSION_TIMEOUT = 304;//The AP session is timeout

	/** Exchange results */
	public static final int RESULT_ERROR_EXCHANGE_FAIL = 401;//The exchange failed
	public static final int RESULT_ERROR_EXCHANGE_NOCOIN = 402;//The exchange failed for the user does not have enough coin

	/** Verification results */
	public static final int RESULT_ERROR_SIGN_ERROR = 501;//Signature verification error
	/**
	 * Lacks the RESULT_ERROR_ prefix the other codes share, so prefix searches miss it.
	 */
	public static final int TENCENT_VERIFY_FAIL = 502;//Tencent verification failed

	/**
	 * Returns the result of the request, including the results of various
	 * Result table above
	 */
	private int result = 0;

	/**
	 * Defaults to RESULT_OK, so a response whose result is never set reads as success.
	 */
	public int getResult() {
		return result;
	}

	/**
	 * No check against the table; any int is stored as given.
	 */
	public void setResult(int result) {
		this.result = result;
	}

	private String msg;// The server returns the error indication message

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
