/*
 * Plain bean for one entry of the apList in WIFI_601Req: ssid, mac, password, signal and
 * cipherType behind getters and setters that check nothing, so unset strings stay null and unset
 * ints 0.
 */
package com.quavivel.proto.req;

public class AP {

	private String ssid;

	private String mac;

	private String password;

	private int signal;

	private int cipherType;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public int getCipherType() {
		return cipherType;
	}

	public void setCipherType(int cipherType) {
		this.cipherType = cipherType;
	}
}
