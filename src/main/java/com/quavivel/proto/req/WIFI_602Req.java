/*
 * Request message that pairs a uid, a csid and a logout URL with a list of LoginResourceResult
 * entries.
 */
package com.quavivel.proto.req;

import java.util.List;
import java.util.Vector;

public final class WIFI_602Req extends WftReq {

	private String logoutUrl;

	private String uid;

	public String getLogoutUrl() {
		return logoutUrl;
	}

	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Final Vector created once. getLogResList returns this same instance, so callers that add to
	 * it change the request directly.
	 */
	private final List<LoginResourceResult> logResList=new Vector<LoginResourceResult>();

	private String csid;

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public List<LoginResourceResult> getLogResList() {
		return logResList;
	}

	/**
	 * Replaces the contents in place: it clears the list, then copies the argument in. A null
	 * argument leaves the list empty.
	 */
	public void setLogResList(List<LoginResourceResult> logResourceList) {
		logResList.clear();
		if (logResourceList != null) {
			logResList.addAll(logResourceList);
		}
	}
}
