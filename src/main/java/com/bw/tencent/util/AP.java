/*
 * Holds the data for one Wi-Fi access point: SSID, BSSID, password, signal, carrier and a cipher
 * type. The constructors that take a capabilities string derive the cipher type from it. The
 * static getCarrier maps an SSID name to a Carrier on its own, without needing an instance.
 */
package com.bw.tencent.util;

import android.net.wifi.ScanResult;

public class AP {
	private String ssid;
	private String bssid;
	private String password;
	private int signal;

	private Carrier carrier;
	/**
	 * Stays -1 when capabilities are null or empty and with the no-argument constructor, which
	 * also leaves carrier null.
	 */
	private int cipherType = -1;

	public AP() {

	}

	/**
	 * 
	 * @param ssid
	 * @param capabilities
	 * @param password
	 * @param bssid
	 * @param signal
	 * @param carrier
	 */
	public AP(String ssid, String capabilities, String password, String bssid,
			int signal, Carrier carrier) {
		this.ssid = ssid;
		this.password = password;
		this.bssid = bssid;
		this.signal = signal;
		this.carrier = carrier;

		checkCipherType(capabilities);
	}

	public AP(ScanResult r) {
		// Takes the raw scan level as signal, with no password and carrier UNKNOWN.
		this(r.SSID, r.capabilities, null, r.BSSID, r.level, Carrier.UNKNOWN);
	}

	/**
	 * "wep" is checked before "wpa", case-insensitively. "[WPA2-PSK-CCMP][ESS]" gives 1,
	 * "[WEP][ESS]" gives 2, "[ESS]" gives 0, and null or empty leaves the value unchanged.
	 */
	private void checkCipherType(String capabilities) {
		if (null == capabilities || capabilities.length() < 1)
			return;
		if (capabilities.toLowerCase().indexOf("wep") != -1) {
			cipherType = 2;
		} else if (capabilities.toLowerCase().indexOf("wpa") != -1) {
			cipherType = 1;
		} else {
			cipherType = 0;
		}
	}

	/**
	 * 
	 * @param ssid
	 * @return
	 */
	public static Carrier getCarrier(String ssid) {
		Carrier carrier;

		if (ssid == null) {
			carrier = Carrier.UNKNOWN;
		} else {
			// Lowercased and trimmed, so " CMCC " still maps to CHINAMOBILE; any unmatched name
			// gives UNKNOWN.
			ssid = ssid.toLowerCase().trim();

			if ("cmcc".equals(ssid)) {
				carrier = Carrier.CHINAMOBILE;
			} else if ("chinanet".equals(ssid)) {
				carrier = Carrier.CHINANET;
			} else if ("bwlan".equals(ssid)) {
				carrier = Carrier.BWLAN;
			} else {
				carrier = Carrier.UNKNOWN;
			}
		}

		return carrier;
	}

	public String getSsid() {
		return ssid;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setCarrier(Carrier carrier) {
		this.carrier = carrier;
	}

	public String getBssid() {
		return bssid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Carrier getCarrier() {
		return carrier;
	}

	public int getCipherType() {
		return cipherType;
	}

	public void setCipherType(int cipherType) {
		this.cipherType = cipherType;
	}

	@Override
	public String toString() {
		return "AP [ssid=" + ssid + ", bssid=" + bssid + ", password="
				+ password + ", signal=" + signal + ", carrier=" + carrier
				+ "]";
	}

}
