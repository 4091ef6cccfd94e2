/*
 * Pairs each network connection state with an int code from 0 to 10 and a display text, which
 * toString returns in place of the constant name.
 */
package com.bw.tencent.wifi;

public enum NetworkState {
	UNKNOWN("未知", 0), AUTHENTICATING("正在鉴权", 1), CONNECTING("正在连接", 2), DISCONNECTING("正在断开连接", 3), FAILED("连接失败", 4), IDLE("准备开始数据连接",
			5), OBTAINING_IPADDR("正在获取IP地址", 6), SCANNING("正在扫描网络", 7), SUSPENDED("通讯暂停", 8), CONNECTED("已连接", 9), DISCONNECTED("已断开连接", 10);

	private int value;
	private String detail;

	private NetworkState(String detail, int value) {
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
	 * Overloads the built-in valueOf(String) to turn a code back into a state, e.g. 6 gives
	 * OBTAINING_IPADDR; any code outside 0–10, such as -1 or 11, gives UNKNOWN, so this method
	 * never returns null.
	 */
	static public NetworkState valueOf(int value) {
		NetworkState s = NetworkState.UNKNOWN;
		switch (value) {
		case 0:
			s = NetworkState.UNKNOWN;
			break;
		case 1:
			s = NetworkState.AUTHENTICATING;
			break;
		case 2:
			s = NetworkState.CONNECTING;
			break;
		case 3:
			s = NetworkState.DISCONNECTING;
			break;
		case 4:
			s = NetworkState.FAILED;
			break;
		case 5:
			s = NetworkState.IDLE;
			break;
		case 6:
			s = NetworkState.OBTAINING_IPADDR;
			break;
		case 7:
			s = NetworkState.SCANNING;
			break;
		case 8:
			s = NetworkState.SUSPENDED;
			break;
		case 9:
			s = NetworkState.CONNECTED;
			break;
		case 10:
			s = NetworkState.DISCONNECTED;
			break;
		default:
			s = NetworkState.UNKNOWN;
			break;
		}
		return s;
	}
}
