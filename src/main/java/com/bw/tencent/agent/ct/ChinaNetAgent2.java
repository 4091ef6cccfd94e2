/*
 * Agent that forwards every call to its own ChinaNetPortal, created in the constructor. login also
 * passes BaseAgent's TEST_URL along with the account.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.agent.Account;
import com.bw.tencent.agent.BaseAgent;

public class ChinaNetAgent2 extends BaseAgent{
	private ChinaNetPortal delegate = null;

	public ChinaNetAgent2(){
		delegate = new ChinaNetPortal();
	}
	
	/**
	 * 登录
	 * @param account 账号
	 */
	@Override
	public int login(Account account) {
		System.out.println("====in ChinaNetAgent2 =====");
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
