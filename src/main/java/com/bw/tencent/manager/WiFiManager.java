/*
 * Wraps the platform WifiManager behind one instance created by initialize, with static helpers
 * that share the same static manager field. Enabling Wi-Fi and joining an access point each
 * register a one-off broadcast receiver. They block the calling thread until the matching state
 * broadcast or a timeout, then unregister it. Two save paths build WifiConfiguration entries, one
 * from an explicit cipher code and one from a scan capabilities string. isOnline combines the
 * active network type with the HTTP probe in SyncManager.
 */
package com.bw.tencent.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.bw.tencent.util.Logger;

import java.util.List;
import java.util.Vector;

public final class WiFiManager {

	static private final String TAG = "WiFiManager";
	/**
	 * Shared by instance and static methods; it is set by the constructor or lazily by
	 * currentSSID, and getSSID needs one of them to have run first.
	 */
	public static WifiManager manager = null;

	/**
	 * Set only by initialize, so isOnline needs initialize to have run.
	 */
	private static ConnectivityManager connectivityManager;
	private Context context;

	private WiFiManager(Context context) {
		super();
		this.context = context;
		manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public WifiManager getManager() {
		return manager;
	}

	private static WiFiManager WFM;

	static public WiFiManager getDefault() {
		return WFM;
	}

	/**
	 * Must run before getDefault, isOnline or any instance method; a second call replaces the
	 * instance and its listeners.
	 */
	static public void initialize(Context context) {
		WFM = new WiFiManager(context);
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static public void unInitialize(Context context) {
		WFM.unInit(context);
	}

	public interface WiFiScanResultListener {
		void onScanResult(List<ScanResult> result);
	}

	/**
	 * Filled by register, duplicates included, and notified by BCR in order of registration.
	 */
	private final Vector<WiFiScanResultListener> listeners = new Vector<WiFiScanResultListener>();

	public void register(WiFiScanResultListener listener) {
		listeners.add(listener);
	}

	public void unRegisterAll() {
		listeners.clear();
	}

	public boolean isOpen() {
		return manager.isWifiEnabled();
	}

	public boolean open() {
		return this.setWifiEnabled(true);
	}

	public void close() {
		this.setWifiEnabled(false);
	}

	/**
	 * Returns the platform call's result, not whether the target state was reached. After a true
	 * result it blocks up to 30 seconds for WIFI_STATE_ENABLED or WIFI_STATE_DISABLED; a false
	 * result returns at once without waiting.
	 */
	boolean setWifiEnabled(final boolean enabled) {
		boolean result = manager.setWifiEnabled(enabled);
		if (result) {
			// Each wait has its own lock; its flag keeps a notify that comes before the wait.
			final boolean[] lock = { false };
			BroadcastReceiver receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// The default is the in-progress state, so a broadcast without the extra never
					// counts as the target state.
					int newState = intent.getIntExtra(
							WifiManager.EXTRA_WIFI_STATE,
							enabled ? WifiManager.WIFI_STATE_ENABLING
									: WifiManager.WIFI_STATE_DISABLING);
					if (newState == (enabled ? WifiManager.WIFI_STATE_ENABLED
							: WifiManager.WIFI_STATE_DISABLED)) {
						synchronized (lock) {
							lock[0] = true;
							lock.notify();
						}
					}
				}

			};
			context.registerReceiver(receiver, new IntentFilter(
					WifiManager.WIFI_STATE_CHANGED_ACTION));
			try {
				synchronized (lock) {
					if (!lock[0]) {
						lock.wait(30 * 1000);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Unregistered whether the wait ended by notify, timeout or interrupt.
			context.unregisterReceiver(receiver);
		}
		return result;
	}

	
	/**
	 * Hands each scan result list to every listener; an exception from one listener is printed and
	 * the rest still run.
	 */
	final BroadcastReceiver BCR = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				List<ScanResult> list = manager.getScanResults();
				for (WiFiScanResultListener ls : listeners) {
					try {
						ls.onScanResult(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * With connectType 0, Wi-Fi must be the active network, so on mobile data it returns false
	 * without probing; any other connectType only needs some active network. The answer is true
	 * only when the probe reports ONLINE, and the call may block for the probe's 30 second
	 * timeouts.
	 */
	public static boolean isOnline(final Context context, final int connectType) {
		boolean result = false;
		try {
			Logger.i(TAG, "input connectType = " + connectType);
			if (connectType == 0) {
				int type = getConnectivityStatus(context);
				Logger.i(TAG, "result type = " + type);
				if (type != 1) {
					return result;
				}
			}
			NetworkInfo ani = connectivityManager.getActiveNetworkInfo();
			Logger.i(TAG, "ani = " + ani);
			if (ani != null) {
				NetworkCheckState ncs = SyncManager.CheckNetworkState(context);
				Logger.i(TAG, "ncs = " + ncs);
				result = ncs.equals(NetworkCheckState.ONLINE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Returns 1 for Wi-Fi, 0 for mobile, and -1 when there is no active network or it is another
	 * type such as Ethernet.
	 */
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (null != activeNetwork) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return 1;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				return 0;
			}
		}
		return -1;
	}

	private WifiConfiguration IsExsits(String ssid) {
		List<WifiConfiguration> existingConfigs = manager
				.getConfiguredNetworks();
		// The list is null while Wi-Fi is off.
		if (existingConfigs == null) {
			return null;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			// Stored SSIDs are compared in quotes and case-sensitively, so ssid Home matches a
			// stored "Home" but not "home".
			if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
				return existingConfig;
			}
		}
		return null;
	}

	/**
	 * createWifiInfo treats every code other than 0 and 2 as WPA.
	 */
	public static int WIFICIPHER_NOPASS = 0;
	public static int WIFICIPHER_WPA = 1;
	public static int WIFICIPHER_WEP = 2;

	/**
	 * Removes any saved network with the same SSID before adding, and returns the new network id,
	 * or -1 when addNetwork fails.
	 */
	public int saveAp(String ssid, String password, int cipherType) {
		WifiConfiguration wifiConfig = this.createWifiInfo(ssid, password,
				cipherType);
		int netId = -1;
		if (wifiConfig == null) {
			Log.i(TAG, "wifiConfig == null");

		} else {// clear any existing config
			WifiConfiguration tempConfig = this.IsExsits(ssid);
			if (tempConfig != null) {
				manager.removeNetwork(tempConfig.networkId);
			}
			netId = manager.addNetwork(wifiConfig);
			Log.i(TAG, "netId = " + netId);
		}
		return netId;
	}

	public WifiConfiguration createWifiInfo(String ssid, String password,
			int cipherType) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// The quotes mark an ASCII SSID, as WifiConfiguration expects.
		config.SSID = "\"" + ssid + "\"";

		if (cipherType == WIFICIPHER_NOPASS) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (cipherType == WIFICIPHER_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else {
			// Reached by WIFICIPHER_WPA and by any unlisted code; sets a quoted pre-shared key
			// that allows TKIP and CCMP.
			config.preSharedKey = "\"" + password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;
		}
		return config;
	}
	


	/**
	 * Returns enableNetwork's result, not whether the connection came up; it waits up to 15
	 * seconds for a CONNECTED broadcast for the same SSID before returning. Passing true to
	 * enableNetwork asks the platform to disable other networks.
	 */
	public boolean connectAp(Context context, final String ssid,
			String password, int cipherType) {
		int apId = this.saveAp(ssid, password, cipherType);
		boolean ret = manager.enableNetwork(apId, true);
		// Each wait has its own lock; its flag keeps a notify that comes before the wait.
		final boolean[] lock = { false };
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				WifiInfo wi = (WifiInfo) intent.getExtras().get(
						WifiManager.EXTRA_WIFI_INFO);
				NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
						WifiManager.EXTRA_NETWORK_INFO);
				if (wi != null && ni != null && wi.getSSID() != null) {
					// Both sides go through convertToQuotedString and are compared ignoring case,
					// so a reported "Cafe" matches ssid cafe.
					String ssidFormatted = convertToQuotedString(ssid);
					String wi_ssid = convertToQuotedString(wi.getSSID());
					if (wi_ssid.equalsIgnoreCase(ssidFormatted)) {

						if ((ni.getState().compareTo(NetworkInfo.State.CONNECTED) == 0)) {
							synchronized (lock) {
								lock[0] = true;
								lock.notify();
							}

						}

					}
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION));
		try {
			synchronized (lock) {
				if (!lock[0]) {
					lock.wait(1000 * 15);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.unregisterReceiver(receiver);
		return ret;
	}

	/**
	 * Strips every quote from the connected SSID and returns an empty string when there is no
	 * connection info.
	 */
	public static String getSSID() {
		WifiInfo wifiInfo = manager.getConnectionInfo();
		String ssid = "";
		if (wifiInfo != null && wifiInfo.getSSID() != null) {
			ssid = wifiInfo.getSSID().replaceAll("\"", "");
		}
		return ssid;
	}

	/**
	 * Reuses a saved network whose quoted SSID matches ignoring case and updates it, otherwise
	 * adds a new one; the security type comes from the scan capabilities. It saves the
	 * configuration and returns the id from updateNetwork or addNetwork.
	 */
	public int saveAp2(String ssid, String password, String capabilities) {

		String ssidFormatted = this.convertToQuotedString(ssid);
		boolean doUpdate = false;
		WifiConfiguration wc = null;

		List<WifiConfiguration> configurations = manager
				.getConfiguredNetworks();
		// The list is null while Wi-Fi is off: then there is nothing to update.
		if (configurations == null) {
			configurations = new Vector<WifiConfiguration>();
		}
		for (WifiConfiguration cfg : configurations) {
			if (cfg.SSID != null && cfg.SSID.equalsIgnoreCase(ssidFormatted)) {
				wc = cfg;
				doUpdate = true;
				break;
			}
		}

		if (wc == null) {
			wc = new WifiConfiguration();
		}

		wc.SSID = ssidFormatted;
		wc.status = WifiConfiguration.Status.ENABLED;
		String security = getScanResultSecurity(capabilities);
		setupSecurity(wc, security, password);
		// For example, ssid Office already saved as "office" is updated in place instead of being
		// added a second time.
		int i = doUpdate ? manager.updateNetwork(wc) : manager.addNetwork(wc);
		manager.saveConfiguration();
		return i;
	}

	public boolean connectAp2(final Context context, final String ssid,
			String password, String capabilities) {
		int apId = this.saveAp2(ssid, password, capabilities);
		boolean ret = manager.enableNetwork(apId, true);
		// Each wait has its own lock; its flag keeps a notify that comes before the wait.
		final boolean[] lock = { false };
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				WifiInfo wi = (WifiInfo) intent.getExtras().get(
						WifiManager.EXTRA_WIFI_INFO);
				NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
						WifiManager.EXTRA_NETWORK_INFO);
				if (wi != null && ni != null) {
					String wi_ssid = wi.getSSID();
					// Only ssid is quoted here; the reported SSID is compared as given, ignoring
					// case.
					if (wi_ssid.equalsIgnoreCase(convertToQuotedString(ssid))) {

						if ((ni.getState().compareTo(NetworkInfo.State.CONNECTED) == 0)) {
							synchronized (lock) {
								lock[0] = true;
								lock.notify();
							}

						}

					}
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION));
		try {
			synchronized (lock) {
				if (!lock[0]) {
					// Waits up to 30 seconds, twice as long as connectAp.
					lock.wait(30000);
				}

			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		context.unregisterReceiver(receiver);
		return ret;

	}

	public void disconnectAp(Context context) {
		manager.disconnect();
	}

	/**
	 * Unlike getSSID, fetches the platform manager itself if needed, and returns null rather than
	 * an empty string when there is no connection info.
	 */
	public static String currentSSID(Context context) {
		if (manager == null) {
			manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		}
		WifiInfo wi = manager.getConnectionInfo();
		if (wi != null && wi.getSSID() != null) {
			String result = wi.getSSID().replaceAll("\"", "");
			return result;
		}
		return null;
	}

	void forgetAp(int apId) {
		manager.removeNetwork(apId);
	}

	public void startScan() {
		manager.startScan();
	}

	public void scheduleScan() {
		this.startScan();
	}

	void unInit(Context context) {
	}

	/**
	 * Returns "" for null or empty input, an already quoted string unchanged, and otherwise wraps
	 * it, so Home becomes "Home" and "Home" stays as is. A lone quote character counts as already
	 * quoted.
	 */
	public static String convertToQuotedString(String string) {

		if (TextUtils.isEmpty(string)) {
			return "";
		}

		final int lastPos = string.length() - 1;
		if (lastPos < 0 || (string.charAt(0) == '"' && string.charAt(lastPos) == '"')) {
			return string;
		}

		return "\"" + string + "\"";
	}

	// WEP
	public static final String WEP = "WEP";
	// WPA,WPA2,IEEE802.1x
	public static final String PSK = "PSK";
	// EAP
	public static final String EAP = "EAP";
	// No security
	public static final String OPEN = "Open";

	public static String getScanResultSecurity(String cap) {
		final String[] securityModes = {  WEP, PSK, EAP };
		// Checks from the end of the array, EAP before PSK before WEP, so a capabilities string
		// naming both EAP and PSK yields EAP. For example, [WPA2-PSK-CCMP][ESS] yields PSK and
		// [ESS] yields Open.
		for(int i = securityModes.length - 1; i >= 0; i--) {
			if(cap.contains(securityModes[i])) {
				return securityModes[i];
			}
		}
		return OPEN;
	}

	/**
	 * Starts from cleared allowed sets, so no such bits from an updated saved network survive; an
	 * EAP network is left with all sets empty.
	 */
	private void setupSecurity(WifiConfiguration config, String security,
			String mPassword) {

		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		if (TextUtils.isEmpty(security)) {
			security = OPEN;
			Log.w(TAG, "Empty security, assuming open");
		}

		// WEP allows both open and shared authentication, with the quoted key in slot 0.
		if (security.equals(WEP)) {
			// If password is empty, it should be left untouched
			if (!TextUtils.isEmpty(mPassword)) {
				config.wepKeys[0] = convertToQuotedString(mPassword);
			}

			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			config.wepTxKeyIndex = 0;
		} else if (security.equals(PSK)) {

			// If password is empty, it should be left untouched
			if (!TextUtils.isEmpty(mPassword)) {
				config.preSharedKey = convertToQuotedString(mPassword);
			}
		} else if (security.equals(OPEN)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
	}

}
