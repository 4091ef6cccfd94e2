/*
 * Pairs each login outcome with an int code and a display text; toString gives the text, and
 * valueOf(int) maps a code back, sending any code other than 0 or 1 to FAILURE.
 */
package com.bw.tencent.wifi;

public enum LoginState {
	FAILURE("登录失败", 0), SUCCESS("登录成功", 1);

	private int value;
	private String detail;

	private LoginState(String detail, int value) {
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

	static public LoginState valueOf(int value) {
		LoginState s = LoginState.FAILURE;
		switch (value) {
		case 0:
			s = LoginState.FAILURE;
			break;
		case 1:
			s = LoginState.SUCCESS;
			break;
		default:
			s = LoginState.FAILURE;
			break;
		}
		return s;
	}
}
