/*
 * Runs AgentManager.logout in the background and passes its integer code to the listener, which
 * can compare it with SUCCESS.
 */
package com.bw.tencent.task;

import android.content.Context;

import com.bw.tencent.agent.AgentManager;

public class BwLogoutTask extends BwBaseTask {
	
	public static final int SUCCESS = 1;

	public interface LogoutTaskListener {
		void onFinished(int result);
	}
	
	final LogoutTaskListener mTaskListener;

	public BwLogoutTask(Context context, boolean uiRequired, LogoutTaskListener taskListener) {
		super(context, uiRequired);
		
		mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		publishProgress("正在退出，请稍候…");
		// execute must be given two strings; with fewer, the index throws, BwBaseTask turns that
		// into "-1" and the listener receives -1.
		int logoutResult = AgentManager.logout(params[0], params[1]);
		return String.valueOf(logoutResult);
	}
	
	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			mTaskListener.onFinished(Integer.valueOf(result));
		}
	}
}
