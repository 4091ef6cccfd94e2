/*
 * Drives binding a mobile number end to end against the test service. MainActivity is launched and
 * registered, its link button opens BwLoginActivity for a result, a code is requested and entered,
 * and the result is handed back to MainActivity. The second test forces a refusal by swapping the
 * user id, then checks that the resend button recovers and that a wrong code leaves the user
 * unbound.
 */
package com.bw.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bw.tencent.Device;
import com.bw.tencent.R;
import com.bw.tencent.TestSupport;
import com.bw.tencent.WithService;
import com.bw.tencent.WftSDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class BindMobileTest extends WithService {
	private static final String MOBILE = "13912345678";

	@Test
	public void codeSentThenBoundAndBalanceReturned() {
		// Set before launch so that both requests carrying a position see 39.9, 116.4, which the
		// last assertion checks.
		Device.locatedAt(39.9, 116.4);
		// No registerBound call is made for this openid, so the user has no mobile and the link
		// button leads to the login screen.
		MainActivity main = TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-C")));
		main.findViewById(R.id.bw_link_btn).performClick();
		ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
		// Pins the request code under which receiveResult later delivers the login screen's
		// result.
		assertEquals(4097, forLogin.requestCode);

		// Built from the captured intent so the login screen sees whatever extras MainActivity
		// passed.
		BwLoginActivity login = Robolectric.buildActivity(BwLoginActivity.class, forLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.wft_mobileET)).setText(MOBILE);
		Button getCode = login.findViewById(R.id.getVerifyCode);
		getCode.performClick();
		// The button text turns into a seconds countdown once the code request succeeds, so this
		// also waits out the network round trip.
		TestSupport.until("the countdown", () -> getCode.getText().toString().endsWith("秒后获取"));
		// During the countdown the button can't be tapped again.
		assertFalse(getCode.isClickable());
		// The service records the code it issued per mobile; null would mean no request reached
		// it.
		String code = service.lastCode(MOBILE);
		assertNotNull(code);

		((EditText) login.findViewById(R.id.wft_verifyNumET)).setText(code);
		login.findViewById(R.id.wft_verifyBtn).performClick();
		// Verification runs in the background, and the screen finishes only when it succeeds.
		TestSupport.until("the login screen to finish", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		Intent result = shadowOf(login).getResultIntent();
		// The balance comes back as a string extra, "120".
		assertEquals("120", result.getStringExtra("balance"));

		// The two activities were built separately, so the result is fed to MainActivity by hand.
		shadowOf(main).receiveResult(forLogin.intent, Activity.RESULT_OK, result);
		assertEquals("剩余时长：120分钟", ((TextView) main.findViewById(R.id.bw_balance_TV)).getText().toString());
		assertEquals(1, WftSDK.getInstance().getBindMobileState());
		// jd is the longitude (经度), wd the latitude (纬度)
		assertEquals(Arrays.asList("WIFI101 116.4,39.9", "WIFI608 116.4,39.9"), service.positionsReceived());
	}

	@Test
	public void refusedRequestOffersResendAndWrongCodeFails() {
		MainActivity main = TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-D")));
		// Built without an intent: this test drives the login screen directly rather than through
		// MainActivity.
		BwLoginActivity login = Robolectric.buildActivity(BwLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.wft_mobileET)).setText(MOBILE);

		String uid = WftSDK.getInstance().getUserId();
		// An id the service doesn't know makes it refuse the code request, which brings up the
		// refusal dialog.
		WftSDK.getInstance().setUserId("no-such-user");
		login.findViewById(R.id.getVerifyCode).performClick();
		// dialogMessage stays null until the plug-in's own dialog shows.
		TestSupport.until("the refusal", () -> TestSupport.dialogMessage() != null);
		assertEquals("用户不存在", TestSupport.dialogMessage());
		android.app.Dialog refusal = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("重新发送", ((Button) refusal.getWindow().findViewById(R.id.bw_confirm_btn)).getText().toString());

		// The real id is restored before the resend, so the retry is accepted.
		WftSDK.getInstance().setUserId(uid);
		refusal.getWindow().findViewById(R.id.bw_confirm_btn).performClick();
		// Confirming the dialog sends a new code request, whose code then shows up at the service.
		TestSupport.until("a code", () -> service.lastCode(MOBILE) != null);

		// Picks a six-digit code sure to differ from the issued one: if the service sent 000000,
		// 111111 is used instead.
		String wrong = service.lastCode(MOBILE).equals("000000") ? "111111" : "000000";
		((EditText) login.findViewById(R.id.wft_verifyNumET)).setText(wrong);
		login.findViewById(R.id.wft_verifyBtn).performClick();
		TestSupport.until("the failure dialog", () -> "验证失败\n请核对验证码".equals(TestSupport.dialogMessage()));
		// A failed check keeps the login screen open.
		assertFalse(login.isFinishing());
		// Asserted only as not 1, since the sole known value is the bound state.
		assertTrue(WftSDK.getInstance().getBindMobileState() != 1);
	}
}
