/*
 * Picks an Agent for a numeric operator code through AgentFactoryImpl and runs its login or
 * logout, returning that agent's result or ERR_NO_AGENT_FOUND. Each call overwrites the static
 * agent field, so it holds whichever agent the latest call built.
 */
package com.bw.tencent.agent;

import android.content.Context;

import com.bw.tencent.Location;
import com.bw.tencent.agent.ct.AgentFactoryImpl;
import com.bw.tencent.util.AP;
import com.bw.tencent.util.Logger;

public class AgentManager {

    private static final String TAG = "AgentManager";
    public static final int ERR_NO_AGENT_FOUND = 9003;
    public static Agent agent=null;

    public static int login(AP ap, Account account,Context context) {
    	Logger.i(TAG, "in  AgentManager login");
        AgentFactory agentFactory = new AgentFactoryImpl();
        agent = agentFactory.getAgent(ap.getCarrier().getValue(), Location.LOCATION);
        return agent != null ? agent.login(account) : ERR_NO_AGENT_FOUND;
    }

    public static int logout(String apNo, String logoutUrl) {
        AgentFactory agentFactory = new AgentFactoryImpl();
        // Integer.parseInt throws NumberFormatException if apNo is null or not a number. A null or
        // empty logoutUrl also yields ERR_NO_AGENT_FOUND, even when an agent was found.
        agent = agentFactory.getAgent(Integer.parseInt(apNo), Location.LOCATION);

        Logger.i(TAG, agent + " 605 after send logout request："+logoutUrl);
        return (agent != null && logoutUrl != null && !"".equals(logoutUrl)) ? agent.logout(logoutUrl) : ERR_NO_AGENT_FOUND;
    }
}
