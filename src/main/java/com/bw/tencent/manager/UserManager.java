/*
 * After a login reply with result 0, stores the mobile number, marks the SDK logged in, copies
 * lsid and uid into WftSDK, and persists uid in the default shared preferences.
 */
package com.bw.tencent.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.bw.tencent.WftSDK;
import com.bw.tencent.util.SystemUtil;
import com.quavivel.proto.resp.WIFI_608Model;

public class UserManager {

	public static UserManager instance;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}


	public void doLoninProcess(WIFI_608Model m608,Context context,String mobile) {
		if (null != m608) {
			int result = m608.getResult();
			if (result == 0) {
				saveData(m608,context,mobile);
			}
		}
	}
	private void saveData(WIFI_608Model m608,Context context,String mobile) {
		// saveData is only reached from doLoninProcess with result 0, so the login flag below is
		// set only after a successful reply.
		if (m608 != null && m608.getResult() == 0) {
			WftSDK.getInstance().setMobile(mobile);
		}
		/**
		 * 登录成功后需更新SDK登录状态
		 */
		WftSDK.getInstance().setLoginSuccess(true);
		
		this.initLoginInfo(m608, context);
	}

	/* 设置Lsid和userId，并保存uid */
	public void initLoginInfo(WIFI_608Model m608,Context context) {
		if (m608 != null && m608.getResult() == 0) {
			this.initWtfSDK(m608,context);
			// commit writes synchronously, so the uid is stored by the time this returns.
			SharedPreferences.Editor editor = SystemUtil.getDefalutSharedPreferences(context).edit();
			editor.putString("uid",m608.getUid());
			editor.commit();
		}
	}

	public void initWtfSDK(WIFI_608Model m608, Context context) {
		WftSDK.getInstance().setLsid(m608.getLsid());
		WftSDK.getInstance().setUserId(m608.getUid());
	}
}
