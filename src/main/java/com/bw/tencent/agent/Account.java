package com.bw.tencent.agent;

/**
 * A carrier account that an agent logs in with. type is the carrier's number (1 cmcc, 3 chinanet,
 * 4 bwlan); domain is the account's province.
 */
public class Account {
	private int type;
	private final String account;
	private final String password;
	private final String domain;

	/**
	 * The last argument is taken as the callers give it; no agent reads it.
	 */
	public Account(int type, String account, String password, String domain, int flag) {
		this.type = type;
		this.account = account;
		this.password = password;
		this.domain = domain;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getDomain() {
		return domain;
	}
}
