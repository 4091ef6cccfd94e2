/*
 * Checks BwLoginActivity on its own, with no service running: the input checks on the mobile
 * number, the six-character rule that enables submit, and the phone link placing a call.
 * resetProcess runs first, so CALL_PHONE and the other permissions are granted and the service
 * host points at a closed port.
 */
package com.bw.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.bw.tencent.R;
import com.bw.tencent.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BwLoginActivityTest {
	private BwLoginActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
		activity = Robolectric.buildActivity(BwLoginActivity.class).setup().get();
	}

	@Test
	public void emptyOrMalformedNumberIsRefused() {
		activity.findViewById(R.id.getVerifyCode).performClick();
		// With an empty field a toast asks for a number before anything else happens.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.wft_mobileET)).setText("2381234567");
		activity.findViewById(R.id.getVerifyCode).performClick();
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitIsEnabledFromSixCharactersOfCode() {
		EditText code = activity.findViewById(R.id.wft_verifyNumET);
		Button submit = activity.findViewById(R.id.wft_verifyBtn);
		// Submit follows the code length in both directions as the text changes: five characters
		// disable it, six enable it, and dropping back to five disables it again.
		code.setText("12345");
		assertFalse(submit.isEnabled());
		code.setText("123456");
		assertTrue(submit.isEnabled());
		code.setText("12345");
		assertFalse(submit.isEnabled());
	}

	@Test
	public void phoneNumberPlacesACall() {
		activity.findViewById(R.id.bw_phoneTV).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes straight out with ACTION_CALL, not a dialer, to the number shown on the
		// screen.
		assertEquals("tel:4000000000", call.getDataString());
	}
}
