/*
 * Checks that WiFiManager.saveAp with the WEP cipher adds a configuration whose SSID and first WEP
 * key are quoted and which has no pre-shared key.
 */
package com.bw.tencent.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiFiManagerTest {

	@Test
	public void wepHotspotIsSavedWithItsWepKey() {
		Application app = RuntimeEnvironment.getApplication();
		WiFiManager.initialize(app);
		WiFiManager.getDefault().saveAp("bwlan", "bwlan-key", WiFiManager.WIFICIPHER_WEP);
		// get(0) is the network just saved, because nothing else is configured in the fresh
		// Robolectric application.
		WifiConfiguration saved = app.getSystemService(WifiManager.class).getConfiguredNetworks().get(0);
		assertEquals("\"bwlan\"", saved.SSID);
		assertEquals("\"bwlan-key\"", saved.wepKeys[0]);
		// A WEP save fills wepKeys and leaves preSharedKey null.
		assertNull(saved.preSharedKey);
	}
}
