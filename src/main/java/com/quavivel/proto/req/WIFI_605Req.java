/*
 * Request 605 on WftReq carrying three strings, uid, lsid and csid, through plain accessors; each
 * stays null until its setter runs.
 */
package com.quavivel.proto.req;

public class WIFI_605Req extends WftReq {

	private String uid;

	private String lsid;

	private String csid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLsid() {
		return lsid;
	}

	public void setLsid(String lsid) {
		this.lsid = lsid;
	}

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}
}
