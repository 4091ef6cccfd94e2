/*
 * Two string fields, info and detail, with plain accessors; both read null until set.
 */
package com.quavivel.proto.req;

public class LoginStatus {

	private String info;

	private String detail;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
