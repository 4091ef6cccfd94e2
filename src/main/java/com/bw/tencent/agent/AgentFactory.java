package com.bw.tencent.agent;

public interface AgentFactory {
	/**
	 * 
	 * @param apNo 运营商
	 * @param province 省份
	 */
	Agent getAgent(int apNo, String province);
}
