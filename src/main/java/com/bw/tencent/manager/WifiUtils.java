/*
 * Removes saved networks whose unquoted SSID AP2.GetCarrier maps to a carrier, and saves the
 * configuration only for SSIDs it maps to Carrier.UNKNOWN.
 */
package com.bw.tencent.manager;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.bw.tencent.util.AP2;
import com.bw.tencent.util.Carrier;

import java.util.List;

public class WifiUtils {

	public static void autoDeleteCarrierAP(WifiManager manager) {
		List<WifiConfiguration> list = manager.getConfiguredNetworks();
		if (list != null) {
			for (WifiConfiguration w : list) {
				if (w.SSID != null) {
					String ssid = w.SSID.replaceAll("\"", "");
					if (AP2.GetCarrier(ssid) != Carrier.UNKNOWN) {
						manager.removeNetwork(w.networkId);
					}
				}
			}
		}
		// Saves the configuration even when the list was null and nothing was removed.
		manager.saveConfiguration();
	}

	public static void autoSaveAP(WifiManager manager, String ssid) {
		if (AP2.GetCarrier(ssid) == Carrier.UNKNOWN) {
			manager.saveConfiguration();
		}
	}

}
