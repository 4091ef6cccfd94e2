/*
 * Requests a verification code for a mobile number, showing a spinner dialog while the request
 * runs and passing the decoded reply, or null on failure, to the listener. The user id is not
 * stored in the task but must be the first argument to execute.
 */
package com.bw.tencent.task;

import android.content.Context;

import com.bw.tencent.Host;
import com.bw.tencent.util.SystemUtil;
import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.req.WIFI_610Req;
import com.quavivel.proto.resp.WIFI_610Model;

public class BwGetVerifyNumTask extends BwBaseTask {

	String TAG = "BwGetVerifyNumTask";
	private String FAIL = "-1";
	private WIFI_610Model wifi610Response;
	private String mobile;

	public interface GetVerifyNumTaskListener {
		void onFinished(WIFI_610Model model);
	}

	final GetVerifyNumTaskListener mTaskListener;

	public BwGetVerifyNumTask(Context context, String mobile, GetVerifyNumTaskListener taskListener) {
		super(context, true);
		this.mobile = mobile;
		mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		String pResult = FAIL;

		// Posted before the null check, so the dialog shows this message even when the task fails
		// at once.
		publishProgress("正在获取验证码...");

		if (mobile == null) {
			return FAIL;
		}

		try {
			WIFI_610Req pRequest = new WIFI_610Req();
			// Without an execute argument this index throws inside the try, and the task ends with
			// "-1" and a null model.
			pRequest.setUid(params[0]);
			pRequest.setMobile(mobile);

			String resultJson = SystemUtil.sendHttpRequest(HttpWrapUtils.encodeObject(pRequest).toString(), Host.WIFI610_URL, this.mContext);
			wifi610Response = HttpWrapUtils.decodeObject(resultJson, WIFI_610Model.class);
			if (wifi610Response != null) {
				pResult = String.valueOf(wifi610Response.getResult());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pResult;
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			mTaskListener.onFinished(wifi610Response);
		}
	}
}
