/*
 * Holds one AP and a list of LoginRes entries.
 */
package com.quavivel.proto.req;

import java.util.ArrayList;
import java.util.List;

public class LoginResourceResult {

	private AP ap;

	private List<LoginRes> loginResList = new ArrayList<LoginRes>();

	public AP getAp() {
		return ap;
	}

	public void setAp(AP ap) {
		this.ap = ap;
	}

	public List<LoginRes> getLoginResList() {
		return loginResList;
	}

	/**
	 * Copies the given elements into the list this object already holds, rather than storing the
	 * caller's list. A null argument leaves the list empty.
	 */
	public void setLoginResList(List<LoginRes> loginResList) {
		this.loginResList.clear();
		if (loginResList != null) {
			this.loginResList.addAll(loginResList);
		}
	}

}
