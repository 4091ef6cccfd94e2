/*
 * Checks that DBManager stores login-log rows, returns them in the order they were inserted with
 * their fields intact, and empties them on deleteAll. close runs after the test so the next init
 * starts with a fresh handle.
 */
package com.bw.tencent.db;

import static org.junit.Assert.assertEquals;

import com.quavivel.proto.req.UploadInfo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	@After
	public void tearDown() {
		DBManager.close();
	}

	@Test
	public void keepsLoginLogsUntilDeleted() {
		DBManager.init(RuntimeEnvironment.getApplication());
		DBManager.insertLoginLog("u1", "l1", "c1", "dl", "{\"ts\":1}");
		// The single quote in this row's data checks that text with quotes survives storage
		// unchanged.
		DBManager.insertLoginLog("u2", "l2", "c2", "dl", "it's");

		List<UploadInfo> logs = DBManager.queryLoginLog();
		// The two rows come back in the order they were inserted, so index 0 is the "u1" row.
		assertEquals(2, logs.size());
		assertEquals("u1", logs.get(0).getUid());
		assertEquals("c1", logs.get(0).getCsid());
		assertEquals("{\"ts\":1}", logs.get(0).getData());
		assertEquals("it's", logs.get(1).getData());

		DBManager.deleteAllLoginLog();
		assertEquals(0, DBManager.queryLoginLog().size());
	}
}
