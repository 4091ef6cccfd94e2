/*
 * Adapts ChinaMobilePortal to the Agent interface. Each instance owns one portal object made in
 * the constructor, and login, logout and getLogoutUrl forward to it, with login adding BaseAgent's
 * TEST_URL.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.agent.Account;
import com.bw.tencent.agent.BaseAgent;

public class ChinaMobileAgent2 extends BaseAgent {

	private ChinaMobilePortal delegate = null;

	public ChinaMobileAgent2(){
		delegate = new ChinaMobilePortal();
	}

	/**
	 * 登录
	 * @param account 账号
	 */
	@Override
	public int login(Account account) {
		System.out.println("====in ChinaMobileAgent2 =====");
		return delegate.login(account, TEST_URL);
	}

	@Override
	public int logout(String logoutUrl) {
		return delegate.logout(logoutUrl);
	}

	@Override
	public String getLogoutUrl() {
		return delegate.getLogoutUrl();
	}


}
