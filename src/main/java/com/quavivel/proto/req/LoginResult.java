/*
 * Pairs a long ts with a list of LoginStatus entries; the list is held by reference and is null
 * until set.
 */
package com.quavivel.proto.req;

import java.util.List;

public class LoginResult {

	private long ts;

	private List<LoginStatus> statusList;

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public List<LoginStatus> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<LoginStatus> statusList) {
		this.statusList = statusList;
	}
}
