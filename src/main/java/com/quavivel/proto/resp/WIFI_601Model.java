/*
 * Response 601 on WftResp: the strings banace and csid plus a list of APRes entries, held by
 * reference.
 */
package com.quavivel.proto.resp;

import java.util.List;

/**
 * Response message 601; banace is the balance in minutes.
 */
public class WIFI_601Model extends WftResp {

	private String banace;

	private String csid;

	/**
	 * Null until set; the setter keeps the list passed in.
	 */
	private List<APRes> apList;

	public String getBanace() {
		return banace;
	}

	public void setBanace(String banace) {
		this.banace = banace;
	}

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public List<APRes> getApList() {
		return apList;
	}

	public void setApList(List<APRes> apList) {
		this.apList = apList;
	}
}
