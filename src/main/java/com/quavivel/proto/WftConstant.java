/*
 * Holds fixed codes: access-point types and cipher types, each numbered from 0, plus a
 * content-usage label.
 */
package com.quavivel.proto;

public class WftConstant {
	public final static String CONTENT_USAGE_ACTIVITY = "activity";

	public final static int AP_TYPE_CLOUD = 0; // 云平台
	public final static int AP_TYPE_OPERATOR = 1; // 运营商
	public final static int AP_TYPE_COMMON = 2; // 普通

	public final static int AP_CIPHER_TYPE_NON_PASSWORD = 0; // 无密码
	public final static int AP_CIPHER_TYPE_WPA = 1; // WPA
	public final static int AP_CIPHER_TYPE_WEP = 2; // WEP
}
