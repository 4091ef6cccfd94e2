/*
 * Pairs one AP with the Res entries listed under it. ap starts as a new AP, so getAp is non-null
 * until setAp is given null.
 */
package com.quavivel.proto.resp;

import com.quavivel.proto.req.AP;

import java.util.List;
import java.util.Vector;

public final class APRes {

	private AP ap = new AP();// AP

	private final List<Res> resList=new Vector<Res>();// Resources under the AP

	public void setAp(AP ap) {
		this.ap = ap;
	}

	public AP getAp() {
		return ap;
	}

	public List<Res> getResList() {
		return resList;
	}

	/**
	 * Copies into the held Vector instead of keeping the caller's list. Null leaves it empty.
	 */
	public void setResList(List<Res> resList) {
		this.resList.clear();
		if (resList != null) {
			this.resList.addAll(resList);
		}
	}
}
