/*
 * Pairs each task outcome with an int code and a display text; toString yields the text rather
 * than the constant name.
 */
package com.bw.tencent.wifi;

public enum QuaviVelTaskResult {
	CANCELLED("已取消", 0), LOGINED("已登录", 1), ONLINED("已上线", 2), FAILURE("连接失败", 3);

	private int value;
	private String detail;

	private QuaviVelTaskResult(String detail, int value) {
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
	 * Codes 0 to 3 map to their constants; any other code, e.g. 7, falls back to FAILURE rather
	 * than null.
	 */
	static public QuaviVelTaskResult valueOf(int value) {
		QuaviVelTaskResult s = QuaviVelTaskResult.FAILURE;
		switch (value) {
		case 0:
			s = QuaviVelTaskResult.CANCELLED;
			break;
		case 1:
			s = QuaviVelTaskResult.LOGINED;
			break;
		case 2:
			s = QuaviVelTaskResult.ONLINED;
			break;
		case 3:
			s = QuaviVelTaskResult.FAILURE;
			break;
		default:
			s = QuaviVelTaskResult.FAILURE;
			break;
		}
		return s;
	}
}
