/*
 * Holds the state of the current Wi-Fi connection for display: the platform WifiInfo, an optional
 * QuaviVel record, and the login, network-check and Wi-Fi states set from elsewhere. The displayed
 * SSID is worked out inside setWifiInfo, so setQuavivel must be called first for the record's name
 * to be used.
 */
package com.bw.tencent.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bw.tencent.manager.NetworkCheckState;
import com.bw.tencent.wifi.LoginState;
import com.bw.tencent.wifi.WifiState;

public class QuaviVelInfo {
	private static final String TAG = QuaviVelInfo.class.getName();
	private WifiInfo wifiInfo = null;
	private QuaviVel quavivel = null;
	private String myssid = null;
	private Context context=null;
	private LoginState loginState = null;
	private NetworkCheckState networkCheckState = null;
	private WifiState wifiState = null;
	public QuaviVelInfo(Context context){
		this.context=context;
	}
	/**
	 * When a record is set and the SSID is non-null, the displayed name is the record's name;
	 * otherwise it is the raw SSID. A null info clears both.
	 */
	public void setWifiInfo(WifiInfo info) {
		if (info == null) {
			myssid = null;
			wifiInfo = null;
		} else {
			this.wifiInfo = info;
			if ((quavivel != null) && (info.getSSID() != null)) {
				myssid = quavivel.getName();
			} else {
				myssid = info.getSSID();
			}
		}
	}

	public void setQuavivel(QuaviVel fw) {
		this.quavivel = fw;
	}
	public QuaviVel getQuavivel(){
		return this.quavivel;
	}
	public String getSSID() {
		return myssid;
	}
	/**
	 * Gives the platform SSID whether or not a record is set.
	 */
	public String getRealSSID(){
		return wifiInfo ==null?null:wifiInfo.getSSID();
	}
	public String getLinkSpeed() {
		return (wifiInfo== null)?"0M":wifiInfo.getLinkSpeed() + "M";
	}

	public String getRssi() {
		// Maps the RSSI in dBm to a level from 0 to 3 and returns it as text, or null when there
		// is no connection info.
		return wifiInfo== null?null:String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4));
	}

	public String toString() {
		
		return myssid + " " + this.quavivel + " " + this.wifiInfo;
	}

	/**
	 * Only drops the record. The displayed SSID keeps the record's name until setWifiInfo runs
	 * again.
	 */
	public void reset() {
		quavivel = null;
	}
	/**
	 * @return loginState （log验证结果）
	 */
	public LoginState getLoginState() {
		return loginState;
	}
	/**
	 * @return networkCheckState（验证网络结果） 
	 */
	public NetworkCheckState getNetworkCheckState() {
		return networkCheckState;
	}
	/**
	 * @return wifiState （wifi状态）
	 */
	public WifiState getWifiState() {
		return wifiState;
	}

	public void setLoginState(LoginState loginState) {
		this.loginState = loginState;
	}

	public void setNetworkCheckState(NetworkCheckState networkCheckState) {
		this.networkCheckState = networkCheckState;
	}

	public void setWifiState(WifiState wifiState) {
		this.wifiState = wifiState;
	}
}
