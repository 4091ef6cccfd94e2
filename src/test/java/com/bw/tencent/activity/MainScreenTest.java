/*
 * Drives MainActivity's main screen through fake scan results, Wi-Fi switching off, the
 * introduction toggle, the phone number and the feedback link. It checks the status text, the
 * signal icon, view visibility and the intents that were started. Each test runs on an activity
 * freshly launched after a process reset, and `status` reads the shared status TextView.
 */
package com.bw.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bw.tencent.Device;
import com.bw.tencent.R;
import com.bw.tencent.TestSupport;
import com.tencent.mobileqq.activity.QQBrowserActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
		// Each test gets its own activity launched after resetProcess, so screen state and started
		// intents from another test do not carry over.
		main = TestSupport.launch(TestSupport.hostIntent("open-S")).get();
	}

	private String status() {
		return ((TextView) main.findViewById(R.id.bw_link_describe_TV)).getText().toString();
	}

	@Test
	public void scanResultsAndWifiClosingReachTheScreen() {
		// Device.scan takes SSID and capability pairs. With a secured CMCC network and an open
		// HomeNet network, the status settles on the no-hotspot text.
		Device.scan("CMCC", "[WPA2-PSK-CCMP][ESS]", "HomeNet", "[ESS]");
		TestSupport.until("no hotspot", () -> status().equals("无可用的QQ WiFi"));

		// A scan that holds only a WPA2 "bwlan" network moves the status to the hotspot-available
		// text.
		Device.scan("bwlan", "[WPA2-PSK-CCMP][ESS]");
		TestSupport.until("a hotspot", () -> status().equals("有可用的QQ WiFi"));
		// getCreatedFromResId shows which drawable resource the status icon's background was
		// inflated from.
		assertEquals(R.drawable.bw_wifi_signal_04,
				shadowOf(main.findViewById(R.id.bw_link_status_IV).getBackground()).getCreatedFromResId());

		Device.switchWifiOff();
		// idleFor moves the main looper's clock forward one second, so work posted with a delay
		// after Wi-Fi goes off has run before the text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("WiFi已经关闭", status());
	}

	@Test
	public void introductionPhoneAndFeedback() {
		main.findViewById(R.id.bw_introduction_close_LL).performClick();
		// The close and show areas swap visibility on every click, so exactly one of them is
		// visible after each step.
		assertEquals(View.GONE, main.findViewById(R.id.bw_introduction_close_LL).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bw_introduction_show_LL).getVisibility());
		main.findViewById(R.id.bw_introduction_show_LL).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bw_introduction_close_LL).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bw_introduction_show_LL).getVisibility());

		main.findViewById(R.id.bw_phone_TV).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		main.findViewById(R.id.bw_commend_RL).performClick();
		// The feedback intent is started from getOutActivity(). In the BasePluginActivity shown
		// here, that is the activity itself when no host sets it, so the intent is recorded on
		// that activity's shadow.
		Intent feedback = shadowOf(main.getOutActivity()).getNextStartedActivity();
		assertEquals(QQBrowserActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals("http://mma.qq.com/feedback/suggest.html", feedback.getStringExtra("url"));
	}
}
