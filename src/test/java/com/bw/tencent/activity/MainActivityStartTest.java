/*
 * After a process reset, launches MainActivity with no service fixture, waits for the
 * network-retry dialog, and presses its cancel button. It then checks that the host received the
 * login-fail result code.
 */
package com.bw.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bw.tencent.R;
import com.bw.tencent.TestSupport;
import com.bw.tencent.WftSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
	}

	@Test
	public void unreachableServiceShowsRetryDialogAndExitReportsLoginFail() {
		MainActivity activity = TestSupport.launch(TestSupport.hostIntent("open-1")).get();
		// The dialog appears only after the start work runs off the test thread, so
		// TestSupport.until polls for its message instead of checking once.
		TestSupport.until("the registration dialog", () -> TestSupport.dialogMessage() != null);
		assertEquals("您的网络不稳定\n 请检查网络后重试", TestSupport.dialogMessage());
		Dialog dialog = ShadowDialog.getLatestDialog();

		// The cancel button belongs to the dialog's own window, not to the activity's layout, so
		// it is looked up through the dialog.
		dialog.getWindow().findViewById(R.id.bw_cancel_btn).performClick();
		assertEquals(MainActivity.CONNECT_TO_QQ_LOGIN_FAIL, shadowOf(activity).getResultCode());
		// Message 2 ends the process (System.exit); the test never lets it run.
		WftSDK.getInstance().getWftSDKHandler().removeMessages(WftSDK.EXIT_APP);
	}
}
