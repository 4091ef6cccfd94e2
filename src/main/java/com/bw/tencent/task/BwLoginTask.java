/*
 * Binds a mobile number to the current user by sending it with a verification code and, when
 * known, the device location. The user id and location are read in the constructor, on the thread
 * that creates the task, while the request runs in performTask. The listener gets the numeric
 * result code together with the decoded reply.
 */
package com.bw.tencent.task;

import android.content.Context;
import android.location.Location;

import com.bw.tencent.Host;
import com.bw.tencent.WftSDK;
import com.bw.tencent.util.MobileUtils;
import com.bw.tencent.util.SystemUtil;
import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.req.WIFI_608Req;
import com.quavivel.proto.resp.WIFI_608Model;

public class BwLoginTask extends BwBaseTask {
	String TAG = "BwLoginTask";
	private String FAIL = "-1";

	public interface LoginTaskListener {
		public void onFinished(int result, WIFI_608Model wifi608Response);
	}

	private WIFI_608Model wifi608Response;
	private String verifyNum;
	private String uid;
	/**
	 * Mirrors uiRequired, so the progress message is posted only when a dialog exists.
	 */
	private boolean showBar = true;
	private String mobile;
	private Location loc;

	final LoginTaskListener mTaskListener;

	public BwLoginTask(Context context, boolean uiRequired, String mobile, String verifyNum, LoginTaskListener taskListener) {
		super(context, uiRequired);

		this.mobile = mobile;
		this.verifyNum = verifyNum;
		this.showBar = uiRequired;
		this.uid = WftSDK.getInstance().getUserId();
		this.loc = MobileUtils.getUserLocation(context);

		mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		String pResult = FAIL;

		if (showBar) {
			publishProgress("绑定中,请稍候...");
		}

		// A missing mobile number, code or user id ends the task with -1 and a null reply without
		// contacting the server.
		if (mobile == null || verifyNum == null || uid == null) {
			return FAIL;
		}

		try {
			WIFI_608Req pRequest = new WIFI_608Req();
			pRequest.setMobile(mobile);
			pRequest.setUid(uid);
			pRequest.setVerifyNum(verifyNum);

			if (loc != null) {
				pRequest.setJd(loc.getLongitude());
				pRequest.setWd(loc.getLatitude());
			}
			String resultJson = SystemUtil.sendHttpRequest(HttpWrapUtils.encodeObject(pRequest).toString(), Host.WIFI608_URL, this.mContext);
			wifi608Response = HttpWrapUtils.decodeObject(resultJson, WIFI_608Model.class);
			if (wifi608Response != null) {
				pResult = String.valueOf(wifi608Response.getResult());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pResult;
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			// result is either "-1" or the reply's result code as text, so every failure path
			// above reaches the listener as -1.
			mTaskListener.onFinished(Integer.valueOf(result), wifi608Response);
		}
	}
}
