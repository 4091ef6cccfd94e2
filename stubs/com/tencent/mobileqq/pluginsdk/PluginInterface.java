package com.tencent.mobileqq.pluginsdk;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the host app's plug-in interface: the host is not here, so each call is logged
 * under the tag "PluginInterface" and answered with an empty Bundle.
 */
public class PluginInterface {
	public static final String TAG = "PluginInterface";

	public Bundle transfer(String api, Bundle data) {
		Log.i(TAG, api + " " + data);
		return new Bundle();
	}
}
