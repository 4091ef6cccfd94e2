/*
 * Agent backed by one PortalLoginClient per instance, to which login, logout and getLogoutUrl
 * forward.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.agent.Account;
import com.bw.tencent.agent.BaseAgent;

public class ChinaUnicomAgent2 extends BaseAgent {

    private PortalLoginClient delegate = null;

    public ChinaUnicomAgent2() {
        delegate = new PortalLoginClient();
    }

    @Override
    public int login(Account account) {
    	System.out.println("====in ChinaUnicomAgent2 =====");
    	// Dereferences account, so a null account throws NullPointerException here before any
    	// request is made.
    	System.out.println("===========账号0："+account.getDomain()+account.getAccount());
        return delegate.login(account, TEST_URL);
    }

    @Override
    public int logout(String logoutUrl) {
        // The logoutUrl argument is not passed on; delegate.logout() takes no URL.
        return delegate.logout();
    }

    @Override
    public String getLogoutUrl() {
        return delegate.getLogoutUrl();
    }

}
