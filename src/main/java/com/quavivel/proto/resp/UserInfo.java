/*
 * Holds user account values as package-private fields with public accessors and no validation.
 * Boxed and String fields stay null until set.
 */
package com.quavivel.proto.resp;

public final class UserInfo {

	/**
	 * These are the possible values for status. Because status is a primitive int, an object that
	 * was never given a status reports 0, which equals STATUS_UNREGISTER.
	 */
	public static final int STATUS_UNREGISTER=0;
	public static final int STATUS_UNBOUND=1;
	public static final int STATUS_UNVERIFIED=2;
	public static final int STATUS_REGISTERED=3;

	/**
	 * Boxed Integer, as is coin, so it can be null when no value was set, unlike status and
	 * mscount.
	 */
	Integer mvalue;

	public Integer getMvalue() {
		return mvalue;
	}

	public void setMvalue(Integer mvalue) {
		this.mvalue = mvalue;
	}

	Integer coin;

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	String tvalue;

	public String getTvalue() {
		return tvalue;
	}

	public void setTvalue(String tvalue) {
		this.tvalue = tvalue;
	}

	String vetime;

	public String getVetime() {
		return vetime;
	}

	public void setVetime(String vetime) {
		this.vetime = vetime;
	}

	String note;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	String mobileNo;

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	
	String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	int mscount;

	public int getMscount() {
		return mscount;
	}

	public void setMscount(int mscount) {
		this.mscount = mscount;
	}
	
	String svalue;

	public String getSvalue() {
		return svalue;
	}

	public void setSvalue(String svalue) {
		this.svalue = svalue;
	}
}
