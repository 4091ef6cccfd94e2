/*
 * Checks phone numbers and email addresses entered by the user. On failure it shows a toast with
 * the reason, which needs a thread with a Looper, such as the main thread.
 */
package com.bw.tencent.util;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 验证类
 */
public class ValidateUtil {

	/**
	 * Accepts exactly eleven digits starting with 1. For example, "12345678901" passes and
	 * "1234567890" fails.
	 */
	private static final String PHONE_REX = "^[1]([0-9]{2})[0-9]{8}$";
	private static final String EMAIAL_REX = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

	/**
	 * Compiles the pattern again on every call. Because both patterns are anchored with ^ and $,
	 * find() tests the whole string.
	 */
	public static Matcher match(String rex, String msg) {
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(msg);
		return m;
	}

	public static boolean validateEmail(Context mContext, String email) {
		boolean istrue = false;
		if (email == null || "".equals(email)) {
			showToast(mContext, "请输入邮箱账号");
			return istrue;
		}
		Matcher emailM = match(EMAIAL_REX, email);
		if (!emailM.find()) {
			showToast(mContext, "邮箱账号格式错误");
			return istrue;
		}else{
			istrue=true;
		}
		return istrue;
	}

	public static boolean validatePhone(Context mContext, String phone) {
		boolean istrue = false;
		if (phone == null || "".equals(phone)) {
			showToast(mContext, "请输入手机号");
			return istrue;
		}
		Matcher phoneM = match(PHONE_REX, phone);
		if (!phoneM.find()) {
			showToast(mContext, "手机号格式错误");
			return istrue;
		}else{
			istrue=true;
		}
		return istrue;
	}
	
	private static void showToast(Context mContext,String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}

}
