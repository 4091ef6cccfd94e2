package com.bw.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bw.tencent.Device;
import com.bw.tencent.R;
import com.bw.tencent.TestSupport;
import com.bw.tencent.WftSDK;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.PortalStandIn;
import standin.ServiceStandIn;
import standin.StandInData;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	private ServiceStandIn service;
	private PortalStandIn portal;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
		service = TestSupport.startService();
	}

	@After
	public void tearDown() {
		service.stop();
		if (portal != null) {
			portal.stop();
		}
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static String hostCalls() {
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginInterface.TAG)) {
			calls.append(item.msg).append('\n');
		}
		return calls.toString();
	}

	/** A bound user on a device that sees the carrier's hotspot, its portal in front of the net. */
	private MainActivity boundUserNear(String ssid, String capabilities) throws Exception {
		int port = TestSupport.freePort();
		portal = PortalStandIn.start(port, ssid, StandInData.DEFAULT_FILE);
		System.setProperty("bw.testonlinehost", "http://127.0.0.1:" + port + "/favicon.ico");
		service.registerBound("open-" + ssid, "13900000000");
		MainActivity main = TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-" + ssid)));
		Device.scan(ssid, capabilities, "HomeNet", "[WPA2-PSK-CCMP][ESS]");
		TestSupport.until("an operator hotspot", () -> text(main, R.id.bw_link_describe_TV).equals("有可用的QQ WiFi"));
		return main;
	}

	private void connectAndDisconnect(String ssid, String capabilities) throws Exception {
		MainActivity main = boundUserNear(ssid, capabilities);
		String uid = WftSDK.getInstance().getUserId();
		main.findViewById(R.id.bw_link_btn).performClick();
		Device.joinWhenAsked(ssid);
		TestSupport.until("the connection", () -> text(main, R.id.bw_link_describe_TV).equals("连接成功"));
		assertEquals("断开", text(main, R.id.bw_link_btn));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bw_timer_TV).getVisibility());
		assertTrue(portal.isOnline());
		String connected = hostCalls();
		assertTrue(connected, connected.startsWith("wifi.connected "));
		assertTrue(connected, connected.contains("leftTime=3600000"));
		assertTrue(connected, connected.contains("uid=" + uid));
		assertTrue(connected, connected.contains("csid=" + WftSDK.getInstance().getCsid()));
		assertTrue(connected, connected.contains("ssid=" + ssid));
		assertTrue(connected, connected.contains("lsid=" + WftSDK.getInstance().getLsid()));
		TestSupport.until("the login logs", () -> !service.uploads().isEmpty());
		assertEquals("dl", service.uploads().get(0).getTag());

		main.findViewById(R.id.bw_link_btn).performClick();
		TestSupport.until("the disconnection", () -> text(main, R.id.bw_link_btn).equals("连接"));
		assertFalse(portal.isOnline());
		assertEquals(119, service.balance(uid));
		assertTrue(hostCalls().contains("wifi.disconnect  null"));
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
		connectAndDisconnect("bwlan", "[WPA2-PSK-CCMP][ESS]");
	}
}
