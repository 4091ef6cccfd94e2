/*
 * Maps operator code 1, 2, 3 or 4 to a new ChinaMobileAgent2, ChinaUnicomAgent2, ChinaNetAgent2 or
 * BwlanAgent. Any other code gives null, and province is not used.
 */
package com.bw.tencent.agent.ct;

import com.bw.tencent.agent.Agent;
import com.bw.tencent.agent.AgentFactory;

/**
 * 根据运营商编号创建对应的代理对象
 */
public class AgentFactoryImpl implements AgentFactory{

	@Override
	public Agent getAgent(int apNo, String province) {
		System.out.println("=====================apNo======================"+apNo);
		return 	apNo == 1 ? new ChinaMobileAgent2():
				apNo == 2 ? new ChinaUnicomAgent2(): 
				apNo == 3 ?new ChinaNetAgent2():apNo == 4 ?new BwlanAgent():
					null;			
	}

}
