/*
 * Four strings, id, cno, cpwd and cprovince, stored exactly as set with no validation; each getter
 * returns null until its setter has run.
 */
package com.quavivel.proto.resp;

/**
 * A carrier account under an AP: card id, account, password, province.
 */
public class Res {

	private String id;

	private String cno;

	/**
	 * Held as plain text and returned unchanged by getCpwd.
	 */
	private String cpwd;

	private String cprovince;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCno() {
		return cno;
	}

	public void setCno(String cno) {
		this.cno = cno;
	}

	public String getCpwd() {
		return cpwd;
	}

	public void setCpwd(String cpwd) {
		this.cpwd = cpwd;
	}

	public String getCprovince() {
		return cprovince;
	}

	public void setCprovince(String cprovince) {
		this.cprovince = cprovince;
	}
}
