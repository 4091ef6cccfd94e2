/*
 * Ends a session on the server by sending the user id, lsid and csid. The listener gets 0 only
 * when the reply's result is 0, and -1 in every other case.
 */
package com.bw.tencent.task;

import android.content.Context;

import com.bw.tencent.Host;
import com.bw.tencent.util.SystemUtil;
import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.req.WIFI_605Req;
import com.quavivel.proto.resp.WIFI_605Model;

public class DisconnectTask extends BwBaseTask {

	public interface DisconnectTaskListener {
		void onFinished(int result);
	}

	String TAG = "DisconnectTask";
	private String SUCCESS = "0";
	private String FAIL = "-1";

	private WIFI_605Model wifi605Response;
	private Context context;
	private String lsid;
	private String uid;
	private String csid;
	/**
	 * Holds the same flag passed to BwBaseTask; the progress message is always posted but shows
	 * only when that flag created a dialog.
	 */
	boolean isShowPrograss;

	final DisconnectTaskListener mTaskListener;

	public DisconnectTask(Context context, String lsid, String csid, String uid, boolean haveProgress, DisconnectTaskListener taskListener) {
		super(context, haveProgress);

		this.context = context;
		this.lsid = lsid;
		this.csid = csid;
		this.uid = uid;
		this.isShowPrograss = haveProgress;

		mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		publishProgress("正在退出，请稍候…");
		try {
			// A null or empty csid fails at once without a request; uid and lsid are sent as
			// given, even if null.
			if (csid == null || csid.length() <= 0) {
				return FAIL;
			}

			WIFI_605Req pRequest = new WIFI_605Req();
			pRequest.setUid(uid);
			pRequest.setLsid(lsid);
			pRequest.setCsid(csid);
			String result = SystemUtil.sendHttpRequest(HttpWrapUtils.encodeObject(pRequest).toString(), Host.WIFI605_URL, context);
			wifi605Response = HttpWrapUtils.decodeObject(result, WIFI_605Model.class);
			// A reply that decodes but carries any non-zero code is treated the same as no reply.
			if (wifi605Response != null && wifi605Response.getResult() == 0) {
				return SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return FAIL;
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			mTaskListener.onFinished(Integer.valueOf(result));
		}
	}
}
