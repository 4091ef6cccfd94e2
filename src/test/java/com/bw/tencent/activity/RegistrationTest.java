/*
 * Checks registration at start. A first launch shows the balance and introduction text. A relaunch
 * in a new process keeps the same user id and lsid, and an empty openkey brings up the
 * authorisation-failure dialog.
 */
package com.bw.tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.bw.tencent.R;
import com.bw.tencent.TestSupport;
import com.bw.tencent.WithService;
import com.bw.tencent.WftSDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends WithService {

	@Test
	public void startShowsBalanceAndRelaunchStaysTheSameUser() throws Exception {
		ActivityController<MainActivity> first = TestSupport.launch(TestSupport.hostIntent("open-A"));
		MainActivity activity = TestSupport.registered(first);
		// The balance line is the text the service's registration produced for open-A, read once
		// TestSupport.registered has waited for it.
		assertEquals("剩余时长：120分钟", ((TextView) activity.findViewById(R.id.bw_balance_TV)).getText().toString());
		assertEquals("QQ WiFi每天为您提供免费上网时长，连接运营商热点后开始计时，断开后停止计时。",
				((TextView) activity.findViewById(R.id.bw_introduction_content_TV)).getText().toString());
		String uid = WftSDK.getInstance().getUserId();
		String lsid = WftSDK.getInstance().getLsid();
		// The first activity is torn down completely before relaunchProcess, so only the second
		// launch is live when the stored ids are compared.
		first.pause().stop().destroy();

		TestSupport.relaunchProcess();
		TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-A")));
		assertEquals(uid, WftSDK.getInstance().getUserId());
		// The service records the lsid that each registration sent. The first launch sent null and
		// the second sent the lsid saved from the first, which shows the lsid was kept across the
		// relaunch.
		assertEquals(Arrays.asList(null, lsid), service.lsidsReceived());
		assertEquals(lsid, WftSDK.getInstance().getLsid());
		// A count of 1 shows the relaunch reused the existing user instead of creating a second
		// one.
		assertEquals(1, service.userCount());
	}

	@Test
	public void refusedRegistrationShowsAuthorisationDialog() throws Exception {
		// The same host intent with an empty openkey makes registration fail, and the nickname
		// stays unset.
		TestSupport.launch(TestSupport.hostIntent("open-B").putExtra("openkey", ""));
		TestSupport.until("the dialog", () -> TestSupport.dialogMessage() != null);
		assertEquals("亲，授权失败\n 请重新尝试一下", TestSupport.dialogMessage());
		assertNull(WftSDK.getInstance().getNickName());
	}
}
