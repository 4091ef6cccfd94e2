package com.bw.tencent.agent.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bw.tencent.TestSupport;
import com.bw.tencent.agent.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PortalStandIn;
import standin.StandInData;

/** The agents' reading of refused logins and of pages they cannot log in from. */
@RunWith(RobolectricTestRunner.class)
public class PortalParsingTest {
	private PortalStandIn portal;

	@After
	public void tearDown() {
		portal.stop();
	}

	private String probe(String carrier) throws Exception {
		int port = TestSupport.freePort();
		portal = PortalStandIn.start(port, carrier, StandInData.DEFAULT_FILE);
		return "http://127.0.0.1:" + port + "/favicon.ico";
	}

	private static Account account(String name, String password) {
		return new Account(0, name, password, "gd", -1);
	}

	@Test
	public void cmccRefusals() throws Exception {
		String probe = probe("cmcc");
		ChinaMobilePortal agent = new ChinaMobilePortal();
		assertEquals(ChinaMobilePortal.ERRCODE_CMCC_PWD_ERR_2003, agent.login(account("13800000001", "wrong"), probe));
		assertEquals(ChinaMobilePortal.ERRCODE_CMCC_ACCOUNT_ERR_2001, agent.login(account("13899999999", "x"), probe));
		assertFalse(portal.isOnline());
	}
}
