/*
 * Keeps one process-wide session object, reached through getInstance, holding login and
 * access-point flags, user identifiers, balance and timing values, and the current list of
 * operator access points. setmCon must run before setUserId or getDM, since it sets the static
 * context and opens the "UserInfo" preferences they use. setOperatorAP converts AP2 entries into
 * AP objects and asks MainActivity to refresh. A message with code EXIT_APP sent to the handler
 * finishes MainActivity and ends the process.
 */
package com.bw.tencent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bw.tencent.activity.MainActivity;
import com.bw.tencent.util.AP2;
import com.quavivel.proto.req.AP;

import java.util.ArrayList;
import java.util.List;

public class WftSDK {
    /**
     * Message code that WftSDKHandler turns into exitApp; callers send it through
     * getWftSDKHandler().
     */
    public static final int EXIT_APP = 2;
    private static final String TAG = "WftSDK";
    /**
     * Created on the first getInstance call; being public and non-final, it can also be replaced
     * directly.
     */
    public static WftSDK instance;
    /**
     * Static, so every instance shares the context last passed to setmCon; getDM depends on it
     * being set.
     */
    public static Context mCon;
    private String appId;
    private long balance;
    private String csid;
    private boolean isConnectedToAP;
    private boolean isLoginSuccess;
    private long limitTime;
    private String logoutAPUrl;
    private String lsid;
    private String mobile;
    private String nickName;
    private String openId;
    private String openKey;
    private String pf;
    private String phoneNumber;
    /**
     * Stays null until setmCon runs, so setUserId called earlier throws a NullPointerException.
     */
    private SharedPreferences sharedPreferences;
    /**
     * setOperatorAP overwrites this for each entry, so it ends up holding the last entry's signal;
     * entries with signals 3 then 1 leave 1.
     */
    private int signalLevel;
    private long spendTime;
    private String ssid;
    private String userId;
    public WftSDKHandler wftSDKHandler;
    /**
     * One list object for the life of the instance: setOperatorAP refills it in place and
     * getOperatorAP hands out this same object, so callers holding it see later changes.
     */
    private List<AP> operatorApList = new ArrayList<>();
    /**
     * -1 marks that no bind state has been set yet.
     */
    private int bindMobileState = -1;

    public String getPf() {
        return this.pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public long getSpendTime() {
        return this.spendTime;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    public int getSignalLevel() {
        return this.signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getBalance() {
        return this.balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getLimitTime() {
        return this.limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public String getLsid() {
        return this.lsid;
    }

    public void setLsid(String lsid) {
        this.lsid = lsid;
    }

    public String getLogoutAPUrl() {
        return this.logoutAPUrl;
    }

    public void setLogoutAPUrl(String logoutAPUrl) {
        this.logoutAPUrl = logoutAPUrl;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getBindMobileState() {
        return this.bindMobileState;
    }

    public void setBindMobileState(int bindMobileState) {
        this.bindMobileState = bindMobileState;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenKey() {
        return this.openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Context getmCon() {
        return mCon;
    }

    /**
     * The handler is created on the calling thread, so that thread needs a Looper.
     */
    public void setmCon(Context con) {
        // Each call builds a new handler, so a handler obtained before a later setmCon no longer
        // receives messages meant for the current one.
        this.wftSDKHandler = new WftSDKHandler();
        mCon = con;
        // Private preferences file; setUserId writes the "userId" key into it.
        this.sharedPreferences = mCon.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    @SuppressLint({"HandlerLeak"})
    public class WftSDKHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code other than EXIT_APP is ignored.
            if (msg.what == EXIT_APP) {
                WftSDK.this.exitApp();
            }
        }
    }

    public WftSDKHandler getWftSDKHandler() {
        return this.wftSDKHandler;
    }

    public List<AP> getOperatorAP() {
        return this.operatorApList;
    }

    /**
     * Replaces the whole list. A null argument also sets MainActivity's wifi state to
     * WIFI_STATE_NO_AP unless it is already WIFI_STATE_CONNECTING_AP, while an empty list leaves
     * that state alone. Either way, MAIN_UPDATE is always sent, so MainActivity must exist.
     */
    public void setOperatorAP(List<AP2> operatorAP2) {
        // Clearing first means the list holds only the entries from this call, and stays empty
        // when the argument is null or empty.
        this.operatorApList.clear();
        if (operatorAP2 != null) {
            for (int i = 0; i < operatorAP2.size(); i++) {
                AP ap = new AP();
                ap.setMac(operatorAP2.get(i).getBssid());
                ap.setSignal(operatorAP2.get(i).getSignal());
                ap.setSsid(operatorAP2.get(i).getSsid());
                ap.setCipherType(operatorAP2.get(i).getCipherType());
                setSignalLevel(operatorAP2.get(i).getSignal());
                this.operatorApList.add(ap);
            }
        } else if (MainActivity.getinstanceContext().getWifiState() != MainActivity.WIFI_STATE_CONNECTING_AP) {
            MainActivity.getinstanceContext().setWifiState(MainActivity.WIFI_STATE_NO_AP);
        }
        MainActivity.getinstanceContext().getMainActivityHandler().sendEmptyMessage(MainActivity.MAIN_UPDATE);
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Resets only the ids and the two flags; balance, timing values, the AP list and the stored
     * "userId" preference are left as they were, and the context argument is not read.
     */
    public void initWftSDK(Context context) {
        this.userId = null;
        this.mobile = null;
        this.ssid = null;
        this.csid = null;
        this.isConnectedToAP = false;
        this.isLoginSuccess = false;
    }

    public boolean isLoginSuccess() {
        return this.isLoginSuccess;
    }

    public void setLoginSuccess(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }

    public String getCsid() {
        return this.csid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // commit() writes the preference before returning, so the value survives a process exit
        // right after this call.
        this.sharedPreferences.edit().putString("userId", userId).commit();
    }

    public boolean isConnectedToAP() {
        return this.isConnectedToAP;
    }

    public void setConnectedToAP(boolean isConnectedToAP) {
        this.isConnectedToAP = isConnectedToAP;
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static WftSDK getInstance() {
        if (instance == null) {
            instance = new WftSDK();
        }
        return instance;
    }

    public boolean isOperatorWiFi(String ssid) {
        // Case-insensitive match against three fixed network names; a null ssid gives false.
        return "bwlan".equalsIgnoreCase(ssid) || "cmcc".equalsIgnoreCase(ssid) || "chinanet".equalsIgnoreCase(ssid);
    }

    /**
     * Finishes MainActivity first, then kills this process; System.exit runs only if the kill has
     * not already ended it.
     */
    private void exitApp() {
        MainActivity.getinstanceContext().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Reads the metrics of the default display through the static context set by setmCon.
     */
    public static DisplayMetrics getDM() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) mCon.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density 1.5
        // and 10 dp give 15.5, which becomes 15, while density 2.0 and 3.3 dp give 7.1, which
        // becomes 7.
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }
}
