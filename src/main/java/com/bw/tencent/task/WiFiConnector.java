/*
 * Tries a list of access points in order until one gives a verified internet login, then reports
 * what happened. For each AP it joins the Wi-Fi network, then tries each of that AP's accounts on
 * the portal. An account counts only if the portal code is accepted and an online check passes.
 * The first success stops all further attempts. The pass keeps two records: connectLogs (one entry
 * per AP tried, each holding one LoginLog per account tried) and loginResourceResultList, a status
 * list that mirrors apResList index for index. After the pass, submitLoginLogs turns connectLogs
 * into JSON and hands it to a background upload. connect is synchronized because both records,
 * loginStatus and csid are instance state reused across calls.
 */
package com.bw.tencent.task;

import android.content.Context;
import android.util.Log;

import com.bw.tencent.WftSDK;
import com.bw.tencent.agent.Account;
import com.bw.tencent.agent.AgentManager;
import com.bw.tencent.manager.WiFiManager;
import com.bw.tencent.util.AP;
import com.bw.tencent.util.Carrier;
import com.bw.tencent.util.Logger;
import com.quavivel.proto.enc.JsonWriter;
import com.quavivel.proto.req.LoginRes;
import com.quavivel.proto.req.LoginResourceResult;
import com.quavivel.proto.req.LoginResult;
import com.quavivel.proto.req.LoginStatus;
import com.quavivel.proto.req.UploadInfo;
import com.quavivel.proto.resp.APRes;
import com.quavivel.proto.resp.Res;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WiFiConnector {
	private static final String TAG = "WiFiConnector";

	public static final int CONNECT_OK = 0;
	public static final int CONNECT_FAIL = 1;

	public static final String TEST_URL = "http://www.baidu.com/favicon.ico";

	/**
	 * Set before each AP attempt, so after connect it names the AP that logged in, or the last AP
	 * tried if none did.
	 */
	private String connectedSsid;

	/**
	 * 
	 * @param apResList
	 */
	public WiFiConnector(List<APRes> apResList) {
		// Builds one LoginResourceResult per APRes, in the same order, each with one LoginRes per
		// Res at the same index and status 2; connect later addresses these entries by the same
		// indices.
		this.apResList = apResList;

		for (APRes apRes : apResList) {
			LoginResourceResult loginResourceResult = new LoginResourceResult();
			loginResourceResult.setAp(apRes.getAp());

			List<Res> resList = apRes.getResList();

			List<LoginRes> loginResList = new ArrayList<LoginRes>();

			for (Res res : resList) {
				LoginRes loginRes = new LoginRes();
				loginRes.setCardId(res.getId());
				loginRes.setStatus(2);

				loginResList.add(loginRes);
			}

			loginResourceResult.setLoginResList(loginResList);
			loginResourceResultList.add(loginResourceResult);
		}
	}

	/**
	 * 
	 * @param ctx
	 * @param csid
	 * @return
	 */
	public synchronized int connect(Context ctx, String csid) {
		// Drops logs from an earlier call; getConnectLogs returns this same Vector, so a caller
		// still holding it sees it emptied.
		connectLogs.clear();
		// Entries this pass does not reach go back to status 2, as the constructor left them.
		for (LoginResourceResult loginResourceResult : loginResourceResultList) {
			for (LoginRes loginRes : loginResourceResult.getLoginResList()) {
				loginRes.setStatus(2);
				loginRes.setLoginCode(0);
			}
		}

		this.csid = csid;

		// Only loginToAp changes this, and a CONNECT_OK ends both loops at once. The method
		// therefore returns CONNECT_OK only when some account logged in and was online. Example:
		// AP one fails to join and AP two's first account fails but its second succeeds; the
		// statuses become [-1] and [1, 0], and the method returns 0.
		int result = CONNECT_FAIL;

		boolean isOneLoginOk = false;
		for (int m = 0; m < apResList.size(); m++) {
			APRes apRes = apResList.get(m);

			// Index m picks the status entry that the constructor built for this AP, so both lists
			// must keep the same size and order.
			LoginResourceResult loginResourceResult = loginResourceResultList
					.get(m);
			List<LoginRes> loginResList = loginResourceResult.getLoginResList();
			isOneLoginOk = false;
			String ssid = apRes.getAp().getSsid();
			connectedSsid = ssid;
			String apPass = apRes.getAp().getPassword();
			int cipherType = apRes.getAp().getCipherType();

			Logger.i(TAG, "try connect AP[" + ssid + "]");

			int connectResult = connectToAp(ctx, ssid, apPass, cipherType);

			Logger.i(TAG, "connect to AP[" + ssid + "] result: "
					+ connectResult);

			ConnectLog connectLog = new ConnectLog();
			connectLog.ssid = ssid;
			connectLog.status = connectResult;
			connectLogs.add(connectLog);

			List<Res> resList = apRes.getResList();

			// The join failed, so every account of this AP gets status -1. Its login code is
			// whatever loginStatus still holds from the last portal attempt (-1 if there has been
			// none).
			if (connectResult != CONNECT_OK) {
				for (int i = 0; i < resList.size(); i++) {
					LoginRes loginRes = loginResList.get(i);
					loginRes.setCardId(resList.get(i).getId());
					loginRes.setStatus(-1);
					loginRes.setLoginCode(loginStatus);
				}
			} else {
				for (int n = 0; n < resList.size(); n++) {
					Res res = resList.get(n);
					LoginLog loginLog = new LoginLog();
					loginLog.resId = res.getId();

					loginLog.start = System.currentTimeMillis();

					Logger.i(TAG, "开始登录热点[" + ssid + "]：try account["
							+ res.getId() + "," + res.getCno() + "]");
					// loginToAp stores the portal code in loginStatus, and the lines below read
					// it, so they must stay after this call.
					result = loginToAp(ctx, ssid, res);
					Logger.i(TAG, "登录热点结果[" + ssid + "]：" + result);
					loginLog.stop = System.currentTimeMillis();

					loginLog.status = result;
					loginLog.rawCode = String.valueOf(loginStatus);

					connectLog.loginLogs.add(loginLog);

					LoginRes loginRes = loginResList.get(n);
					loginRes.setCardId(res.getId());
					loginRes.setLoginCode(loginStatus);

					if (result == CONNECT_OK) {
						isOneLoginOk = true;

						Logger.i(TAG, "成功登录AP热点");

						loginRes.setStatus(0);
						// Leaves this AP's account loop; the check below then stops the AP loop
						// too, so entries not reached keep status 2.
						break;
					} else {
						loginRes.setStatus(1);
					}
				}
				if (isOneLoginOk)
					break;
			}
		}

		// The upload runs even when nothing connected; any exception is logged and swallowed, so
		// the returned result never depends on it.
		try {
			submitLoginLogs(ctx);
		} catch (Exception e) {
			Log.w(TAG, "SUBMIT LOGIN LOGS FAILED.", e);
		}

		return result;
	}

	public String getConnectedSsid() {
		return this.connectedSsid;
	}

	public Vector<ConnectLog> getConnectLogs() {
		return connectLogs;
	}

	/**
	 * Produces one LoginStatus per AP that failed to join ("ssid,-1") and one per account tried
	 * ("ssid,resId,start,stop,status,rawCode"). It serialises them with a timestamp into a single
	 * UploadInfo tagged with user id, lsid and csid, then starts BwUploadDataTask, whose
	 * completion callback does nothing.
	 */
	private void submitLoginLogs(Context ctx) throws Exception {
		LoginResult loginResult = new LoginResult();
		Vector<LoginStatus> statusList = new Vector<LoginStatus>();

		for (ConnectLog cl : connectLogs) {
			// ConnectLog.CONNECT_OK and this class's CONNECT_OK are both 0, so this matches a
			// successful connectToAp.
			if (cl.status != ConnectLog.CONNECT_OK) {
				LoginStatus status = new LoginStatus();
				status.setInfo(cl.ssid + "," + (-1));
				statusList.add(status);
			} else {
				for (LoginLog ll : cl.loginLogs) {
					LoginStatus status = new LoginStatus();
					status.setInfo(cl.ssid + "," + ll.resId + "," + ll.start
							+ "," + ll.stop + "," + ll.status + "," + ll.rawCode);
					status.setDetail(ll.rawMessage);
					statusList.add(status);
				}
			}
		}

		loginResult.setTs(System.currentTimeMillis());
		loginResult.setStatusList(statusList);

		String data = new JsonWriter().toJson(loginResult);

		List<UploadInfo> uploadInfoList = new Vector<UploadInfo>();
		UploadInfo uploadInfo = new UploadInfo();
		uploadInfo.setUid(WftSDK.getInstance().getUserId());
		uploadInfo.setLsid(WftSDK.getInstance().getLsid());
		uploadInfo.setCsid(csid);
		uploadInfo.setTag("dl"); // dl
		uploadInfo.setData(data);

		uploadInfoList.add(uploadInfo);

        BwUploadDataTask upLoadDataTask = new BwUploadDataTask(ctx,
                uploadInfoList,
                true, new BwUploadDataTask.UploadDataTaskListener() {
            @Override
            public void onFinished(int result) {

            }
        });
		upLoadDataTask.execute();
	}

	/**
	 * Written by each connect call and read by submitLoginLogs for the upload record.
	 */
	private String csid = null;

	/**
	 * 
	 * @param ctx
	 * @param ssid
	 * @param password
	 * @param cipherType
	 * @return
	 */
	private int connectToAp(Context ctx, String ssid, String password,
							int cipherType) {
		boolean result = WiFiManager.getDefault().connectAp(ctx, ssid,
				password, cipherType);

		return result ? CONNECT_OK : CONNECT_FAIL;
	}

	public List<LoginResourceResult> getLoginResourceResultList() {
		return loginResourceResultList;
	}

	/**
	 *
	 * @param ctx
	 * @param ssid
	 * @param res
	 * @return
	 */
	private int loginToAp(Context ctx, String ssid, Res res) {
		// Builds the carrier-tagged AP and typed Account from the SSID, then runs the portal login
		// and keeps its raw code in loginStatus for connect to read.
		AP ap = findAp(ssid);
		Account account = findAccount(ssid, res);

		loginStatus = AgentManager.login(ap, account, ctx);
		Log.i(TAG, "portal result code:" + loginStatus);
		int status = CONNECT_FAIL;
		// An accepted portal code alone is not enough; WiFiManager.isOnline must also confirm
		// connectivity before CONNECT_OK is returned.
		if (isLoginOk(loginStatus)) {
			if (WiFiManager.isOnline(ctx, 0)) {
				status = CONNECT_OK;
			} else {
				status = CONNECT_FAIL;
			}
		}
		// The logout URL is taken from AgentManager.agent right after login and stored in the SDK,
		// but only once access has been confirmed.
		if (status == CONNECT_OK) {
			Logger.i(TAG, "logoutUrl= " + AgentManager.agent.getLogoutUrl());
			WftSDK.getInstance()
					.setLogoutAPUrl(AgentManager.agent.getLogoutUrl());
		}
		return status;
	}

	/**
	 * 
	 * @param result
	 * @return
	 */
	private boolean isLoginOk(int result) {
		// Only these four portal codes count as accepted; anything else, including the initial -1,
		// is a failure.
		return ((result == 1000) || (result == 2000) || (result == 3000) || (result == 4000));
	}

	/**
	 * 
	 * @param ssid
	 * @return
	 */
	private AP findAp(String ssid) {
		// Sets only the carrier, matching the SSID case-insensitively. Any other SSID leaves
		// carrier null, because the no-argument AP constructor sets nothing, and cipherType stays
		// -1.
		AP ap = new AP();

		if (ssid.equalsIgnoreCase("cmcc")) {
			ap.setCarrier(Carrier.CHINAMOBILE);
		} else if (ssid.equalsIgnoreCase("chinanet")) {
			ap.setCarrier(Carrier.CHINANET);
		} else if (ssid.equalsIgnoreCase("bwlan")) {
			ap.setCarrier(Carrier.BWLAN);
		}

		return ap;
	}

	/**
	 * 
	 * @param ssid
	 * @param res
	 * @return
	 */
	private Account findAccount(String ssid, Res res) {
		// The account type follows the SSID: "cmcc" gives 1, "chinanet" gives 3 and "bwlan" gives
		// 4, matched case-insensitively. Other SSIDs keep whatever type the constructor set.
		Account acc = new Account(0, res.getCno(), res.getCpwd(), res.getCprovince(), -1);

		if (ssid.equalsIgnoreCase("cmcc")) {
			acc.setType(1);
		}
		if (ssid.equalsIgnoreCase("chinanet")) {
			acc.setType(3);
		} else if (ssid.equalsIgnoreCase("bwlan")) {
			acc.setType(4);
		}

		return acc;
	}

	/**
	 * status holds the connectToAp result (0 or 1); loginLogs holds one entry for each account
	 * tried on this AP.
	 */
	public static class ConnectLog {
		String ssid;
		int status;
		final Vector<LoginLog> loginLogs = new Vector<LoginLog>();

		public static final int CONNECT_OK = 0;
		public static final int CONNECT_FAIL_AP = 1;
		public static final int CONNECT_FAIL_PASSWORD = 2;
	}

	/**
	 * status holds the loginToAp result; rawCode is the portal code as text; start and stop are
	 * wall-clock milliseconds around the login call.
	 */
	public static class LoginLog {
		String resId;
		long start;
		long stop;
		int status;
		String rawCode;
		String rawMessage;

		public static final int LOGIN_OK = 0;
		public static final int LOGIN_FAIL = 1;
		public static final int LOGIN_IS_ONLINE = 2; // 已经在线
		public static final int LOGIN_OK_WITHOUT_RES = 102;
	}

	/**
	 * The last code returned by AgentManager.login, -1 until the first login; connect does not
	 * reset it.
	 */
	private int loginStatus = -1;

	private List<APRes> apResList;

	/**
	 * getLoginResourceResultList returns this list itself, so callers see the statuses that
	 * connect updates.
	 */
	private List<LoginResourceResult> loginResourceResultList = new ArrayList<LoginResourceResult>();

	private final Vector<ConnectLog> connectLogs = new Vector<ConnectLog>();
}
