/*
 * Fields of response 101 on WftResp: uid, lsid, an int status, mobile, nickName, balance and
 * instructions. All are plain fields with no logic, so nothing here derives or checks one value
 * from another.
 */
package com.quavivel.proto.resp;

/**
 * Response message 101; status 1 means a mobile is bound, balance is in minutes.
 */
public class WIFI_101Model extends WftResp {

	private String uid;

	private String lsid;

	/**
	 * An int, so a status never set reads 0 rather than null.
	 */
	private int status;

	private String mobile;

	private String nickName;

	/**
	 * Kept as a string, not a number; any arithmetic on it needs a parse by the caller.
	 */
	private String balance;

	private String instructions;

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
}
