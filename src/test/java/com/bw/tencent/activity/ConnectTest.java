/*
 * Exercises MainActivity's connect and disconnect flows against a test service and a test portal
 * that decides when the device is online. Each test builds a bound user near a scanned hotspot,
 * taps the link button, plays the system's Wi-Fi join through Device, and waits on the on-screen
 * text. Calls to the host are read back from the log under PluginInterface.TAG. Relaunch tests end
 * the screen, reset statics with relaunchProcess and launch again to check what stored preferences
 * restore. tearDown stops the screen and the portal, and WithService stops the service.
 */
package com.bw.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bw.tencent.Device;
import com.bw.tencent.R;
import com.bw.tencent.TestSupport;
import com.bw.tencent.WftSDK;
import com.bw.tencent.WithService;
import com.bw.tencent.util.SystemUtil;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.PortalStandIn;
import standin.StandInData;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends WithService {
	/**
	 * Started by boundUserNear and null in tests that never need one, so tearDown checks it.
	 */
	private PortalStandIn portal;
	/**
	 * The newest screen; relaunched replaces it, so tearDown always ends the last one launched.
	 */
	private ActivityController<MainActivity> screen;

	@After
	public void tearDown() {
		// Null when a test launched without keeping the controller.
		if (screen != null) {
			// as the host ends the plug-in: the countdown's timer stops with the screen
			screen.pause().stop().destroy();
		}
		if (portal != null) {
			portal.stop();
		}
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * The plug-in reports to the host by logging under PluginInterface.TAG; joining the messages
	 * one per line lets tests check order with startsWith and content with contains.
	 */
	private static String hostCalls() {
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginInterface.TAG)) {
			calls.append(item.msg).append('\n');
		}
		return calls.toString();
	}

	/** A bound user on a device that sees the carrier's hotspot, its portal in front of the net. */
	private MainActivity boundUserNear(String ssid, String capabilities) throws Exception {
		return boundUserNear(ssid, capabilities, StandInData.DEFAULT_FILE);
	}

	/**
	 * Order matters: the portal and the probe URL exist before launch, and the openid is
	 * registered as bound before hostIntent names it.
	 */
	private MainActivity boundUserNear(String ssid, String capabilities, String portalData) throws Exception {
		int port = TestSupport.freePort();
		portal = PortalStandIn.start(port, ssid, portalData);
		// Points the plug-in's online probe at this portal instead of the closed port that
		// resetProcess set.
		System.setProperty("bw.testonlinehost", "http://127.0.0.1:" + port + "/favicon.ico");
		service.registerBound("open-" + ssid, "13900000000");
		// A position is set before launch so that later requests carry 116.4, 39.9.
		Device.locatedAt(39.9, 116.4);
		screen = TestSupport.launch(TestSupport.hostIntent("open-" + ssid));
		MainActivity main = TestSupport.registered(screen);
		// HomeNet is scanned alongside, so the carrier hotspot has to be picked out from among
		// other networks.
		Device.scan(ssid, capabilities, "HomeNet", "[WPA2-PSK-CCMP][ESS]");
		TestSupport.until("an operator hotspot", () -> text(main, R.id.bw_link_describe_TV).equals("有可用的QQ WiFi"));
		return main;
	}

	private MainActivity connected(String ssid, String capabilities) throws Exception {
		MainActivity main = boundUserNear(ssid, capabilities);
		main.findViewById(R.id.bw_link_btn).performClick();
		// joinWhenAsked waits until the plug-in has registered its network-state receiver, so the
		// join isn't broadcast before anything listens.
		Device.joinWhenAsked(ssid);
		TestSupport.until("the connection", () -> text(main, R.id.bw_link_describe_TV).equals("连接成功"));
		return main;
	}

	/** Ends this process as the host does and starts the plug-in again, still on the same network. */
	private MainActivity relaunched(String openId) throws Exception {
		// The old screen is destroyed first, which stops its countdown timer before the statics
		// are reset.
		screen.pause().stop().destroy();
		// Statics are cleared while the preferences and the service and probe settings survive, as
		// in a restarted process.
		TestSupport.relaunchProcess();
		screen = TestSupport.launch(TestSupport.hostIntent(openId));
		return TestSupport.registered(screen);
	}

	private void connectAndDisconnect(String ssid, String capabilities) throws Exception {
		MainActivity main = connected(ssid, capabilities);
		// Captured while connected, because the balance check after disconnecting looks up this
		// uid.
		String uid = WftSDK.getInstance().getUserId();
		assertEquals("断开", text(main, R.id.bw_link_btn));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bw_timer_TV).getVisibility());
		assertTrue(portal.isOnline());
		String connected = hostCalls();
		// startsWith requires the connected notice to be the first host call logged.
		assertTrue(connected, connected.startsWith("wifi.connected "));
		// The same value as the limitTime that hostIntent passes.
		assertTrue(connected, connected.contains("leftTime=3600000"));
		assertTrue(connected, connected.contains("uid=" + uid));
		assertTrue(connected, connected.contains("csid=" + WftSDK.getInstance().getCsid()));
		assertTrue(connected, connected.contains("ssid=" + ssid));
		assertTrue(connected, connected.contains("lsid=" + WftSDK.getInstance().getLsid()));
		// Confirms request 601 carried the position set before launch.
		assertTrue(service.positionsReceived().contains("WIFI601 116.4,39.9"));
		// The login logs are uploaded in the background, so the test waits for the first one.
		TestSupport.until("the login logs", () -> !service.uploads().isEmpty());
		assertEquals("dl", service.uploads().get(0).getTag());

		main.findViewById(R.id.bw_link_btn).performClick();
		// Disconnecting logs out of the portal, charges the session and removes the saved network,
		// and each of these is checked below.
		TestSupport.until("the disconnection", () -> text(main, R.id.bw_link_btn).equals("连接"));
		assertFalse(portal.isOnline());
		// The 120 minutes a user starts with drop by one, to 119, for this brief session.
		assertEquals(119, service.balance(uid));
		assertTrue(hostCalls().contains("wifi.disconnect  null"));
		// The plug-in removes the network it added, so no saved configuration is left behind.
		assertFalse(Device.savedNetworks().contains(ssid));
		assertFalse(WftSDK.getInstance().isConnectedToAP());
	}

	@Test
	public void cmccConnectsAndDisconnects() throws Exception {
		connectAndDisconnect("CMCC", "[ESS]");
	}

	@Test
	public void chinanetConnectsAndDisconnects() throws Exception {
		connectAndDisconnect("ChinaNet", "[ESS]");
	}

	@Test
	public void bwlanConnectsAndDisconnects() throws Exception {
		// bwlan is scanned as WPA2-PSK, so this covers a secured hotspot beside the two open ones.
		connectAndDisconnect("bwlan", "[WPA2-PSK-CCMP][ESS]");
	}

	@Test
	public void noBalanceShowsTheServiceMessage() throws Exception {
		MainActivity main = boundUserNear("CMCC", "[ESS]");
		// Zeroed after registration but before the tap, so the refusal comes from the connect
		// request itself.
		service.setBalance(WftSDK.getInstance().getUserId(), 0);
		main.findViewById(R.id.bw_link_btn).performClick();
		TestSupport.until("the recharge dialog", () -> "您今天的时长已用完，明天再来吧".equals(TestSupport.dialogMessage()));
		// A refused connect leaves the screen in its hotspot-available state.
		assertEquals("有可用的QQ WiFi", text(main, R.id.bw_link_describe_TV));
	}

	@Test
	public void refusedAccountFallsBackToAvailable() throws Exception {
		// A copy of the default data with every cmcc-pw- prefix replaced; only the portal gets the
		// copy, so the accounts the service hands out no longer match and the portal login fails.
		File data = File.createTempFile("accounts", ".properties");
		// The copy is removed when the JVM exits.
		data.deleteOnExit();
		Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get(StandInData.DEFAULT_FILE)), StandardCharsets.UTF_8)
				.replace("cmcc-pw-", "changed-").getBytes(StandardCharsets.UTF_8));
		MainActivity main = boundUserNear("CMCC", "[ESS]", data.getPath());
		main.findViewById(R.id.bw_link_btn).performClick();
		Device.joinWhenAsked("CMCC");
		// The message holds a newline and a leading space on its second line, and the match is
		// exact.
		TestSupport.until("the failure dialog", () -> "热点好像不太给力\n 亲，您要不要再试一次？".equals(TestSupport.dialogMessage()));
		assertEquals("有可用的QQ WiFi", text(main, R.id.bw_link_describe_TV));
		assertEquals("连接", text(main, R.id.bw_link_btn));
		// The portal never saw a successful login.
		assertFalse(portal.isOnline());
	}

	@Test
	public void noOperatorHotspotShowsNoApDialog() throws Exception {
		// No portal or location is set up, because only a bound user is needed here.
		service.registerBound("open-far", "13900000000");
		MainActivity main = TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-far")));
		// Only a WPA2 home network is in the air, so no carrier hotspot is found.
		Device.scan("HomeNet", "[WPA2-PSK-CCMP][ESS]");
		TestSupport.until("no hotspot", () -> text(main, R.id.bw_link_describe_TV).equals("无可用的QQ WiFi"));
		main.findViewById(R.id.bw_link_btn).performClick();
		// The dialog shows during the tap itself, so no wait is needed.
		assertEquals("当前暂无可用的QQ WiFi信号\n请换个位置再试试看吧", TestSupport.dialogMessage());
	}

	@Test
	public void tapBeforeRegistrationOnlyAsksToWait() throws Exception {
		// Redirects away from the running service to a closed port, so registration can't finish
		// and the tap lands before it does.
		System.setProperty("bw.interfacehost", "http://127.0.0.1:" + TestSupport.freePort());
		MainActivity main = TestSupport.launch(TestSupport.hostIntent("open-early")).get();
		main.findViewById(R.id.bw_link_btn).performClick();
		assertEquals("正在授权，请耐心等待…", ShadowToast.getTextOfLatestToast());
		// No screen is started while registration is still pending.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void relaunchOnTheSameHotspotRestoresTheSession() throws Exception {
		MainActivity first = connected("CMCC", "[ESS]");
		String csid = WftSDK.getInstance().getCsid();
		MainActivity main = relaunched("open-CMCC");
		TestSupport.until("the restored session", () -> text(main, R.id.bw_link_describe_TV).equals("连接成功"));
		assertEquals(csid, WftSDK.getInstance().getCsid());
		assertTrue(WftSDK.getInstance().isConnectedToAP());
		// Milliseconds: 120 minutes less the time already spent, so strictly between 110 and 120
		// minutes.
		long left = WftSDK.getInstance().getBalance();
		assertTrue(String.valueOf(left), left < 120 * 60000 && left > 110 * 60000);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bw_timer_TV).getVisibility());

		// The device is now on another network, so the next relaunch must not restore the session.
		Device.joined("HomeNet");
		MainActivity elsewhere = relaunched("open-CMCC");
		SharedPreferences saved = SystemUtil.getDefalutSharedPreferences(elsewhere);
		// The clearing happens in the background after launch, hence the wait.
		TestSupport.until("the saved keys to clear", () -> saved.getString("csid", null) == null);
		// lastTime is reset to 0 rather than removed; a removed key would return the -1 default.
		assertEquals(0, saved.getLong("lastTime", -1));
		assertFalse(WftSDK.getInstance().isConnectedToAP());
	}

	@Test
	public void countdownReachingZeroAsksToRecharge() throws Exception {
		MainActivity first = connected("CMCC", "[ESS]");
		// Stores one minute of balance and a last time 58.5 s ago, so after the relaunch 60000 -
		// 58500 = 1500 ms remain and the countdown reaches zero within the wait.
		SystemUtil.getDefalutSharedPreferences(first).edit().putLong("balance", 60000)
				.putLong("lastTime", System.currentTimeMillis() - 58500).commit();
		MainActivity main = relaunched("open-CMCC");
		TestSupport.until("the end of the time", () -> "您今天的时长已经用完".equals(TestSupport.dialogMessage()));
		// Keeps the looper ticking three more seconds to catch a dialog shown again on later
		// ticks.
		long later = System.currentTimeMillis() + 3000;
		TestSupport.until("a few more ticks", () -> System.currentTimeMillis() > later);
		int recharge = 0;
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			recharge += "您今天的时长已经用完".equals(TestSupport.messageOf(dialog)) ? 1 : 0;
		}
		// Exactly one recharge dialog must have shown across all the dialogs.
		assertEquals(1, recharge);
		assertEquals(View.GONE, main.findViewById(R.id.bw_timer_TV).getVisibility());
	}

	@Test
	public void networkChangeWhileConnectedSavesSessionAndLogsOutLater() throws Exception {
		MainActivity main = connected("CMCC", "[ESS]");
		String csid = WftSDK.getInstance().getCsid();
		String logoutUrl = WftSDK.getInstance().getLogoutAPUrl();
		// Broadcasts that the device joined HomeNet, as when the system switches networks on its
		// own.
		Device.changeNetwork("HomeNet");
		TestSupport.until("the change to be seen", () -> !WftSDK.getInstance().isConnectedToAP());
		SharedPreferences saved = SystemUtil.getDefalutSharedPreferences(main);
		assertEquals("CMCC", saved.getString("ssid", null));
		assertEquals(csid, saved.getString("csid", null));
		assertEquals(logoutUrl, saved.getString("logoutAPUrl", null));
		assertTrue(saved.getLong("lastTime", 0) > 0);
		// The network is removed at once, but the portal stays online until the delayed logout.
		assertFalse(Device.savedNetworks().contains("CMCC"));
		assertTrue(portal.isOnline());

		// Moves the main looper's clock 5 seconds ahead to release the delayed logout; the wait
		// then covers its network call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TestSupport.until("the logout", () -> !portal.isOnline());
	}

	@Test
	public void backWhileConnectedWaitsForTheNotice() throws Exception {
		MainActivity main = connected("CMCC", "[ESS]");
		// Both key down and key up are sent through dispatchKeyEvent, as with a real back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("切出界面会保持WiFi连接", TestSupport.dialogMessage());
		// Back only raises the notice, and the activity stays open.
		assertFalse(main.isFinishing());
	}

	@Test
	public void wifiClosingWhileConnectedEndsTheSession() throws Exception {
		connected("bwlan", "[WPA2-PSK-CCMP][ESS]");
		String uid = WftSDK.getInstance().getUserId();
		// Closing Wi-Fi ends the session without any tap: the portal logout, the billing and the
		// host's disconnect notice all follow.
		Device.switchWifiOff();
		// The three may land at different times, so they are polled together.
		TestSupport.until("the session to end", () -> !portal.isOnline() && service.balance(uid) == 119
				&& hostCalls().contains("wifi.disconnect "));
	}

	@Test
	public void exitWhileConnectedKeepsConnectionAndNoticesOnce() throws Exception {
		MainActivity main = connected("CMCC", "[ESS]");
		// Tapping the header shows the keep-connected notice.
		main.findViewById(R.id.bw_header_layout_RL).performClick();
		assertEquals("切出界面会保持WiFi连接", TestSupport.dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.bw_confirm_btn).performClick();
		// Confirming sets the result that tells the host the connection stays.
		assertEquals(MainActivity.CONNECT_TO_QQ_CONNECTED, shadowOf(main).getResultCode());
		// Drops the pending EXIT_APP message so the activity stays around for the steps that
		// follow.
		WftSDK.getInstance().getWftSDKHandler().removeMessages(WftSDK.EXIT_APP);

		android.app.Dialog notice = ShadowDialog.getLatestDialog();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second back press must not raise another notice, because the notice is shown only
		// once.
		assertTrue(ShadowDialog.getLatestDialog() == notice);
		assertEquals(MainActivity.CONNECT_TO_QQ_CONNECTED, shadowOf(main).getResultCode());
		assertTrue(WftSDK.getInstance().isConnectedToAP());
		// Removed again in case the back press queued another exit message.
		WftSDK.getInstance().getWftSDKHandler().removeMessages(WftSDK.EXIT_APP);
	}
}
