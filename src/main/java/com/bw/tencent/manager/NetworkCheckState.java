/*
 * Maps integer status codes to connectivity-check outcomes, each carrying a display text that
 * toString returns; NORMAL and FAILURE share the same text.
 */
package com.bw.tencent.manager;

public enum NetworkCheckState {

	NORMAL("未上线", 0),
	ONLINE("已上线", 1),
	FAILURE("未上线", 2),
	TIMEOUT("超时", 3);
	private String detail;
	private int value;

	/**
	 * Codes outside 0 to 3 fall back to NORMAL, so valueOf(7) returns NORMAL rather than throwing.
	 */
	public static NetworkCheckState valueOf(int value) {
		NetworkCheckState invoice = NORMAL;
		switch (value) {
		case 0:
			invoice = NORMAL;
			break;
		case 1:
			invoice = ONLINE;
			break;
		case 2:
			invoice = FAILURE;
			break;
		case 3:
			invoice = TIMEOUT;
			break;
		}
		return invoice;
	}

	private NetworkCheckState(String detail, int value) {
		this.detail = detail;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getDetail() {
		return detail;
	}

	@Override
	public String toString() {
		return detail;
	}
}
