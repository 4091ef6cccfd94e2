/*
 * Checks the result code MainActivity hands back to the host when the user presses back in three
 * states: not connected while joined to an operator network, registered with zero balance, and in
 * the middle of a connection attempt. Each test launches the activity from a host intent, waits
 * for registration through TestSupport, builds up the state, and reads the result through the back
 * helper. The `service` fixture from WithService registers users and sets their balances before
 * launch.
 */
package com.bw.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bw.tencent.Device;
import com.bw.tencent.R;
import com.bw.tencent.TestSupport;
import com.bw.tencent.WithService;
import com.bw.tencent.WftSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The result the host gets when the user leaves; message 2 (System.exit) is never let run. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest extends WithService {

	/**
	 * Sends a back key-down and then reads the result code from the activity's shadow. The
	 * EXIT_APP removal comes after the key press, so an exit message queued by it is dropped
	 * before the main looper can run it.
	 */
	private static int back(MainActivity main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		WftSDK.getInstance().getWftSDKHandler().removeMessages(WftSDK.EXIT_APP);
		return shadowOf(main).getResultCode();
	}

	@Test
	public void leavingUnconnectedOnAnOperatorNetworkClearsTheSession() {
		MainActivity main = TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-F")));
		// WifiConfiguration expects an ASCII SSID wrapped in double quotes. Saving this network
		// lets the last assertion show that leaving removed it again.
		WifiConfiguration cmcc = new WifiConfiguration();
		cmcc.SSID = "\"CMCC\"";
		main.getSystemService(WifiManager.class).addNetwork(cmcc);
		Device.joined("CMCC");
		// A csid is set first so that the later assertNull shows that leaving cleared it, not that
		// it was never set.
		WftSDK.getInstance().setCsid("stale");

		assertEquals(MainActivity.CONNECT_TO_QQ_EXIT_NOT_CONNECTED, back(main));
		assertNull(WftSDK.getInstance().getCsid());
		assertFalse(Device.savedNetworks().contains("CMCC"));
	}

	@Test
	public void leavingWithNoBalance() {
		// The balance is set to 0 before launch, so the registration that the activity runs at
		// start reads an empty balance.
		service.setBalance(service.registerBound("open-G", "13900000000"), 0);
		MainActivity main = TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-G")));
		assertEquals(MainActivity.CONNECT_TO_QQ_EXIT_NO_BALANCE, back(main));
	}

	@Test
	public void leavingWhileConnecting() throws Exception {
		service.registerBound("open-H", "13900000000");
		MainActivity main = TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-H")));
		// An open (ESS only) CMCC hotspot shows up in the scan, and the status line switches to
		// the hotspot-available text once the activity has handled it.
		Device.scan("CMCC", "[ESS]");
		TestSupport.until("an operator hotspot", () -> "有可用的QQ WiFi".equals(text(main)));
		// The interface host is pointed at a port that TestSupport found free, so the connect
		// request started by the click below cannot finish before back is pressed.
		System.setProperty("bw.interfacehost", "http://127.0.0.1:" + TestSupport.freePort());
		main.findViewById(R.id.bw_link_btn).performClick();
		assertEquals(MainActivity.CONNECT_TO_QQ_EXIT_CONNECTING, back(main));
		// Waits for the status text to come back to the available message, so the connection
		// attempt has ended before the test returns.
		TestSupport.until("the attempt to end", () -> "有可用的QQ WiFi".equals(text(main)));
	}

	private static String text(MainActivity main) {
		return ((TextView) main.findViewById(R.id.bw_link_describe_TV)).getText().toString();
	}
}
