package com.tencent.mobileqq.pluginsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the host app's plug-in SDK base activity. The host runs a plug-in activity inside
 * an activity of its own (the out-activity) and hands it a PluginInterface; here the plug-in runs
 * on its own, so it is its own out-activity and the interface is the logging stand-in.
 */
public class BasePluginActivity extends Activity {
	protected Activity mOutActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mOutActivity == null) {
			mOutActivity = this;
		}
	}

	public Activity getOutActivity() {
		return mOutActivity;
	}

	public void readyPluginInterface(Activity outActivity, BasePluginActivity plugin) {
		plugin.onPluginInterfaceReady(new PluginInterface());
	}

	protected void onPluginInterfaceReady(PluginInterface pluginInterface) {
	}
}
