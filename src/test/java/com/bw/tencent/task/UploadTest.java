/*
 * Checks BwUploadDataTask against the service fixture. A first upload succeeds, a second one fails
 * against an unreachable host and is stored in DBManager's login log, and the stored record goes
 * up once a mobile connection is reported through CONNECTIVITY_ACTION. `result` carries each
 * task's callback value back to the polling test thread.
 */
package com.bw.tencent.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bw.tencent.TestSupport;
import com.bw.tencent.WithService;
import com.bw.tencent.activity.MainActivity;
import com.bw.tencent.db.DBManager;
import com.quavivel.proto.req.UploadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;


@RunWith(RobolectricTestRunner.class)
public class UploadTest extends WithService {

	/**
	 * Builds a one-record list with fixed uid, tag and data. Only the csid varies, so records can
	 * be told apart on the service side and in the database.
	 */
	private static List<UploadInfo> records(String csid) {
		UploadInfo info = new UploadInfo();
		info.setUid("u");
		info.setCsid(csid);
		info.setTag("dl");
		info.setData("{\"ts\":1}");
		List<UploadInfo> list = new ArrayList<UploadInfo>();
		list.add(info);
		return list;
	}

	@Test
	public void failedFirstUploadIsStoredAndSentWhenMobileDataComesUp() throws Exception {
		MainActivity main = TestSupport.registered(TestSupport.launch(TestSupport.hostIntent("open-E")));
		// 9 is used as "no answer yet". The task sets 0 on success and -1 on failure, so until
		// waits for any change from 9.
		AtomicInteger result = new AtomicInteger(9);
		new BwUploadDataTask(main, records("c1"), true, result::set).execute();
		TestSupport.until("the upload", () -> result.get() != 9);
		assertEquals(0, result.get());
		assertEquals("c1", service.uploads().get(0).getCsid());

		String serviceUrl = System.getProperty("bw.interfacehost");
		// The working host is saved for later, and requests are sent to a free port where nothing
		// answers, so this upload fails.
		System.setProperty("bw.interfacehost", "http://127.0.0.1:" + TestSupport.freePort());
		result.set(9);
		new BwUploadDataTask(main, records("c2"), true, result::set).execute();
		TestSupport.until("the failed upload", () -> result.get() != 9);
		assertEquals(-1, result.get());
		// The failed record is kept in the login log with its csid, ready to be sent later.
		assertEquals("c2", DBManager.queryLoginLog().get(0).getCsid());

		System.setProperty("bw.interfacehost", serviceUrl);
		ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
		// The shadow reports an active, connected mobile network. The broadcast that follows lets
		// the app's connectivity receiver see it and send the stored records to the restored host.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// An empty login log shows the stored records were sent and then deleted.
		TestSupport.until("the stored records to go up", () -> DBManager.queryLoginLog().isEmpty());
		// Index 1 is the second upload the service received, after c1.
		assertEquals("c2", service.uploads().get(1).getCsid());
	}
}
