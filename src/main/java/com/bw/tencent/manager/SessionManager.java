/*
 * Builds session requests, encodes them with HttpWrapUtils, posts them through SystemUtil to the
 * Host endpoints, and decodes the reply into a response model. The three calls start a session
 * from scanned access points, start billing with a session id, and stop the session. Each returns
 * null when sending or decoding throws. The single instance holds no state: session id, user id
 * and logout URL come from the caller or from the shared WftSDK instance.
 */
package com.bw.tencent.manager;

import android.content.Context;
import android.location.Location;

import com.bw.tencent.Host;
import com.bw.tencent.WftSDK;
import com.bw.tencent.util.MobileUtils;
import com.bw.tencent.util.SystemUtil;
import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.req.AP;
import com.quavivel.proto.req.LoginResourceResult;
import com.quavivel.proto.req.WIFI_601Req;
import com.quavivel.proto.req.WIFI_602Req;
import com.quavivel.proto.req.WIFI_605Req;
import com.quavivel.proto.resp.WIFI_601Model;
import com.quavivel.proto.resp.WIFI_602Model;
import com.quavivel.proto.resp.WIFI_605Model;

import java.util.List;
import java.util.Vector;

public class SessionManager {

	private final static SessionManager SM 
		= new SessionManager();

	public static SessionManager getDefault() {
		return SM;
	}

	public WIFI_601Model startSession(Context context, String uid, List<AP> operatorApList) {
		WIFI_601Model model = null;
		// Copies only ssid, mac, signal and cipher type into fresh AP objects, so any other fields
		// of the input APs are not sent.
		Vector<AP> aps = new Vector<AP>();
		for (AP sr : operatorApList) {
			AP ap = new AP();
			ap.setSsid(sr.getSsid());
			ap.setMac(sr.getMac());
			ap.setSignal(sr.getSignal());
			ap.setCipherType(sr.getCipherType());
			aps.add(ap);
		}

		WIFI_601Req r601 = new WIFI_601Req();
		r601.setApList(aps);
		Location loc = MobileUtils.getUserLocation(context);
		// Without a location fix the coordinates stay unset; longitude goes to jd and latitude to
		// wd.
		if (loc != null) {
			r601.setJd(loc.getLongitude());
			r601.setWd(loc.getLatitude());
		}
		r601.setLsid(WftSDK.getInstance().getLsid());
		r601.setUid(uid);
		r601.setIp(MobileUtils.getLocalIpAddress(context));
		try {
			String result = SystemUtil.sendHttpRequest(
					HttpWrapUtils.encodeObject(r601).toString(),
					Host.WIFI601_URL, context);
			model = HttpWrapUtils.decodeObject(result, WIFI_601Model.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	public WIFI_602Model startBilling(Context context, String uid,
			String csid, List<LoginResourceResult> loginResList,
			String logoutUrl) {
		WIFI_602Model model = null;
		WIFI_602Req r602 = new WIFI_602Req();
		r602.setUid(uid);
		r602.setCsid(csid);
		r602.setLogResList(loginResList);
		r602.setLogoutUrl(WftSDK.getInstance().getLogoutAPUrl());
		try {
			String result = SystemUtil.sendHttpRequest(HttpWrapUtils
					.encodeObject(r602).toString(), Host.WIFI602_URL, context);
			model = HttpWrapUtils.decodeObject(result, WIFI_602Model.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Any exception yields null and, unlike the two calls above, prints nothing.
	 */
	public WIFI_605Model stopSession(Context context, String uid,
			String csid) {
		WIFI_605Model model = null;
		WIFI_605Req r605 = new WIFI_605Req();
		r605.setUid(uid);
		r605.setCsid(csid);
		try {
			String result = SystemUtil.sendHttpRequest(HttpWrapUtils
					.encodeObject(r605).toString(), Host.WIFI605_URL, context);
			model = HttpWrapUtils.decodeObject(result, WIFI_605Model.class);
		} catch (Exception e) {
		}
		return model;
	}
}
