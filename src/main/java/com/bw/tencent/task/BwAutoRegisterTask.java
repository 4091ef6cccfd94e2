/*
 * Sends an auto-register request built from the credentials held by the SDK singleton and the
 * device location, without a progress dialog. performTask runs through BwBaseTask.doInBackground
 * on a background thread, fills the request, posts it and keeps the decoded reply in a field.
 * onTaskFinished then runs on the UI thread and hands that same reply to the listener.
 */
package com.bw.tencent.task;

import android.content.Context;
import android.location.Location;

import com.bw.tencent.Host;
import com.bw.tencent.WftSDK;
import com.bw.tencent.util.MobileUtils;
import com.bw.tencent.util.SystemUtil;
import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.req.WIFI_101Req;
import com.quavivel.proto.resp.WIFI_101Model;

public class BwAutoRegisterTask extends BwBaseTask {

	String TAG = "BwAutoRegisterTask";
	private String FAIL = "-1";
	private Context mCon;
	
	/**
	 * Written in the background by performTask and read afterwards in onTaskFinished. It stays
	 * null when credentials are missing, the request throws or the reply cannot be decoded, so the
	 * listener must handle a null model.
	 */
	private WIFI_101Model wifi101Response;

	public interface AutoRegisterTaskListener {
		void onFinished(WIFI_101Model model);
	}

	final AutoRegisterTaskListener mTaskListener;

	public BwAutoRegisterTask(Context context, AutoRegisterTaskListener taskListener) {
		super(context, false);
		this.mCon = context;
		mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		String pResult = FAIL;

		try {
			Location loc = MobileUtils.getUserLocation(mCon);
			WIFI_101Req r101 = new WIFI_101Req();

			String openId = WftSDK.getInstance().getOpenId();
			String openKey = WftSDK.getInstance().getOpenKey();
			String appId = WftSDK.getInstance().getAppId();
			String pf = WftSDK.getInstance().getPf();
			String lsid = WftSDK.getInstance().getLsid();

			// Any of these four missing ends the task with "-1" before a request is sent; lsid
			// alone is optional and is set only when present.
			if (openId == null || openKey == null || appId == null || pf == null) {
				return FAIL;
			}

			if (lsid != null) {
				r101.setLsid(lsid);
			}
			r101.setOpenId(openId);
			r101.setOpenKey(openKey);
			r101.setAppId(appId);
			r101.setPf(pf);

			if (loc != null) {
				// Jd (经度) takes the longitude and Wd (纬度) the latitude, as in BwLoginTask.
				r101.setJd(loc.getLongitude());
				r101.setWd(loc.getLatitude());
			}

			String url = Host.WIFI101_URL;
			String resultJson = SystemUtil.sendHttpRequest(HttpWrapUtils.encodeObject(r101).toString(), url, this.mContext);
			wifi101Response = HttpWrapUtils.decodeObject(resultJson, WIFI_101Model.class);
			if (wifi101Response != null) {
				pResult = String.valueOf(wifi101Response.getResult());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pResult;
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			mTaskListener.onFinished(wifi101Response);
		}
	}
}
