/*
 * Holds a cardId string and the int fields status and loginCode; the ints read 0 and cardId null
 * until their setters run.
 */
package com.quavivel.proto.req;

public class LoginRes {

	private String cardId;

	private int status;

	private int loginCode;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(int loginCode) {
		this.loginCode = loginCode;
	}
}
