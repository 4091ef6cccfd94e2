package com.bw.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The device's Wi-Fi, played through Robolectric's shadows: scan results, joining the network
 * the plug-in enabled, and Wi-Fi as the active network.
 */
public class Device {
	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static WifiManager wifi() {
		return app().getSystemService(WifiManager.class);
	}

	/** Hotspots in the air: SSID and capabilities pairs; scan results reach the plug-in. */
	public static void scan(String... ssidAndCapabilities) {
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (int i = 0; i < ssidAndCapabilities.length; i += 2) {
			ScanResult result = new ScanResult();
			result.SSID = ssidAndCapabilities[i];
			result.BSSID = "00:00:5e:00:53:0" + i;
			result.capabilities = ssidAndCapabilities[i + 1];
			result.level = -50;
			result.frequency = 2412;
			results.add(result);
		}
		shadowOf(wifi()).setScanResults(results);
		app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	/** Connected to that SSID over Wi-Fi, as after a join. */
	public static WifiInfo joined(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi()).setConnectionInfo(info);
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return info;
	}

	/**
	 * Waits until the plug-in has enabled a network and listens for the join, then joins that
	 * SSID and broadcasts the connected network state.
	 */
	public static void joinWhenAsked(String ssid) {
		Intent probe = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		TestSupport.until("the plug-in to enable a network", () -> {
			for (BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(probe)) {
				if (receiver.getClass().getName().startsWith("com.bw.tencent.manager.WiFiManager")) {
					return true;
				}
			}
			return false;
		});
		changeNetwork(ssid);
	}

	/** Joins that SSID and broadcasts the connected network state, as the system does. */
	public static void changeNetwork(String ssid) {
		WifiInfo info = joined(ssid);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
	}

	/** The device's last known position, as its GPS gives it. */
	public static void locatedAt(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
	}

	/** Wi-Fi switched off as the device does it: closing, then closed. */
	public static void switchWifiOff() {
		wifi().setWifiEnabled(false);
		for (int state : new int[] { WifiManager.WIFI_STATE_DISABLING, WifiManager.WIFI_STATE_DISABLED }) {
			app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
		}
	}

	/** The SSIDs of the saved networks, quotes taken off. */
	public static List<String> savedNetworks() {
		List<String> ssids = new ArrayList<String>();
		for (android.net.wifi.WifiConfiguration config : wifi().getConfiguredNetworks()) {
			ssids.add(config.SSID.replace("\"", ""));
		}
		return ssids;
	}
}
