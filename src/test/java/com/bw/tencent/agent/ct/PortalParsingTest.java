/*
 * Starts a PortalStandIn server for one carrier and logs in through ChinaMobilePortal,
 * ChinaNetPortal and BwlanAgent with wrong passwords or unknown names. It checks the error codes
 * they return and that the portal never went online. Each test then starts a portal for a
 * different carrier, whose page the agent cannot log in from, and checks the code for that case.
 * SZMobile.parseForm is also checked on HTML that holds several forms.
 */
package com.bw.tencent.agent.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bw.tencent.TestSupport;
import com.bw.tencent.agent.Account;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PortalStandIn;
import standin.StandInData;

/** The agents' reading of refused logins and of pages they cannot log in from. */
@RunWith(RobolectricTestRunner.class)
public class PortalParsingTest {
	/**
	 * Holds the most recently started server. probe overwrites it, so each test stops the first
	 * server before probing again, and tearDown stops the last one.
	 */
	private PortalStandIn portal;

	@After
	public void tearDown() {
		// Stays null when a test fails before it calls probe.
		if (portal != null) {
			portal.stop();
		}
	}

	/**
	 * Starts the server on a free port and returns the favicon address on it, which the agents use
	 * as their probe URL.
	 */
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
		// isOnline stays false after refused logins, so neither refusal logged the account in.
		assertFalse(portal.isOnline());
		portal.stop();
		// A chinanet page answers this probe, and the CMCC agent finds no login URL in it, so it
		// returns 2006 even with the account's right password.
		assertEquals(ChinaMobilePortal.ERRCODE_CMCC_NO_LOGINURL_2006, agent.login(account("13800000001", "cmcc-pw-1"), probe("chinanet")));
	}

	@Test
	public void cmccFormIsFoundPastFormsAndInputsWithoutNames() {
		// The first form is skipped because its name is not "loginform". In the matching form, the
		// hidden input adds "token" and the button, which has no name, adds nothing. That leaves
		// two entries: "action" plus "token".
		Map<String, String> form = SZMobile.parseForm("<form action=\"/search\"><input name=\"q\"></form>"
				+ "<form name=\"loginform\" action=\"/login\"><input type=\"hidden\" name=\"token\" value=\"t1\">"
				+ "<input type=\"button\" value=\"登录\"></form>", "loginform");
		assertEquals("/login", form.get("action"));
		assertEquals("t1", form.get("token"));
		assertEquals(2, form.size());
	}

	@Test
	public void chinanetRefusals() throws Exception {
		String probe = probe("chinanet");
		ChinaNetPortal agent = new ChinaNetPortal();
		assertEquals(1005, agent.login(account("cn-user-1", "wrong"), probe));
		assertFalse(portal.isOnline());
		portal.stop();
		// A CMCC page answers the ChinaNet agent's probe, and the agent returns 1002 for it.
		assertEquals(1002, agent.login(account("cn-user-1", "cn-pw-1"), probe("cmcc")));
	}

	@Test
	public void bwlanRefusals() throws Exception {
		// BwlanAgent reads its probe address from the bw.testonlinehost system property instead of
		// taking an argument, so the property is set before each login.
		System.setProperty("bw.testonlinehost", probe("bwlan"));
		assertEquals(BwlanAgent.ERRCODE_BWLAN_REFUSED_4001, new BwlanAgent().login(account("bw-user-1", "wrong")));
		assertEquals(BwlanAgent.ERRCODE_BWLAN_REFUSED_4001, new BwlanAgent().login(account("nobody", "x")));
		assertFalse(portal.isOnline());
		portal.stop();
		System.setProperty("bw.testonlinehost", probe("chinanet"));
		assertEquals(BwlanAgent.ERRCODE_BWLAN_NO_LOGINURL_4002, new BwlanAgent().login(account("bw-user-1", "bw-pw-1")));
		// The property is cleared so later tests do not probe this port.
		System.clearProperty("bw.testonlinehost");
	}
}
