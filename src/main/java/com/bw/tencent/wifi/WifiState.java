/*
 * Pairs each WiFi state with an int code and a display text, which toString returns.
 */
package com.bw.tencent.wifi;

public enum WifiState {
	/**
	 * Codes do not follow declaration order (UNKNOWN is 4, DISABLING is 0), so ordinal() differs
	 * from getValue(); store and compare getValue().
	 */
	UNKNOWN("WiFi状态异常", 4), ENABLING("WiFi正在打开", 2), ENABLED("WiFi已经打开", 3), DISABLING("WiFi正在关闭", 0), DISABLED("WiFi已经关闭", 1);
	private int value;
	private String detail;

	private WifiState(String detail, int value) {
		this.detail = detail;
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public String getDetail() {
		return this.detail;
	}

	public String toString() {
		return this.detail;
	}

	/**
	 * Any code outside 0–4 yields UNKNOWN.
	 */
	static public WifiState valueOf(int value) {
		WifiState s = WifiState.UNKNOWN;
		switch (value) {
		case 0:
			s = WifiState.DISABLING;
			break;
		case 1:
			s = WifiState.DISABLED;
			break;
		case 2:
			s = WifiState.ENABLING;
			break;
		case 3:
			s = WifiState.ENABLED;
			break;
		case 4:
			s = WifiState.UNKNOWN;
			break;
		default:
			s = WifiState.UNKNOWN;
			break;
		}
		return s;
	}
}
