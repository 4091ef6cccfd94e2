package com.bw.tencent.agent;

/**
 * 所有Agent的接口
 */
public interface Agent {
	/**
	 * 登录
	 * @param account 账号
	 */
	int login(Account account);
	/**
	 * 注销
	 */
	int logout(String logoutUrl);

	/**
	 * 返回注销地址
	 * @return 注销地址
	 */
	String getLogoutUrl();
}
