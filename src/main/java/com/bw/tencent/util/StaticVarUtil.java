/*
 * Small helpers: result code strings, hiding the soft keyboard, and deciding from a scan's
 * capabilities whether a network needs a password.
 */
package com.bw.tencent.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class StaticVarUtil {

	public static final String SUCCESS = "0";

	public static final String FAIL = "-1";


	public static void hideKeyBoard(Activity mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing happens when no view has focus or the focused view has no window token.
		if ((mContext.getCurrentFocus() != null)&&(mContext.getCurrentFocus().getWindowToken() != null)) 
			imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 需要输入密码
	public static boolean isPassword(String ssid, String capabilities) {
		// "bwlan" in any letter case counts as open, whatever its capabilities say.
		if (ssid != null && ssid.equalsIgnoreCase("bwlan")) {
			return false;
		}

		// A case-insensitive substring test, so "[WPA2-PSK-CCMP][ESS]" gives true and "[ESS]"
		// gives false.
		if (capabilities != null
				&& (capabilities.toLowerCase().indexOf("wep") != -1 || capabilities
						.toLowerCase().indexOf("wpa") != -1)) {

			return true;
		}

		return false;
	}
}
