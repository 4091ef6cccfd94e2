/*
 * Bean of five strings (uid, lsid, csid, tag and data), each with a plain getter and setter;
 * nothing is checked, and any field never set reads null.
 */
package com.quavivel.proto.req;

public class UploadInfo {

	private String uid;

	private String lsid;

	private String csid;

	private String tag;

	private String data;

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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
