/*
 * Request 601 built on WftReq: a list of AP entries, the doubles jd and wd, and the strings lsid,
 * uid and ip. The setter stores the given list itself, and jd and wd read 0.0 until set.
 */
package com.quavivel.proto.req;

import java.util.List;

public class WIFI_601Req extends WftReq {

	private List<AP> apList;

	private double jd;

	private double wd;

	private String lsid;

	private String uid;

	private String ip;

	public List<AP> getApList() {
		return apList;
	}

	public void setApList(List<AP> apList) {
		this.apList = apList;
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

	public String getLsid() {
		return lsid;
	}

	public void setLsid(String lsid) {
		this.lsid = lsid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
