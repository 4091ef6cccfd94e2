/*
 * Request 610 on WftReq with two strings, uid and mobile, behind plain accessors.
 */
package com.quavivel.proto.req;

public class WIFI_610Req extends WftReq {

	private String uid;

	private String mobile;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
