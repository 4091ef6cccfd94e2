package com.bw.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bw.tencent.activity.MainActivity;
import com.bw.tencent.receiver.QQExitReceiver;
import com.bw.tencent.service.WifiService;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;

import standin.ServiceStandIn;
import standin.StandInData;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * What the tests share: the host's launch of MainActivity, the permissions an install grants,
 * and waiting on the plug-in's background tasks while the main looper runs.
 */
public class TestSupport {

	/**
	 * Clears the process-wide state a previous test left in the shared sandbox, and points both
	 * settings at a closed loopback port until a test starts a stand-in.
	 */
	public static void resetProcess() throws Exception {
		String closed = "http://127.0.0.1:" + freePort();
		System.setProperty("bw.interfacehost", closed);
		System.setProperty("bw.testonlinehost", closed + "/favicon.ico");
		WftSDK.instance = null;
		WifiService.instance = null;
		QQExitReceiver.HAS_REGISTERED = false;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
				"android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE",
				"android.permission.ACCESS_NETWORK_STATE", "android.permission.CALL_PHONE");
	}

	/**
	 * A new process as the host starts one after killing the last: fresh statics, same stored
	 * preferences and settings. Robolectric hands sticky broadcasts to a receiver inside
	 * registerReceiver, where a device queues them, so the last process's are dropped.
	 */
	public static void relaunchProcess() throws Exception {
		String service = System.getProperty("bw.interfacehost");
		String probe = System.getProperty("bw.testonlinehost");
		resetProcess();
		System.setProperty("bw.interfacehost", service);
		System.setProperty("bw.testonlinehost", probe);
		Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		Field sticky = ShadowInstrumentation.class.getDeclaredField("stickyIntents");
		sticky.setAccessible(true);
		((Map<?, ?>) sticky.get(instrumentation)).clear();
	}

	/** Starts the service stand-in on a free loopback port and points the plug-in at it. */
	public static ServiceStandIn startService() throws Exception {
		int port = freePort();
		ServiceStandIn service = ServiceStandIn.start(port, StandInData.DEFAULT_FILE);
		System.setProperty("bw.interfacehost", "http://127.0.0.1:" + port);
		return service;
	}

	public static Intent hostIntent(String openid) {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("uin", "10001").putExtra("appid", "app-1").putExtra("openid", openid)
				.putExtra("openkey", "key-1").putExtra("pf", "qzone").putExtra("limitTime", 3600000L);
	}

	public static ActivityController<MainActivity> launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Waits for the launched MainActivity's auto-registration to succeed (it sets the nickname). */
	public static MainActivity registered(ActivityController<MainActivity> controller) {
		until("registration", () -> WftSDK.getInstance().getNickName() != null);
		return controller.get();
	}

	/** Runs the main looper until the condition holds, or fails after 20 s. */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The message of the newest dialog when it is the plug-in's own (bw_wft_dialog), else null. */
	public static String dialogMessage() {
		return messageOf(ShadowDialog.getLatestDialog());
	}

	/** The message of that dialog when it is the plug-in's own (bw_wft_dialog), else null. */
	public static String messageOf(Dialog dialog) {
		TextView message = dialog == null ? null : (TextView) dialog.getWindow().findViewById(R.id.bw_dialog_message);
		return message == null ? null : message.getText().toString();
	}

	public static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
