/*
 * Request message that carries a uid and a list of UploadInfo entries, held in one Vector the
 * request owns.
 */
package com.quavivel.proto.req;

import java.util.List;
import java.util.Vector;

public class WIFI_611Req extends WftReq {

	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	private final List<UploadInfo> uploadInfoList = new Vector<UploadInfo>();

	public List<UploadInfo> getUploadInfoList() {
		return uploadInfoList;
	}

	/**
	 * Clears the held list, then copies the given elements in; null leaves the list empty.
	 */
	public void setUploadInfoList(List<UploadInfo> uploadInfoList) {
		this.uploadInfoList.clear();
		if (uploadInfoList != null) {
			this.uploadInfoList.addAll(uploadInfoList);
		}
	}

}
