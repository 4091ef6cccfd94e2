/*
 * Uploads a batch of records for the current user in one request and reports 0 on success or -1 on
 * failure. When a first attempt fails, every record is written to the local database through
 * DBManager.insertLoginLog so the data is kept for a later upload.
 */
package com.bw.tencent.task;

import android.content.Context;

import com.bw.tencent.Host;
import com.bw.tencent.WftSDK;
import com.bw.tencent.db.DBManager;
import com.bw.tencent.util.Logger;
import com.bw.tencent.util.SystemUtil;
import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.req.UploadInfo;
import com.quavivel.proto.req.WIFI_611Req;
import com.quavivel.proto.resp.WIFI_611Model;

import java.util.List;
import java.util.Vector;

public class BwUploadDataTask extends BwBaseTask {

	public interface UploadDataTaskListener {
		void onFinished(int result);
	}
	private WIFI_611Model wifi611Response;
	private List<UploadInfo> uploadInfoList = new Vector<UploadInfo>();
	/**
	 * When false, a failed upload leaves the database unchanged.
	 */
	private boolean isFirstUpLoad = true;
	private UploadDataTaskListener mTaskListener;

	public BwUploadDataTask(Context mContext,List<UploadInfo> uploadInfoList,boolean isFirstUpLoad,UploadDataTaskListener taskListener) {
		super(mContext, false);
		mTaskListener = taskListener;
		this.isFirstUpLoad = isFirstUpLoad;
		this.uploadInfoList =uploadInfoList;
	}

	@Override
	protected String performTask(String... params) {
		WIFI_611Req r611 = new WIFI_611Req();
		r611.setUid(WftSDK.getInstance().getUserId());
		r611.setUploadInfoList(uploadInfoList);
		// There is no try here: an exception from sending or decoding goes to BwBaseTask, which
		// returns "-1" without saving the records.
		String result = SystemUtil.sendHttpRequest(HttpWrapUtils.encodeObject(r611).toString(), Host.WIFI611_URL, mContext);
		wifi611Response = HttpWrapUtils.decodeObject(result, WIFI_611Model.class);
		// A missing reply and a non-zero result code both count as failure; for example, a batch
		// of three records that gets result 5 back inserts three rows when isFirstUpLoad is true
		// and returns "-1".
		if (wifi611Response == null || wifi611Response.getResult() != 0) {
			if (isFirstUpLoad){
				Logger.i("BwUploadDataTask", "Upload failed, will try later.");
				for (int i=0; i<uploadInfoList.size(); i++) {
					UploadInfo uplodadInfo = uploadInfoList.get(i);
					DBManager.insertLoginLog(uplodadInfo.getUid(), uplodadInfo.getLsid(), uplodadInfo.getCsid(), uplodadInfo.getTag(), uplodadInfo.getData());
				}
			}
			return String.valueOf(-1);
		}
		return String.valueOf(0);
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			mTaskListener.onFinished(Integer.valueOf(result));
		}
	}
}
