/*
 * Base for plugin activities: it keeps the plugin interface once it is handed over, sends remote
 * calls through it, and registers an exit receiver on first creation. Subclasses call connectToMQQ
 * before invokeMQQ, because invokeMQQ returns null until onPluginInterfaceReady has stored the
 * interface.
 */
package com.bw.tencent.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import com.bw.tencent.receiver.QQExitReceiver;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public class BaseActivity extends BasePluginActivity {
	protected PluginInterface mPluginInterface;

	public boolean IIsWrapContent() {
		return false;
	}

	// 插件接口就绪时保存接口
	protected void onPluginInterfaceReady(PluginInterface pi) {
		mPluginInterface = pi;
	}

	// 获取activity的回调
	protected void onPluginInterfaceCallbak(Bundle data) {
	}

	// 使用远程调用时调用该方法
	protected Bundle invokeMQQ(String api, Bundle bundle) {
		// Returns null without calling transfer when the api name is null or no interface has been
		// stored yet.
		return (api != null && mPluginInterface != null) ? mPluginInterface.transfer(api, bundle) : null;
	}

	// 使用远程接口前需调用connectToMQQ方法
	protected void connectToMQQ() {
		readyPluginInterface(mOutActivity, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static flag stops every later onCreate from registering another receiver, and using
		// the application context keeps the registration apart from this activity's lifecycle.
		if (!QQExitReceiver.HAS_REGISTERED) {
			this.getApplicationContext().registerReceiver(new QQExitReceiver(), new IntentFilter("com.tencent.process.exit"));
			QQExitReceiver.HAS_REGISTERED = true;
		}
	}
}
