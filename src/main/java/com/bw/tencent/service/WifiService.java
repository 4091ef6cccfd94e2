/*
 * Singleton that watches Wi-Fi and connectivity broadcasts and republishes them as app-level
 * Action intents. startService must run first: it stores the Context, gets the WifiManager,
 * registers one receiver for six actions and creates the QuaviVelInfo holding current connection
 * info. Every broadcast refreshes that info before being dispatched by action to a handler. Scan
 * results are filtered and handed to WftSDK, connection states are mapped to NetworkState values,
 * and onDestroy unregisters the receiver and closes DBManager.
 */
package com.bw.tencent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.bw.tencent.WftSDK;
import com.bw.tencent.activity.MainActivity;
import com.bw.tencent.db.DBManager;
import com.bw.tencent.manager.WifiUtils;
import com.bw.tencent.util.AP2;
import com.bw.tencent.util.Action;
import com.bw.tencent.util.Carrier;
import com.bw.tencent.util.QuaviVelInfo;
import com.bw.tencent.util.MobileUtils;
import com.bw.tencent.util.StaticVarUtil;
import com.bw.tencent.wifi.NetworkState;
import com.bw.tencent.wifi.WifiState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WifiService {

	private static final String TAG = "WifiService";

	/**
	 * Created lazily by getInstance on first call.
	 */
	public static WifiService instance;

	/**
	 * Shared by all handlers; its connection info is replaced on every broadcast before dispatch.
	 */
	private QuaviVelInfo fwi = null;

	/**
	 * One list reused across scans: cleared and refilled each time, and the same object is passed
	 * to WftSDK.
	 */
	private ArrayList<AP2> scanResults = null;

	// 网络管理对象
	private WifiManager manager = null;

	// 广播接受WIFI状态并做处理的广播
	private BroadcastReceiver receiver = null;

	private static Context mCon;

	public static WifiService getInstance() {
		if (null == instance) {
			instance = new WifiService();
		}
		return instance;
	}

	/**
	 * Service启动初始化
	 */
	public void startService(Context context) {
		// Stored first because the manager lookup, receiver registration and QuaviVelInfo all use
		// this Context.
		mCon = context;

		// 创建管理对象
		manager = (WifiManager) mCon.getSystemService(Context.WIFI_SERVICE);
		receiver = createReceiver();
		registerReceiver();
		MobileUtils.LoadMobileInfo(mCon);
		fwi = new QuaviVelInfo(mCon);
	}
    //退出service  服务销毁释放一些数据
	public void onDestroy() {
		mCon.unregisterReceiver(receiver);
		DBManager.close();
	}

	/**
	 * The same receiver is registered once per filter, so onReceive must dispatch on the action
	 * string.
	 */
	private void registerReceiver() {
		// WIFI状态改变消息广播
		mCon.registerReceiver(receiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
		// 搜索结果消息广播
		mCon.registerReceiver(receiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// 网络状态改变消息广播
		mCon.registerReceiver(receiver, new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION));
		// 触发搜索指令广播
		mCon.registerReceiver(receiver, new IntentFilter(
				Action.START_SCAN_CMD));
		// 断开连接指令广播
		mCon.registerReceiver(receiver, new IntentFilter(
				Action.DISCONNECT_CMD));

		mCon.registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private BroadcastReceiver createReceiver() {
		return new BroadcastReceiver() {
			/**
			 * WIFI正在开启时清空WifiInfo，否则刷新为当前连接信息
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// While Wi-Fi is turning on the cached info is cleared to null; in every other
				// case it is refreshed from getConnectionInfo.
				if (!manager.isWifiEnabled()) {
					int wfiState = manager.getWifiState();
					if (wfiState == WifiManager.WIFI_STATE_ENABLING) {
						fwi.setWifiInfo(null);
					} else {
						fwi.setWifiInfo(manager.getConnectionInfo());
					}
				} else {
					fwi.setWifiInfo(manager.getConnectionInfo());
				}
				if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					onWifiStateChanged(intent);
				} else if (action
						.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
					onScanResultsAvailable();
				} else if (action
						.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
					onNetworkStateChanged(fwi, (NetworkInfo) intent
							.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));

				} else if (action.equals(Action.START_SCAN_CMD)) {
					onStartScanCommand();
				} else if (action.equals(Action.DISCONNECT_CMD)) {
					onDisConnectCommand();
				} else if (action
						.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					onConnectivityChanged(context);
				}
			}
		};
	}

	/**
	 * Only an active network of mobile type sends UPLOAD_LOGIN_LOG to MainActivity's handler;
	 * Wi-Fi or no network sends nothing.
	 */
	private void onConnectivityChanged(Context context) {
		/* 得到连接管理器对象 */
		ConnectivityManager conntectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetWorkInfi = conntectivityManager
				.getActiveNetworkInfo();
		if ((activeNetWorkInfi != null)
				&& (activeNetWorkInfi.getType() == ConnectivityManager.TYPE_MOBILE)) {
			MainActivity.getinstanceContext().getMainActivityHandler().sendEmptyMessage(MainActivity.UPLOAD_LOGIN_LOG);
		}
	}

	/**
	 * WIFI状态改变消息广播处理
	 * 
	 * @param intent
	 *            ; 携带WIFI状态附加属性的广播
	 */
	@SuppressWarnings("null")
	private void onWifiStateChanged(Intent intent) {
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

		WifiState s = WifiState.UNKNOWN;
		// fwi gets the state through WifiState.valueOf, while the broadcast value comes from the
		// switch below, which leaves UNKNOWN for unlisted codes.
		fwi.setWifiState(WifiState.valueOf(state));
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLING:
			s = WifiState.DISABLING;
			break;
		case WifiManager.WIFI_STATE_DISABLED:
			s = WifiState.DISABLED;
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			s = WifiState.ENABLING;
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			s = WifiState.ENABLED;
			break;
		case WifiManager.WIFI_STATE_UNKNOWN:
			break;
		}
		// Sticky, so a receiver registered later still gets the last Wi-Fi state.
		mCon.sendStickyBroadcast(new Intent(Action.WIFI_STATE_CHANGED_ACTION)
				.putExtra(Action.EXTRA_WIFI_STATE, s.toString()));
	}

	/**
	 * 搜索结果消息广播处理
	 */
	private void onScanResultsAvailable() {
		if (null == scanResults) {
			scanResults = new ArrayList<AP2>();
		}
		// configSet holds saved network SSIDs with quotes stripped, so they compare with
		// ScanResult SSIDs; apSet removes duplicate SSIDs.
		Set<String> configSet = new HashSet<String>();
		Set<String> apSet = new HashSet<String>();

		List<WifiConfiguration> configurations = manager
				.getConfiguredNetworks();
		if (configurations != null)
			for (WifiConfiguration config : configurations) {
				if (config.SSID != null)
					configSet.add(config.SSID.replaceAll("\"", ""));
			}

		scanResults.clear();
		AP2 ap;
		List<ScanResult> list = manager.getScanResults();
		if (list != null) {
			for (ScanResult sr : list) {
				// A second AP2 argument of 1 marks a network already saved on the device, 0 one
				// that is not.
				if (configSet.contains(sr.SSID)) {
					ap = new AP2(sr, 1);
				} else {
					ap = new AP2(sr, 0);
				}
				// The first result for an SSID claims it even if later filtered out: if it needs a
				// password, a second open result with the same SSID is still skipped.
				if (ap.getSsid() != null && !"".equals(ap.getSsid())
						&& !apSet.contains(ap.getSsid())) {
					apSet.add(ap.getSsid());
					if (AP2.GetCarrier(ap.getSsid()) != Carrier.UNKNOWN
							&& !StaticVarUtil.isPassword(sr.SSID,
									sr.capabilities)) {
						scanResults.add(ap);
					}
				}
			}
		}
		// Called after every scan, even with an empty list.
		WftSDK.getInstance().setOperatorAP(scanResults);
	}

	/**
	 * 网络状态改变消息广播处理
	 * 
	 * @param network
	 *            ; 描述当前网络连接的详细信息
	 */
	private void onNetworkStateChanged(QuaviVelInfo fwi, NetworkInfo network) {
		// Without an SSID, WIFI_DISCONNECTED is sent first, then the state intent is sent without
		// SSID, speed or RSSI extras.
		NetworkInfo.DetailedState ds = network.getDetailedState();
		Intent it = new Intent(Action.NETWORK_STATE_CHANGED_ACTION);
		if (fwi.getSSID() != null) {
			it.putExtra(Action.EXTRA_SSID, fwi.getSSID());
			it.putExtra(Action.EXTRA_SPEED, fwi.getLinkSpeed());
			it.putExtra(Action.EXTRA_RSSI, fwi.getRssi());
		} else {
			mCon.sendBroadcast(new Intent(Action.WIFI_DISCONNECTED));
		}
		if (ds.equals(NetworkInfo.DetailedState.AUTHENTICATING)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.AUTHENTICATING.getValue()));
		} else if (ds.equals(NetworkInfo.DetailedState.CONNECTED)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.CONNECTED.getValue()));
			// Only a CONNECTED state saves the network, using the SSID from fwi.
			WifiUtils.autoSaveAP(manager, fwi.getRealSSID());
		} else if (ds.equals(NetworkInfo.DetailedState.CONNECTING)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.CONNECTING.getValue()));
		} else if (ds.toString().trim()
				.equals(NetworkInfo.DetailedState.DISCONNECTED.toString()
						.trim())) {
			// Matched by string rather than equals; detailed states not listed here send no state
			// broadcast.
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.DISCONNECTED.getValue()));
		} else if (ds.equals(NetworkInfo.DetailedState.DISCONNECTING)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.DISCONNECTING.getValue()));
		} else if (ds.equals(NetworkInfo.DetailedState.FAILED)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.FAILED.getValue()));
		} else if (ds.equals(NetworkInfo.DetailedState.IDLE)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.IDLE.getValue()));
		} else if (ds.equals(NetworkInfo.DetailedState.OBTAINING_IPADDR)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.OBTAINING_IPADDR.getValue()));
		} else if (ds.equals(NetworkInfo.DetailedState.SCANNING)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.SCANNING.getValue()));
		} else if (ds.equals(NetworkInfo.DetailedState.SUSPENDED)) {
			mCon.sendBroadcast(it.putExtra(Action.EXTRA_NETWORK_STATE,
					NetworkState.SUSPENDED.getValue()));
		}
	}

	/**
	 * 搜索指令消息广播处理
	 * 
	 * */
	private void onStartScanCommand() {
		// Results arrive later through SCAN_RESULTS_AVAILABLE_ACTION and are handled by
		// onScanResultsAvailable.
		manager.startScan();
	}

	/**
	 * 断开指令消息广播处理
	 */
	private void onDisConnectCommand() {
		manager.disconnect();
		// Clears the cached info; the next broadcast refreshes it from getConnectionInfo.
		fwi.reset();
	}
}
