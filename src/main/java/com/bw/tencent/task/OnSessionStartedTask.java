/*
 * Brings the device onto Wi-Fi for a session that has already been granted, then starts billing
 * for it. In the background it switches Wi-Fi on if needed and logs in to one of the given access
 * points through WiFiConnector using csid. On success it asks SessionManager to start billing with
 * the login results, and only when both steps succeed does it record the session in the SDK
 * singleton. The UI-thread callbacks then broadcast an online or failure result and report the
 * code to the listener.
 */
package com.bw.tencent.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bw.tencent.WftSDK;
import com.bw.tencent.agent.AgentManager;
import com.bw.tencent.manager.SessionManager;
import com.bw.tencent.manager.WiFiManager;
import com.bw.tencent.util.Action;
import com.bw.tencent.util.Logger;
import com.bw.tencent.wifi.QuaviVelTaskResult;
import com.quavivel.proto.req.LoginResourceResult;
import com.quavivel.proto.resp.APRes;
import com.quavivel.proto.resp.WIFI_602Model;

import java.util.List;
import java.util.Vector;

/**
 * Session开始后，计费开始
 */
public final class OnSessionStartedTask extends AsyncTask<String, String, Integer> {

	private static final String TAG = "OnSessionStartedTask";

	public static final int OK = 0;
	
	/** 连接AP失败(LoginToAP失败) */
	public static final int FAIL_LOGIN_AP = 2;
	
	/** 计费启动失败(WIFI602失败) */
	public static final int FAIL = 4;

	public interface OnSessionStartedTaskListener {
		void onTaskBegin();

		void onProgressUpdate(String progress);

		void onTaskEnd(int result);
	}

	final Context mContext;
	final String uid;
	final String lsid;
	final String csid;
	/**
	 * A copy of the caller's list, so later changes to that list do not affect the connection
	 * attempt.
	 */
	final Vector<APRes> apResList = new Vector<APRes>();
	/**
	 * Called from onPreExecute, onProgressUpdate and onPostExecute without a null check, so it
	 * must not be null.
	 */
	final OnSessionStartedTaskListener mTaskListener;

	public OnSessionStartedTask(Context context, String uid, String lsid, String csid, List<APRes> apResList,
			OnSessionStartedTaskListener taskListener) {
		mContext = context;
		this.uid = uid;
		this.lsid = lsid;
		this.csid = csid;
		mTaskListener = taskListener;

		this.apResList.clear();
		if (apResList != null) {
			this.apResList.addAll(apResList);
		}
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result;
		try {
			Logger.i(TAG , "登录前WiFi是否已打开 ：" + WiFiManager.getDefault().isOpen());
			if(!WiFiManager.getDefault().isOpen()) {
				WiFiManager.getDefault().open();
			}

			// LoginToAP
			WiFiConnector wiFiConnector = new WiFiConnector(apResList);
			// Taken before connecting so that spendTime covers both the access point login and
			// billing; for example, a start at 1000 ms with billing done at 4500 ms gives 3500.
			long sTime = System.currentTimeMillis();
			result = wiFiConnector.connect(mContext, csid);
			if (result != OK) {
				Logger.i(TAG , "登录WiFi接入点失败result = " + result);
				// Every non-zero connector result is reported as FAIL_LOGIN_AP after the
				// disconnect command is broadcast.
				mContext.sendBroadcast(new Intent(Action.DISCONNECT_CMD));
				return FAIL_LOGIN_AP;
			}

			// WIFI602
			if (newOnlined(wiFiConnector.getLoginResourceResultList())) {
				long eTime = System.currentTimeMillis();
				long spendTime = eTime-sTime;
				WftSDK.getInstance().setCsid(csid);
				WftSDK.getInstance().setSsid(wiFiConnector.getConnectedSsid());
				WftSDK.getInstance().setConnectedToAP(true);
				WftSDK.getInstance().setSpendTime(spendTime);
				
				return OK;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when billing does not return result 0 or when any step above throws.
		return FAIL;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mTaskListener.onTaskBegin();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		mTaskListener.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		// FAIL_LOGIN_AP and FAIL are broadcast as the same failure value, while the listener still
		// gets the exact code.
		if (result == OK) {
			mContext.sendBroadcast(new Intent(Action.QUAVIVEL_CONNECT_RESULT).putExtra(Action.EXTRA_QUAVIVEL_CONNECT_RESULT, QuaviVelTaskResult.ONLINED.getValue()));
		}else {
			mContext.sendBroadcast(new Intent(Action.QUAVIVEL_CONNECT_RESULT).putExtra(Action.EXTRA_QUAVIVEL_CONNECT_RESULT, QuaviVelTaskResult.FAILURE.getValue()));
		}
		mTaskListener.onTaskEnd(result);
	}

	private boolean newOnlined(List<LoginResourceResult> loginResList) throws Exception {
		Logger.i(TAG, "计费开始602");

		boolean isSuccess = false;
		// The logout URL is read from the static AgentManager.agent; if that is not set, the call
		// throws and doInBackground returns FAIL.
		WIFI_602Model m602 = SessionManager.getDefault().startBilling(mContext, uid, csid, loginResList, AgentManager.agent.getLogoutUrl());
		if (m602 != null && m602.getResult() == 0) {
			WftSDK.getInstance().setUserId(uid);
			WftSDK.getInstance().setLsid(lsid);
			WftSDK.getInstance().setCsid(csid);
			
			isSuccess = true;
		}

		return isSuccess;
	}
}
