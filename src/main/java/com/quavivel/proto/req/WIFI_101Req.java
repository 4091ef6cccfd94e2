/*
 * Request message that adds string fields and two double fields to WftReq as plain properties.
 * Each getter returns what the matching setter stored, with no checks or conversion, and unset
 * strings stay null.
 */
package com.quavivel.proto.req;

public class WIFI_101Req extends WftReq {

	private String pf;
	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	private String lsid;

	public String getLsid() {
		return lsid;
	}

	public void setLsid(String lsid) {
		this.lsid = lsid;
	}

	private String openKey;

	public String getOpenKey() {
		return openKey;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	private String appId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Primitive double, as is jd, so it reads 0.0 until set and can never be null.
	 */
	private double wd;

	public double getWd() {
		return wd;
	}

	public void setWd(double wd) {
		this.wd = wd;
	}

	private double jd;

	public double getJd() {
		return jd;
	}

	public void setJd(double jd) {
		this.jd = jd;
	}

	private String openId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

}
