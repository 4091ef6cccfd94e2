/*
 * Request 608 on WftReq carrying the strings mobile, uid and verifyNum plus the doubles jd and wd.
 * The binding test expects the service to receive it, with the device position, after the entered
 * code is submitted.
 */
package com.quavivel.proto.req;

public class WIFI_608Req extends WftReq {

	private String mobile;

	private String uid;

	private String verifyNum;

	private double jd;

	private double wd;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVerifyNum() {
		return verifyNum;
	}

	public void setVerifyNum(String verifyNum) {
		this.verifyNum = verifyNum;
	}

	public double getJd() {
		return jd;
	}

	public void setJd(double jd) {
		this.jd = jd;
	}

	public double getWd() {
		return wd;
	}

	public void setWd(double wd) {
		this.wd = wd;
	}
}
