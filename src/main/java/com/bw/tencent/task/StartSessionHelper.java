/*
 * Asks SessionManager for a new session for the current user and the operator access points, and
 * saves the granted balance in the SDK singleton. It then passes the result code, message, csid
 * and access point list to the listener. The request runs on the caller's thread.
 */
package com.bw.tencent.task;

import android.app.Activity;
import android.content.Context;

import com.bw.tencent.WftSDK;
import com.bw.tencent.manager.SessionManager;
import com.bw.tencent.util.Logger;
import com.quavivel.proto.resp.APRes;
import com.quavivel.proto.resp.WIFI_601Model;

import java.util.List;

public class StartSessionHelper {
	private static final String TAG = "StartSessionHelper";

	private SessionStartResultListener sessionStartResultListener;

	public StartSessionHelper(SessionStartResultListener sessionStartResultListener) {
		this.sessionStartResultListener = sessionStartResultListener;
	}

	public interface SessionStartResultListener {
		void onSessionStart(int result, String msg, String csid, List<APRes> apResList);
	}

	public void startSession(Activity activity) {
		Context context = activity.getApplicationContext();

		doStartSession(context);
	}

	private void doStartSession(Context context) {
		Logger.d(TAG, "All ready, call SessionManager.startSession().");
		WIFI_601Model m601 = SessionManager.getDefault().startSession(context, WftSDK.getInstance().getUserId(), 
				WftSDK.getInstance().getOperatorAP());
		if (m601 != null) {
			// The balance text is parsed and multiplied by 60 000 before storing, so "30" becomes
			// 1 800 000.
			WftSDK.getInstance().setBalance(Integer.valueOf(m601.getBanace()) * 60 * 1000);
			sessionStartResultListener.onSessionStart(m601.getResult(), m601.getMsg(), m601.getCsid(), m601.getApList());
		} else {
			// With no reply, the listener gets -1 and null for every other argument.
			sessionStartResultListener.onSessionStart(-1,null,null ,null);
		}
	}

}
