/*
 * Runs a hotspot login screen: onCreate reads credentials from the launching intent, runs an
 * auto-register task, and on success posts DO_MAIN_LOGIC to scan and to check whether a session
 * saved in SharedPreferences can be resumed. Background work (session start, online check, logout,
 * a countdown Timer) reports back as Messages to MainActivityHandler, which updates the UI,
 * persists the session (lastTime, balance, ssid, csid, logoutAPUrl) and notifies the host through
 * invokeMQQ. A broadcast receiver registered in onResume feeds Wi-Fi and network changes into the
 * same wifiState field that updateWiFiUI renders and the link button branches on. Exits set one of
 * the CONNECT_TO_QQ_* result codes before sending EXIT_APP to the SDK handler.
 */
package com.bw.tencent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.tencent.R;
import com.bw.tencent.WftSDK;
import com.bw.tencent.WifiRemoteCommand;
import com.bw.tencent.db.DBManager;
import com.bw.tencent.manager.WiFiManager;
import com.bw.tencent.manager.WifiUtils;
import com.bw.tencent.service.WifiService;
import com.bw.tencent.task.BwAutoRegisterTask;
import com.bw.tencent.task.BwCheckOnlineTask;
import com.bw.tencent.task.BwLogoutTask;
import com.bw.tencent.task.BwUploadDataTask;
import com.bw.tencent.task.DisconnectTask;
import com.bw.tencent.task.OnSessionStartedTask;
import com.bw.tencent.task.StartSessionHelper;
import com.bw.tencent.util.AP2;
import com.bw.tencent.util.Action;
import com.bw.tencent.util.CrashHandler;
import com.bw.tencent.util.CustomDialog;
import com.bw.tencent.util.DialogModel;
import com.bw.tencent.util.LogcatHelper;
import com.bw.tencent.util.Logger;
import com.bw.tencent.util.MobileUtils;
import com.bw.tencent.util.SystemUtil;
import com.bw.tencent.util.WriteData;
import com.bw.tencent.wifi.NetworkState;
import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.Log;
import com.quavivel.proto.req.UploadInfo;
import com.quavivel.proto.resp.APRes;
import com.quavivel.proto.resp.WIFI_101Model;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对外显示界面主界面 ：显示WiFi 状态 是否登录 登录状态的业务
 */
public class MainActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "MainActivity";
	/**
	 * Set to this activity in onCreate; tasks, dialogs, broadcasts and receiver registration all
	 * use it as their Context.
	 */
	private static MainActivity instanceContext;
	/**
	 * Created in onCreate on the main thread, so the no-argument Handler binds to the main Looper
	 * and background callbacks can post UI work here.
	 */
	private static MainActivityHandler mainActivityHandler;

	public static final int UPDATE_UI_RESUME = 3;
	public static final int UPDATE_WIFI_STATUS_UI = 0;
	public static final int DO_MAIN_LOGIC = 32;
	public static final int NEED_RECHARGE = 8;
	/**
	 * Equal to UPDATE_WIFI_STATUS_UI (0), and MAIN_UPDATE equals SCAN_RESULT_BACK (1); the handler
	 * switches on the value alone, so equal constants get the same handling.
	 */
	public static final int MAIN_TOUCH_EVENT = 0;
	public static final int LINK_SUCCESS_UPDATE = 22;
	public static final int LINK_FAIL_UPDATE = 23;
	public static final int MAIN_UPDATE = 1;
	public static final int SCAN_RESULT_BACK = 1;
	/**
	 * When true, initAPP starts logcat capture and installs the crash handler.
	 */
	private static boolean DEBUG_KEY = true;
	/**
	 * Default preferences, assigned in onCreate before doAutoLoingTask reads "lsid"; they also
	 * hold the saved session keys and the "initExitDialog" flag.
	 */
	private static SharedPreferences sharedPreferences;

	/**
	 * 当前连接状态
	 */
	private int wifiState = -1;

	/**
	 * 当前wiFi 的广播
	 */
	private BroadcastReceiver receiver = null;

	/**
	 * 当前activity 的布局
	 */
	private RelativeLayout bw_header_layout_RL;
	private LinearLayout bw_introduction_close_LL;
	private LinearLayout bw_introduction_show_LL;
	private TextView bw_link_describe_TV;
	private TextView bw_balance_TV;
	/**
	 * Message code for one countdown tick; the Bundle carries the formatted "time" and the
	 * remaining "balance" in milliseconds.
	 */
	public static final int START_TIMER = 2;
	private Button bw_link_btn;
	private TextView bw_introduction_content_TV;
	private TextView bw_timer_TV;
	/**
	 * Loaded in onCreate and replayed on the status text at every click and UI refresh.
	 */
	private static Animation animation;

	private ImageView bw_link_status_IV;
	private TextView bw_phone_TV;
	private ProgressBar bw_loading_PB;
	/**
	 * Remaining minutes as text, for example "30"; the connect click refuses to connect only when
	 * it equals "0", so a null value still allows connecting.
	 */
	private static String balance;
	private TextView bw_ellipsis_cover_layer;
	private static Animation translateAnimation;
	/**
	 * Start time in ms of the running countdown; checkIsLinkToInternet also overwrites it with the
	 * stored "lastTime".
	 */
	private long lastTime;
	/**
	 * States held in wifiState; updateWiFiUI chooses the screen text and button label from them.
	 */
	public static final int WIFI_STATE_WIFI_CLOSE = 64;
	public static final int WIFI_STATE_NO_AP = 65;
	public static final int WIFI_STATE_HAS_AP = 66;
	public static final int WIFI_STATE_CONNECTING_AP = 67;
	public static final int WIFI_STATE_CONNECTED_AP = 68;
	public static final int WIFI_STATE_LOGIN_AP = 69;
	public static final int WIFI_STATE_OBTAINING_IPADDR = 70;
	public static final int WIFI_STATE_OTHER = 153;

	/**
	 * Posted with a 5000 ms delay when the network changes while a session is active.
	 */
	public static final int NETWORK_CHANGER_LOGOUT = 71;

	/**
	 * Result codes passed to setResult before the screen exits.
	 */
	public static final int CONNECT_TO_QQ_ARG_ERROR = 48;
	public static final int CONNECT_TO_QQ_LOGIN_FAIL = 49;
	public static final int CONNECT_TO_QQ_CONNECTED = 50;
	public static final int CONNECT_TO_QQ_EXIT_CONNECTING = 51;
	public static final int CONNECT_TO_QQ_EXIT_NOT_CONNECTED = 52; // 未连接
	public static final int CONNECT_TO_QQ_EXIT_NO_BALANCE = 53; // 无余额

	private AlertDialog dialog;
	private TextView bw_dialog_message;
	private Button bw_cancel_btn;
	private Button bw_confirm_btn;
	private RelativeLayout bw_dialog_cancel_btn;
	/**
	 * Same value as WIFI_STATE_OBTAINING_IPADDR, but this one is compared with Message.what and
	 * the other with wifiState, so they do not collide.
	 */
	public static final int UPLOAD_LOGIN_LOG = 70;
	/**
	 * Non-null only while a countdown runs; closeTimer and the WIFI_STATE_HAS_AP branch of
	 * updateWiFiUI cancel it and set it back to null.
	 */
	private Timer timer;

	private RelativeLayout bw_commend_RL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bw_wft_main_layout);

		// Writes a fixed JSON string together with the caller's "uin" extra before any other
		// setup.
		WriteData writeData = new WriteData();

		String data = "{\"callid\":\"123\",\"host\":\"youxi.vip.qq.com\",\"path\":\"/youxiWifi\",\"key\":\"_isInit\",\"data\":\"isdwe\"}";
		String uin = getIntent().getStringExtra("uin");
		writeData.writeData(data, uin);
		// Must be set before init and before the receiver and service setup, which all use it as
		// the Context.
		instanceContext = this;
		init();
		WftSDK.getInstance().setmCon(instanceContext);
		receiver = createBroadcastReceiver();
		WifiService.getInstance().startService(instanceContext);
		mainActivityHandler = new MainActivityHandler();
		// Uses sessionStartResultListener, which is an instance field initializer and so already
		// exists when onCreate runs.
		startSessionHelper = new StartSessionHelper(sessionStartResultListener);

		SharedPreferences sp = instanceContext.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// A user id stored under "UserInfo" is handed to the SDK before auto-register replaces it
		// with the server's uid.
		String userId = sp.getString("userId", null);
		if (null != userId) {
			WftSDK.getInstance().setUserId(userId);
		}
		// 扫描当前热点 将结果更改到UI
		startScan();
		animation = AnimationUtils.loadAnimation(instanceContext,
				R.anim.bw_scale_alpha);
		translateAnimation = AnimationUtils.loadAnimation(instanceContext,
				R.anim.bw_scale_translate);

		// Must precede doAutoLoingTask, which reads the saved lsid from these preferences.
		sharedPreferences = SystemUtil.getDefalutSharedPreferences(instanceContext);
		doAutoLoingTask();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Looks up the views of bw_wft_main_layout; setContentView must already have run or every
		// lookup returns null.
		bw_header_layout_RL = (RelativeLayout) findViewById(R.id.bw_header_layout_RL);
		bw_introduction_close_LL = (LinearLayout) findViewById(R.id.bw_introduction_close_LL);
		bw_introduction_show_LL = (LinearLayout) findViewById(R.id.bw_introduction_show_LL);
		bw_link_describe_TV = (TextView) findViewById(R.id.bw_link_describe_TV);
		bw_balance_TV = (TextView) findViewById(R.id.bw_balance_TV);
		bw_link_btn = (Button) findViewById(R.id.bw_link_btn);
		bw_introduction_content_TV = (TextView) findViewById(R.id.bw_introduction_content_TV);
		bw_timer_TV = (TextView) findViewById(R.id.bw_timer_TV);
		bw_link_status_IV = (ImageView) findViewById(R.id.bw_link_status_IV);
		bw_phone_TV = (TextView) findViewById(R.id.bw_phone_TV);
		bw_loading_PB = (ProgressBar) findViewById(R.id.bw_loading_PB);
		bw_ellipsis_cover_layer = (TextView) findViewById(R.id.bw_ellipsis_cover_layer);
		
		bw_commend_RL=(RelativeLayout) findViewById(R.id.bw_commend_RL);
		// 添加点击监听
		bw_header_layout_RL.setOnClickListener(this);
		bw_introduction_close_LL.setOnClickListener(this);
		bw_introduction_show_LL.setOnClickListener(this);
		bw_phone_TV.setOnClickListener(this);
		bw_commend_RL.setOnClickListener(this);
		// The link button gets its own listener; the other clickable views share onClick.
		bw_link_btn.setOnClickListener(setLinkOnClickListener);
	}

	/**
	 * 当前连接按钮 ，检查用户是否登录,未登录 进入登录页面；
	 * 已登录时根据当前WiFi状态打开WiFi、发起连接或断开连接
	 */
	private OnClickListener setLinkOnClickListener = new OnClickListener() {
		// 连接按钮的监听
		@Override
		public void onClick(View v) {
			// Connect button: the first check waits for auto-register, since savaData is what
			// stores the nickname.
			bw_link_describe_TV.startAnimation(animation);// 执行动画
			if (WftSDK.getInstance().getNickName() == null) {
				Toast.makeText(instanceContext, "正在授权，请耐心等待…", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Bind state 1, stored by savaData from the register response, counts as logged in.
			boolean iss = checkUserInfo();// 检查用户信息
			if (!iss) { // 用户未登录
				Intent intent = new Intent(
						instanceContext,
						BwLoginActivity.class);
				// Request code 4097 is matched in onActivityResult to read the new balance.
				startActivityForResult(intent, 4097); // 获取登录操作返回
			} else {
				if (!WiFiManager.getDefault().getManager().isWifiEnabled()) { // 判断手机WiFi是否打开
					bw_link_describe_TV.setText("正在打开WiFi");
					// Only the request is made here; the resulting state change arrives through
					// the broadcast receiver.
					WiFiManager.getDefault().getManager().setWifiEnabled(true);
				} else {
					if (wifiState == WIFI_STATE_NO_AP) {
						noApShowDialog(); // 无AP
					} else if (wifiState == WIFI_STATE_HAS_AP) {
						// 余额为0时 不能连接
						if (balance != null && "0".equals(balance)) {
							needRechargeShowDialog("您今天的时长已用完！");// 为0 提示
						} else { // 否则连接网络
							// While this flag is set, onNetworkStateChanged also reacts to
							// networks that are not operator hotspots, so the connection progress
							// is shown.
							isOnClickLinkBtn = true;
							bw_link_btn.setText("连接中…"); // 按键上文字
							bw_link_describe_TV.setText("正在连接QQ WiFi热点"); // 描述文字
							setWifiState(WIFI_STATE_CONNECTING_AP); // 设置正在连接状态
							bw_ellipsis_cover_layer.setVisibility(View.VISIBLE);
							bw_ellipsis_cover_layer
									.startAnimation(translateAnimation);
							// startSession does network work off the main thread; its outcome
							// comes back through sessionStartResultListener.
							new Thread(new Runnable() { // 使用线程发起连接
										@Override
										public void run() {
											startSessionHelper
													.startSession(MainActivity.this);
										}
									}).start();
						}
					} else if (isLinkingStatus()) {
						Toast.makeText(instanceContext, "正在连接QQ WiFi，请耐心等待。", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Only a logged-in state leads to logout; in WIFI_STATE_WIFI_CLOSE,
						// WIFI_STATE_OTHER or the initial -1 a click does nothing.
						if (wifiState == WIFI_STATE_LOGIN_AP) {
							bw_link_describe_TV.setText("正在请求断开连接");
							closeTimer();// 关闭计时器
							doLogout(false);
						}
					}
				}
			}
		}
	};

	/**
	 * True for the three intermediate states between a connect click and login.
	 */
	private boolean isLinkingStatus() {
		return getWifiState() == WIFI_STATE_CONNECTING_AP
				|| getWifiState() == WIFI_STATE_CONNECTED_AP
				|| getWifiState() == WIFI_STATE_OBTAINING_IPADDR;
	}

	/**
	 * View的监听事件
	 */
	@Override
	public void onClick(View v) {
		// Shared handler for the header, introduction toggles, phone number and feedback views.
		switch (v.getId()) {
		case R.id.bw_header_layout_RL: // 返回建点击
			exitShowDialog();
			break;
		case R.id.bw_introduction_close_LL: // 进入页面 介绍信息的关闭键
			bw_introduction_close_LL.setVisibility(View.GONE);
			bw_introduction_show_LL.setVisibility(View.VISIBLE);
			break;
		case R.id.bw_phone_TV: // 电话点击事件 显示数字键盘
			showPhoneUI();
			break;
		case R.id.bw_commend_RL:  //跳转到用户反馈
			 // Opens the feedback page in the host's browser activity, started from the host
			 // activity returned by getOutActivity.
			 Intent intent = new Intent(instanceContext.getOutActivity(), QQBrowserActivity.class);
			 intent.putExtra("url", "http://mma.qq.com/feedback/suggest.html");
			 instanceContext.getOutActivity().startActivity(intent);
			break;
		case R.id.bw_introduction_show_LL: // 进入页面 介绍信息的打开
			bw_introduction_close_LL.setVisibility(View.VISIBLE);
			bw_introduction_show_LL.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 显示电话窗口
	 */
	private void showPhoneUI() {
		// Uses the displayed text as the number; ACTION_DIAL only opens the dialer and places no
		// call.
		String tempStr = bw_phone_TV.getText().toString().trim();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + tempStr));
		startActivity(intent);
	}

	/**
	 * 检查用户信息
	 * 
	 * @return
	 */
	private boolean checkUserInfo() {
		// Returns true only when the bind state stored by savaData is 1.
		return WftSDK.getInstance().getBindMobileState() == 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit notice, or exitSetResult's EXIT_APP, ends the screen; passing the key on
			// would finish it at once, before the notice is confirmed.
			exitShowDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取登录状态
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the login screen must return an intent with a "balance" extra, which
		// becomes the displayed minutes.
		switch (requestCode) {
		case 4097: // 登录状态
			if (resultCode == Activity.RESULT_OK) {
				balance = data.getStringExtra("balance");
				bw_balance_TV.setText("剩余时长：" + balance + "分钟");
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		Logger.i(TAG, "onDestroy = ");
		unregisterReceiver(receiver);
		WifiService.getInstance().onDestroy();
		closeTimer();
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 停止
	 */
	@Override
	public void onPause() {
		Logger.i(TAG, "onPause = ");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Connects to the host, queues a rescan and redraw, then registers the Wi-Fi receivers.
		connectToMQQ();
		getMainActivityHandler().sendEmptyMessage(UPDATE_UI_RESUME); // 刷新界面
		registerReceiver();
	}

	@Override
	protected void onPluginInterfaceReady(PluginInterface pluginInterface) {
		// Plugin callbacks only log and defer to BaseActivity.
		super.onPluginInterfaceReady(pluginInterface);
		Logger.i(TAG, "in  onPluginInterfaceReady ");
	}

	
	@Override
	protected void onPluginInterfaceCallbak(Bundle params) {
		Logger.i(TAG, "in  onPluginInterfaceCallbak ");
		super.onPluginInterfaceCallbak(params);
	}

	@Override
	protected Bundle invokeMQQ(String strCmd, Bundle parms) {
		Logger.i(TAG, "in  invokeMQQ ");
		return super.invokeMQQ(strCmd, parms);
	}

	/** 到连接加载页面时自动登陆 */
	private void doAutoLoingTask() {
		// Copies the launch credentials into the SDK singleton, restores the saved lsid,
		// initializes shared services and starts auto-register.
		Intent intent = getIntent();

		String appid = intent.getStringExtra("appid");
		String openid = intent.getStringExtra("openid");
		String openkey = intent.getStringExtra("openkey");
		String pf = intent.getStringExtra("pf");

		// Defaults to 3,600,000 ms (one hour) when the caller passes no limit.
		long limitTime = intent.getLongExtra("limitTime", 60 * 60 * 1000);

		WftSDK.getInstance().setAppId(appid);
		WftSDK.getInstance().setOpenId(openid);
		WftSDK.getInstance().setOpenKey(openkey);
		WftSDK.getInstance().setPf(pf);
		WftSDK.getInstance().setLimitTime(limitTime);

		// Null on first run; savaData stores a value once a register response carries one.
		String	lsid = sharedPreferences.getString("lsid", null);
			WftSDK.getInstance().setLsid(lsid);
		
		// Must run before autoRegister because it sets up the database, WiFiManager and HTTP
		// logging that the task uses.
		initAPP(MainActivity.this); // 全局设置一些信息
		autoRegister(); // 自动注册
	}

	/**
	 * 自动注册
	 */
	private void autoRegister() {
		// A null response is a network failure (disconnect, state WIFI_STATE_OTHER, retry dialog);
		// result 0 fills the UI, saves data and posts DO_MAIN_LOGIC; any other result shows the
		// authorization-failure dialog, whose retry calls this method again.
		BwAutoRegisterTask autoRegisterTask = new BwAutoRegisterTask(instanceContext,
				new BwAutoRegisterTask.AutoRegisterTaskListener() {
					@Override
					public void onFinished(WIFI_101Model wifi101Response) {
						if (wifi101Response == null) {
							registFailShowDialog("您的网络不稳定\n 请检查网络后重试");
							WiFiManager.getDefault().disconnectAp(instanceContext);
							setWifiState(WIFI_STATE_OTHER);
						} else {
							if (wifi101Response != null
									&& wifi101Response.getResult() == 0) {
								Logger.i(TAG,"m101.getBalance() = "+wifi101Response.getBalance());
								balance = wifi101Response.getBalance();
								bw_loading_PB.setVisibility(View.GONE);
								bw_balance_TV.setVisibility(View.VISIBLE);
								bw_balance_TV.setText("剩余时长：" + balance + "分钟");
								
								if (wifi101Response.getInstructions() != null
										&& !"".equals(wifi101Response
												.getInstructions())) {
									bw_introduction_content_TV
											.setText(wifi101Response
													.getInstructions());
								} else {
									bw_introduction_content_TV.setText("数据加载失败…");
								}
								savaData(wifi101Response);
								// 做一些必要的主页面 逻辑
								getMainActivityHandler().sendEmptyMessage(
										MainActivity.DO_MAIN_LOGIC);
							} else {
								// 授权失败
								registFailShowDialog("亲，授权失败\n 请重新尝试一下");
							}
						}

					}
				});
		autoRegisterTask.execute();
	}

	/**
	 * 存储返回来的信息
	 * 
	 * @param wifi101Response
	 */
	public void savaData(WIFI_101Model wifi101Response) {

		// Copies non-null response fields into the SDK; the bind state is copied even when it is
		// its default.
		if (wifi101Response.getUid() != null) {
			WftSDK.getInstance().setUserId(wifi101Response.getUid());
		}

		if (wifi101Response.getLsid() != null) {
			WftSDK.getInstance().setLsid(wifi101Response.getLsid());
			// Persisted so the next launch sends the same lsid from doAutoLoingTask.
			sharedPreferences.edit().putString("lsid", wifi101Response.getLsid()).commit();
		}

		WftSDK.getInstance().setBindMobileState(wifi101Response.getStatus());
		if (wifi101Response.getMobile() != null) {
			WftSDK.getInstance().setMobile(wifi101Response.getMobile());
		}
		if (wifi101Response.getNickName() != null) {
			WftSDK.getInstance().setNickName(wifi101Response.getNickName());
		}

		if (wifi101Response.getBalance() != null) {
			// The balance arrives as whole minutes and is stored in ms, for example "90" becomes
			// 90 × 60,000 = 5,400,000; the text must be a decimal integer.
			WftSDK.getInstance().setBalance(1000 * 60 * Integer.valueOf(wifi101Response.getBalance()));
		}
	}

	/**
	 * 做一些必要的主页面逻辑处理
	 */
	private void doMainLogic() {
		// 更新用户信息
		updateUserInfo();
		checkIsLinkToInternet();
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo() {
		if (!WiFiManager.getDefault().getManager().isWifiEnabled()) // 如果未打开WiFi
																	// 自动打开WiFi
			WiFiManager.getDefault().getManager().setWifiEnabled(true);
		// A sticky broadcast stays available, so a receiver that registers later still gets the
		// scan command.
		sendStickyBroadcast(new Intent(Action.START_SCAN_CMD)); // 扫描当前热点
	}

	/**
	 * 检查连接状态
	 */
	private void checkIsLinkToInternet() {
		// Resumes a saved session when the online check returns 0, a stored balance and time
		// exist, a csid is stored, and the current SSID matches the stored one and is an operator
		// hotspot; otherwise it clears the stored time, SSID, csid and logout URL.
		BwCheckOnlineTask checkOnlineTask = new BwCheckOnlineTask(instanceContext,
				new BwCheckOnlineTask.BwCheckOnlineTaskListener() {
					@Override
					public void onFinished(int result) {
						if (result == 0) {
							lastTime = sharedPreferences.getLong("lastTime", 0);
							long currentTime = System.currentTimeMillis();
							long originalBalance = sharedPreferences.getLong("balance",
									0);
							
							// Elapsed time is charged against the stored balance: 1,800,000 ms
							// stored 600,000 ms ago gives 1,200,000 ms.
							long newBalance = originalBalance- (currentTime-lastTime);
							String ssid = sharedPreferences.getString("ssid", null);
							String nowSsid = WiFiManager
									.currentSSID(MainActivity.this);
							final String csid = sharedPreferences.getString("csid",
									null);
							String logoutAPUrl = sharedPreferences.getString(
									"logoutAPUrl", null);
							// This local long in ms shadows the static String field of minutes.
							long balance = WftSDK.getInstance().getBalance();
							Logger.i(TAG, "ssid = " + ssid);
							Logger.i(TAG, "nowSsid = " + nowSsid);
							Logger.i(TAG, "csid = " + csid);
							Logger.i(TAG, "logoutAPUrl = " + logoutAPUrl);
							Logger.i(TAG, "balance = " + balance);
							Logger.i(TAG, "lastTime = " + lastTime);
							if (originalBalance > 0 && lastTime > 0 && null != csid
									&& null != ssid
									&& ssid.equalsIgnoreCase(nowSsid)
									&& (WftSDK.getInstance().isOperatorWiFi(nowSsid))) {
								WftSDK.getInstance().setCsid(csid);
								WftSDK.getInstance().setSsid(ssid);
								WftSDK.getInstance().setLogoutAPUrl(logoutAPUrl);
								getMainActivityHandler().sendEmptyMessage(MAIN_TOUCH_EVENT);
								// The reduced balance is taken only if it is still positive and
								// below what the server reported.
								if (newBalance >0 && newBalance < balance) {
									WftSDK.getInstance().setBalance(
											newBalance);
									balance = newBalance;
								}
								WftSDK.getInstance().setConnectedToAP(true);
								setWifiState(WIFI_STATE_LOGIN_AP);
								updateWiFiUI();
								// Restarts the countdown from the possibly reduced balance and
								// returns before the stored keys are cleared.
								showTimer(true, balance);
								return;
							}
						}
						// Reached both on a failed online check and on a session that no longer
						// matches; the stored "balance" key is left as it was.
						Editor edit = sharedPreferences.edit();
						edit.putLong("lastTime", 0l);
						edit.putString("ssid", null);
						edit.putString("csid", null);
						edit.putString("logoutAPUrl", null);
						edit.commit();

					}
				});
		checkOnlineTask.execute();
	}

	/**
	 * 做一些最初始化动作
	 * 
	 * @param mCon
	 */
	private void initAPP(Context mCon) {
		// Logging and crash capture start only when DEBUG_KEY is set; the database, WiFiManager,
		// HTTP logging and phone info are always initialized.
		if (DEBUG_KEY) {
			LogcatHelper.getInstance(mCon).start();
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(mCon);
		}
		// 初始化数据库
		DBManager.init(mCon);
		WiFiManager.initialize(mCon);
		HttpWrapUtils.useLog(new Log() {
			@Override
			public void info(String message) {
				Logger.i("HttpWrapUtils", message);
			}

			@Override
			public void exception(String title, Throwable throwable) {
				Logger.w("HttpWrapUtils", title + " - " + throwable.getMessage());
			}
		});
		MobileUtils.LoadMobileInfo(this);
	}

	/**
	 * Runs on the main thread and is the single place where background results touch views and
	 * wifiState.
	 */
	public class MainActivityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = new Bundle();
			switch (msg.what) {
			case MAIN_TOUCH_EVENT: // 更新WiFi 状态
				updateWiFiUI();
				break;
			case UPDATE_UI_RESUME: // 更新回到当前界面的显示
				startScan();
				updateWiFiUI(); // 更新WiFi 状态
				break;
			case DO_MAIN_LOGIC: // 进行扫描 并检查当前连接状态
				doMainLogic();
				break;
			case START_TIMER: // 显示计数器 并记录剩余时长
				b = msg.getData();
				String time = b.getString("time");
				bw_timer_TV.setText(time);
				// Keeps the field in whole minutes, for example 1,259,000 ms / 1000 / 60 = 20.
				balance =  String.valueOf((b.getLong("balance")/1000/60)); 
				break;
			case LINK_SUCCESS_UPDATE: // 连接成功 更新UI
				Logger.i(TAG, "连接成功,保存当前连接信息");
				// Persists the session first, so a later launch or network change can resume or
				// log it out.
				long lastTime = System.currentTimeMillis();
				Editor edit = sharedPreferences.edit();
				edit.putLong("lastTime", lastTime);
				edit.putLong("balance", WftSDK.getInstance().getBalance());
				edit.putString("ssid", WftSDK.getInstance().getSsid());
				edit.putString("csid", WftSDK.getInstance().getCsid());
				String disconnentUrl = WftSDK.getInstance().getLogoutAPUrl();
				if (null != disconnentUrl && !("".equals(disconnentUrl))) {
					edit.putString("logoutAPUrl", disconnentUrl);
				}
				edit.commit();

				Bundle bundle = new Bundle();
				long beginTime = System.currentTimeMillis();
				long leftTime = WftSDK.getInstance().getLimitTime();
				long balance = WftSDK.getInstance().getBalance();
				// The host is told the smaller of the session limit and the balance: limit
				// 3,600,000 and balance 1,200,000 give 1,200,000.
				if (leftTime > balance) {
					leftTime = balance;
				}
				String uid = WftSDK.getInstance().getUserId();
				String csid = WftSDK.getInstance().getCsid();
				String ssid = WftSDK.getInstance().getSsid();
				String lsid = WftSDK.getInstance().getLsid();
				long spendTime = WftSDK.getInstance().getSpendTime();
				bundle.putLong("beginTime", beginTime);
				bundle.putLong("leftTime", leftTime);
				// Read back from preferences, so an empty URL from the SDK leaves the previously
				// stored URL in place.
				bundle.putString("disconnentUrl",
						sharedPreferences.getString("logoutAPUrl", null));
				bundle.putString("uid", uid);
				bundle.putString("csid", csid);
				bundle.putString("ssid", ssid);
				bundle.putString("lsid", lsid);
				bundle.putLong("spendTime", spendTime);
				// Tells the host the session is up, with the start time and remaining time.
				invokeMQQ(WifiRemoteCommand.WIFI_IPC_COMMAND_CONNECTED, bundle);

				if (timer == null) {
					bw_timer_TV.setVisibility(View.VISIBLE);
				}
				// 更新主页面UI
				setWifiState(WIFI_STATE_LOGIN_AP);
				updateWiFiUI();
				bw_balance_TV.setVisibility(View.GONE);
				// Counts down from the full SDK balance in ms.
				showTimer(true, WftSDK.getInstance().getBalance()); // 滚动时间 true 倒计时
				break;
			case LINK_FAIL_UPDATE:
				// Clears the pending-click flag, drops the hotspot and rescans before showing the
				// failure message.
				isOnClickLinkBtn = false;
				WiFiManager.getDefault().disconnectAp(instanceContext);
				startScan();
				setWifiState(WIFI_STATE_HAS_AP);
				updateWiFiUI();
				b = msg.getData();
				String message = b.getString("message");
				// A null or empty message, as sent for status -1, falls back to a generic network
				// message.
				if (null == message || message.length() < 1) {
					message = "您的网络不畅\n请尝试开启数据网络或稍后再试！";
				}
				linkFailShowDialog(message);

				break;
			case UPLOAD_LOGIN_LOG:
				upLoadDate();
				break;
			case MAIN_UPDATE: // 主界面刷新
				// Ignored while connecting; with no operator hotspots the state becomes
				// WIFI_STATE_NO_AP, otherwise WIFI_STATE_HAS_AP unless already connected.
				if (!isLinkingStatus()) {
					updateSignal(); // 更新信号图片
					if (WftSDK.getInstance().getOperatorAP().size() < 1
							&& getWifiState() != WIFI_STATE_CONNECTING_AP) {
						setWifiState(WIFI_STATE_NO_AP);
						updateWiFiUI();
					} else {
						if (!WftSDK.getInstance().isConnectedToAP()
								&& getWifiState() != WIFI_STATE_CONNECTING_AP) {
							setWifiState(WIFI_STATE_HAS_AP);
							updateWiFiUI();
						}
					}
					break;
				}
				break;
			// Sent for session status 203 and when the countdown reaches zero; it stops the timer
			// and returns to WIFI_STATE_HAS_AP.
			case NEED_RECHARGE: // 余额不足 充值
				isOnClickLinkBtn = false;
				Logger.i(TAG, "in linlFargment>>>> msg.what == NEED_RECHARGE");
				closeTimer();
				setWifiState(WIFI_STATE_HAS_AP);
				updateWiFiUI();
				b = msg.getData();
				message = b.getString("message");
				needRechargeShowDialog(message);
				break;
			case NETWORK_CHANGER_LOGOUT:
				// doLogout reads the csid, so it must run before the csid is cleared.
				doLogout(true);
				WftSDK.getInstance().setCsid(null);
				break;
			}
		}
	}

	/**
	 * 连接安全wifi
	 */
	StartSessionHelper.SessionStartResultListener sessionStartResultListener = new StartSessionHelper.SessionStartResultListener() {
		@Override
		public void onSessionStart(int status, final String msg,
				String csid, List<APRes> apResList) {
			// Status -1 passes a null message, so LINK_FAIL_UPDATE shows its default text; status
			// 203 is routed to the recharge dialog; every other status, including 0, goes to
			// onSelfSessionStartResult.
			if (-1 == status) {
				onSelfSessionStartResult(status, null, csid, apResList);
			} else if (203 == status) { // 余额不足
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message mes = new Message();
						mes.what = MainActivity.NEED_RECHARGE;
						Bundle b = new Bundle();
						b.putString("message", msg);
						mes.setData(b);
						getMainActivityHandler().sendMessage(mes);
					}
				});
			} else {
				onSelfSessionStartResult(status, msg, csid, apResList);
			}
		}
	};

	/**
	 *启动安全链接
	 * **/
	private StartSessionHelper startSessionHelper;

	/**
	 * Stores the csid first, since OnSessionStartedTask reads it back from the SDK; status 0
	 * continues the login, any other status reports a link failure.
	 */
	void onSelfSessionStartResult(int status, String msg, String csid,
			List<APRes> apResList) {
		WftSDK.getInstance().setCsid(csid);
		if (status == 0) {
			OnSessionStartedTask osst = new OnSessionStartedTask(this, WftSDK
					.getInstance().getUserId(), WftSDK.getInstance().getLsid(),
					WftSDK.getInstance().getCsid(), apResList,onSessionStartedTaskListener);
			osst.execute();
		} else {
			Message mes = new Message();
			mes.what = MainActivity.LINK_FAIL_UPDATE;
			Bundle b = new Bundle();
			b.putString("message", msg);
			mes.setData(b);
			getMainActivityHandler().sendMessage(mes);
		}
	}

	/**
	 * 连接WiFi返回的结果
	 */
	OnSessionStartedTask.OnSessionStartedTaskListener onSessionStartedTaskListener = new OnSessionStartedTask.OnSessionStartedTaskListener() {

		@Override
		public void onTaskEnd(int result) {
			// Result 0 means login finished and triggers LINK_SUCCESS_UPDATE; any other result
			// reports a weak-hotspot failure.
			Logger.i("MainActivity", "连接结果返回 onTaskEnd result = " + result);

			if (result == 0) {
				getMainActivityHandler().sendEmptyMessage(LINK_SUCCESS_UPDATE);
			} else {
				Message mes = new Message();
				mes.what = MainActivity.LINK_FAIL_UPDATE;
				Bundle b = new Bundle();
				b.putString("message", "热点好像不太给力\n 亲，您要不要再试一次？");
				mes.setData(b);
				getMainActivityHandler().sendMessage(mes);
			}
		}

		@Override
		public void onTaskBegin() {
		}

		@Override
		public void onProgressUpdate(String message) {
		}
	};

	/**
	 * 创建当前的广播
	 * 
	 * @return
	 */
	private BroadcastReceiver createBroadcastReceiver() {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any exception while reading the broadcast, such as a null action, is caught and
				// printed so the receiver keeps working.
				try{
				String action = intent.getAction();
				if (action.equals(Action.WIFI_STATE_CHANGED_ACTION)) {
					onWifiStateChanged(intent.getStringExtra(Action.EXTRA_WIFI_STATE));
				} else if (action.equals(Action.NETWORK_STATE_CHANGED_ACTION)) {
					// The integer extra is mapped with NetworkState.valueOf, defaulting to 0 when
					// missing.
					onNetworkStateChanged(NetworkState.valueOf(intent.getIntExtra(
							Action.EXTRA_NETWORK_STATE, 0)), intent.getStringExtra(Action.EXTRA_SSID));
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Set by a connect click; cleared on a CONNECTED network state, on link failure or when
	 * recharge is needed.
	 */
	private boolean isOnClickLinkBtn = false;

	/**
	 * 当前网络状态发生变化
	 * 
	 * @param state
	 * @param ssid
	 */
	protected void onNetworkStateChanged(NetworkState state, String ssid) {
		// Strips quotes the platform puts around SSIDs, so "\"Net\"" becomes "Net" before the
		// operator check.
		if(ssid != null && ssid.contains("\"")){
			ssid = ssid.replaceAll("\"", "").trim();
		}
		// While a session is active, any network change ends it: the session is saved, the carrier
		// AP removed, disconnect broadcast, a rescan started, and logout scheduled 5 seconds
		// later.
		if (WftSDK.getInstance().isConnectedToAP()) { // 如果WiFi 已连接上时
			Logger.i(TAG, "WiFi网络连接发生变化，保存当前连接信息");

			// wifi 离开连接
			long lastTime = System.currentTimeMillis();
			Editor edit = sharedPreferences.edit();
			edit.putLong("lastTime", lastTime);
			edit.putString("ssid", WftSDK.getInstance().getSsid());
			edit.putString("csid", WftSDK.getInstance().getCsid());
			edit.putString("logoutAPUrl", WftSDK.getInstance().getLogoutAPUrl());
			edit.commit();

			/**
			 * 告诉WiFi Service 当前应用连接要断开连接
			 */
			WifiUtils.autoDeleteCarrierAP((WifiManager)instanceContext.getSystemService(Context.WIFI_SERVICE));  // 删掉当前的
			instanceContext.sendBroadcast(new Intent(Action.DISCONNECT_CMD));
			startScan();
			WftSDK.getInstance().setConnectedToAP(false);
			getMainActivityHandler().sendEmptyMessageDelayed(NETWORK_CHANGER_LOGOUT,5000);
			
		}

		// Other states leave wifiState unchanged but still trigger a UI refresh.
		if (WftSDK.getInstance().isOperatorWiFi(ssid) || isOnClickLinkBtn) {// 当前 网络是运营商网络时
			Message message = new Message();
			message.what = MAIN_TOUCH_EVENT;
			if (state == NetworkState.OBTAINING_IPADDR) {// 正在获取ip
				setWifiState(WIFI_STATE_OBTAINING_IPADDR);
			} else if (state == NetworkState.CONNECTED) {// 已连接
																				// 发送启动UI显示
				isOnClickLinkBtn = false;
				setWifiState(WIFI_STATE_CONNECTED_AP);
			}
			mainActivityHandler.sendMessage(message);
		}
	}

	/**
	 * 注册广播接收者
	 */
	private void registerReceiver() {
			// The same receiver instance is registered under two filters, one per action.
			instanceContext.registerReceiver(receiver, new IntentFilter(
					Action.WIFI_STATE_CHANGED_ACTION));
			instanceContext.registerReceiver(receiver, new IntentFilter(
					Action.NETWORK_STATE_CHANGED_ACTION));
	}

	/**
	 * WiFi 状态发生变化
	 * 
	 * @param state
	 */
	protected void onWifiStateChanged(String state) {
		// Ignored while a connection attempt is in progress; only the Wi-Fi-closing state text is
		// acted on, and its UI refresh is delayed by 1000 ms.
		if (getWifiState() != WIFI_STATE_CONNECTING_AP) { // 判断当前是连接WiFi 状态不是等于连接状态
			Message message = new Message();
			Logger.i(TAG, "onWifiStateChanged > .state = > ." + state);
			message.what = MainActivity.MAIN_TOUCH_EVENT;
			if (state.equalsIgnoreCase("WiFi正在关闭")) { // 发送关闭更新UI
				setWifiState(WIFI_STATE_WIFI_CLOSE);
				mainActivityHandler.sendMessageDelayed(message, 1000);
				if (WftSDK.getInstance().isConnectedToAP()) { // 如果已经连接上
														
					Logger.i(TAG, "wifi 断开连接，保存当前连接信息");
					long lastTime = System.currentTimeMillis();
					Editor edit = sharedPreferences.edit();
					edit.putLong("lastTime", lastTime);
					edit.putString("ssid", WftSDK.getInstance().getSsid());
					edit.putString("csid", WftSDK.getInstance().getCsid());
					edit.putString("logoutAPUrl",
							WftSDK.getInstance().getLogoutAPUrl());
					edit.commit();
					// Posted, so it runs after this method has marked the session disconnected; it
					// turns Wi-Fi back on and logs out.
					mainActivityHandler.post(new Runnable() {
						
						@Override
						public void run() {
							WiFiManager.getDefault().getManager().setWifiEnabled(true);
							doLogout(true);
						}
					});
					
				}
				WftSDK.getInstance().setConnectedToAP(false);
			}
		}
	}

	/**
	 * 退出登录处理
	 */
	public void doLogout(boolean isServerNotifyLogout) {
		// Shows the balance again; without a csid it only drops the hotspot, otherwise it sends
		// the disconnect request and then runs doLogoutLogic whatever the result.
		Logger.i(TAG, "csid=" + WftSDK.getInstance().getCsid());
		bw_balance_TV.setVisibility(View.VISIBLE);
		bw_balance_TV.setText("剩余时长："+balance +"分钟");
		if (null == WftSDK.getInstance().getCsid()
				|| WftSDK.getInstance().getCsid().length() < 1) {
			WiFiManager.getDefault().disconnectAp(instanceContext);
		} else {
			String csid = WftSDK.getInstance().getCsid();
			String uid = WftSDK.getInstance().getUserId();
			String lsid = WftSDK.getInstance().getLsid();
			if (null != csid && null != uid) {
			DisconnectTask disconnectTask = new DisconnectTask(instanceContext,
					lsid, csid, uid, true,
					new DisconnectTask.DisconnectTaskListener() {
						@Override
						public void onFinished(int result) {
							System.out.println("605返回结果：" + result);
							doLogoutLogic();
						}
					});
			disconnectTask.execute();
			}
		}
	}

	private void doLogoutLogic() {
		// Tells the host the session ended, then logs out of the carrier; on finish, whatever the
		// result, it clears the session, removes the carrier AP and stops the timer.
		invokeMQQ(WifiRemoteCommand.WIFI_IPC_COMMAND_DISCONNECTED, null);
		BwLogoutTask logoutTask = new BwLogoutTask(instanceContext,
				true,
				new BwLogoutTask.LogoutTaskListener() {
					@Override
					public void onFinished(int result) {
						WftSDK.getInstance().setConnectedToAP(false);
						WftSDK.getInstance().setCsid(null);
						WifiUtils.autoDeleteCarrierAP((WifiManager) instanceContext.getSystemService(Context.WIFI_SERVICE));  // 删掉当前的
						instanceContext.sendBroadcast(new Intent(Action.DISCONNECT_CMD));
						bw_link_btn.setText("连接");
						closeTimer();
						startScan();
					}
				});
		// The carrier is derived from the session SSID and passed as text with the logout URL.
		logoutTask.execute(AP2.GetCarrier(WftSDK.getInstance().getSsid()).getValue() + "",
				WftSDK.getInstance().getLogoutAPUrl());
	}

	/**
	 * 显示 倒计时 按钮
	 * 
	 * @param isCountDown
	 * @param balance
	 */
	private void showTimer(final boolean isCountDown, final long balance) {
		// Counts down from balance ms on a daemon Timer thread and posts each tick to the handler,
		// since views can only be changed on the main thread.
		Logger.i(TAG, "in showTimer");
		bw_timer_TV.setVisibility(View.VISIBLE);
		// Each start resets the reference time, so elapsed time is measured from this call.
		lastTime = System.currentTimeMillis();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				long newBalance = 0;
				long currentTime = System.currentTimeMillis();
				long showTime = currentTime - lastTime;
				if(isCountDown){
					// Example: balance 1,200,000 ms and 65,000 ms elapsed leave 1,135,000 ms.
					showTime = balance - showTime;
					newBalance = showTime;
					// When the countdown reaches zero, NEED_RECHARGE is posted instead of a time
					// update; its handler stops the timer on the main thread.
					if(showTime <= 0){
						Message mes = new Message();
						mes.what = MainActivity.NEED_RECHARGE;
						Bundle b = new Bundle();
						b.putString("message", "您今天的时长已经用完");
						mes.setData(b);
						getMainActivityHandler().sendMessage(mes);
						return;
					}
				}
				// Splits seconds into h:m:s: 1135 s gives 0 h, 18 min, 55 s shown as "18:55"; 3725
				// s gives "01:02:05".
				showTime = showTime / 1000;
				int hour = Long.valueOf(showTime / 3600).intValue();
				showTime -= hour * 3600;
				int minute = Long.valueOf(showTime / 60).intValue();
				int second = Long.valueOf(showTime - minute * 60).intValue();
				String str = "";
				if (hour == 0) {
					str = String.format("%02d:%02d", minute, second);
				} else {
					str = String.format("%02d:%02d:%02d", hour, minute,
							second);
				}
				Message message = new Message();
				message.what = MainActivity.START_TIMER;
				Bundle b = new Bundle();
				b.putString("time", str);
				b.putLong("balance", newBalance);
				message.setData(b);
				// The first tick runs after 10 ms, then one tick every 1000 ms.
				mainActivityHandler.sendMessage(message);
			}
		};
			timer = new Timer(true);
			timer.schedule(task, 10, 1000); // 开启定时器
	}

	/**
	 * 更新信号图
	 */
	private void updateSignal() {
		// Levels 0 to 3 map to the four signal images; any other value leaves the image as it was.
		int signal = WftSDK.getInstance().getSignalLevel();
		switch (signal) {
		case 0:
			// 信号弱
			bw_link_status_IV.setBackgroundResource(R.drawable.bw_wifi_signal_01);
			break;
		case 1:
			// 信号中
			bw_link_status_IV.setBackgroundResource(R.drawable.bw_wifi_signal_02);
			break;
		case 2:
			// 信号强
			bw_link_status_IV.setBackgroundResource(R.drawable.bw_wifi_signal_03);
			break;
		case 3:
			// 信号最强
			bw_link_status_IV.setBackgroundResource(R.drawable.bw_wifi_signal_04);
		default:
			break;
		}
	}

	/**
	 * 停止当前的WiFi Service
	 */
	private void stopService() {
		// Stops WifiService by intent; used on both exit paths.
		stopService(new Intent(this, WifiService.class));
	}

	/**
	 * 更新WiFi状态
	 */
	public void updateWiFiUI() {
		// Renders the current wifiState; several branches cancel the countdown when no session is
		// shown.
		bw_link_describe_TV.startAnimation(animation);
		switch (wifiState) { // 当前WiFi连接状态
		case WIFI_STATE_WIFI_CLOSE:
			if (getWifiState() != WIFI_STATE_CONNECTING_AP) { // 打开wiFi
																// 的默认设置
				bw_link_btn.setText("打开WiFi");
			}
			bw_link_describe_TV.setText("WiFi已经关闭"); // 提示文件
			bw_link_status_IV.setBackgroundResource(R.drawable.bw_wifi_signal_00);
			bw_ellipsis_cover_layer.setVisibility(View.GONE);
			bw_ellipsis_cover_layer.clearAnimation();
			closeTimer();
			break;
		case WIFI_STATE_NO_AP: // 没有热点
			bw_link_describe_TV.clearAnimation();
			bw_link_describe_TV.setText("无可用的QQ WiFi");
			bw_link_status_IV.setBackgroundResource(R.drawable.bw_wifi_signal_00);
			bw_ellipsis_cover_layer.setVisibility(View.GONE);
			bw_ellipsis_cover_layer.clearAnimation();
			closeTimer();
			break;
		case WIFI_STATE_HAS_AP: // 有热点
			bw_link_describe_TV.clearAnimation();
			if (!isOnClickLinkBtn) { // 判断当前是否已点击连接键
				bw_link_describe_TV.setText("有可用的QQ WiFi");
				bw_ellipsis_cover_layer.setVisibility(View.GONE);
				bw_ellipsis_cover_layer.clearAnimation();
			}
			if (WftSDK.getInstance().isConnectedToAP()) { // 判断是否已经连接上WiFi
				bw_link_btn.setText("断开");
			} else {
				if (!isLinkingStatus()) {
					bw_link_btn.setText("连接");
				}
			}
			// Leaving the connected state here also stops the countdown and hides its text.
			if (!WftSDK.getInstance().isConnectedToAP() && timer != null) { // 未连接时 关闭计时器
				bw_timer_TV.setVisibility(View.GONE);
				timer.cancel();
				timer = null;
			}
			break;
		case WIFI_STATE_CONNECTING_AP://正在连接
			bw_link_describe_TV.setText("正在连接QQ WiFi热点");
			bw_link_btn.setText("连接中…");
			closeTimer();
			break;
		case WIFI_STATE_CONNECTED_AP: //已连接 正在确认登录信息
			bw_link_describe_TV.setText("正在确认登录信息");
			break;
		case WIFI_STATE_OBTAINING_IPADDR: //正在获取IP
			bw_link_describe_TV.setText("正在获取IP地址");
			break;
		case WIFI_STATE_LOGIN_AP: //登陆成功
			bw_link_describe_TV.setText("连接成功");
			bw_balance_TV.setVisibility(View.GONE);
			bw_link_btn.setText("断开");
			bw_ellipsis_cover_layer.setVisibility(View.GONE);
			bw_ellipsis_cover_layer.clearAnimation();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Safe to call repeatedly; does nothing when no timer is running.
	 */
	private void closeTimer(){
		if(timer != null){
			bw_timer_TV.setVisibility(View.GONE);
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * 发送广播 进行扫描
	 */
	public void startScan() {
		instanceContext.sendStickyBroadcast(new Intent(Action.START_SCAN_CMD));
	}

	/**
	 * Uploads stored login logs; an empty table skips the task, and the rows are deleted only when
	 * the upload returns 0.
	 */
	private void upLoadDate() {

		List<UploadInfo> uploadInfoList = DBManager.queryLoginLog();
		if (uploadInfoList.size() < 1) {
			return;
		}
		BwUploadDataTask upLoadDataTask = new BwUploadDataTask(instanceContext,
				uploadInfoList, false,
				new BwUploadDataTask.UploadDataTaskListener() {
					@Override
					public void onFinished(int result) {
						if (result == 0) {
							DBManager.deleteAllLoginLog();
						}
					}
				});
		upLoadDataTask.execute();
	}

	/**
	 * 获取当前环境的引用
	 * 
	 * @return
	 */
	public static MainActivity getinstanceContext() {
		// Returns the instance that onCreate stored.
		if (instanceContext == null) {
			instanceContext = new MainActivity();
		}
		return instanceContext;
	}

	/**
	 * 获取当前MainActivityHandler实例
	 * 
	 * @return
	 */
	public MainActivityHandler getMainActivityHandler() {
		// Recreates the handler if it has not been set yet.
		if (mainActivityHandler == null) {
			mainActivityHandler = new MainActivityHandler();
		}
		return mainActivityHandler;
	}

	/**
	 * 获取当前WiFi状态
	 * 
	 * @return
	 */
	public int getWifiState() {
		return wifiState;
	}

	/**
	 * 设置当前WiFi状态
	 * 
	 * @param wifiState
	 */
	public void setWifiState(int wifiState) {
		// Changes only the field; the screen follows only when updateWiFiUI runs.
		this.wifiState = wifiState;
	}

	/**
	 * 初始化对话框布局
	 */
	private void initDialog() {
		// Builds a new dialog on every call and points the view fields at it, so callers attach
		// listeners after calling this.
		DialogModel dialogModel = CustomDialog.getDialog(this,
				R.layout.bw_wft_dialog);
		dialog = dialogModel.getAd();
		Window win = dialogModel.getWin();
		bw_dialog_message = (TextView) win
				.findViewById(R.id.bw_dialog_message);
		bw_cancel_btn = (Button) win.findViewById(R.id.bw_cancel_btn);
		bw_confirm_btn = (Button) win.findViewById(R.id.bw_confirm_btn);
		bw_dialog_cancel_btn = (RelativeLayout) win
				.findViewById(R.id.bw_dialog_cancel_btn);
	}

	/**
	 * 点击返回按键退出
	 */
	private void exitShowDialog() {
		// The notice is shown only if it was never confirmed, the device is on an operator hotspot
		// and a session is active; confirming stores "initExitDialog" = 0 so later exits skip it.
		if (!isInitExitDialog() && WftSDK.getInstance().isOperatorWiFi(WiFiManager.getSSID())
				&& WftSDK.getInstance().isConnectedToAP()) {
			initDialog();
			bw_dialog_cancel_btn.setVisibility(View.GONE);
			bw_dialog_message.setText("切出界面会保持WiFi连接");
			bw_confirm_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					exitSetResult();
					sharedPreferences.edit().putInt("initExitDialog", 0).commit();
					dialog.dismiss();
				}
			});
		} else {
			exitSetResult();
		}
	}

	/**
	 * 处理返回结果
	 */
	private void exitSetResult() {
		// Chooses the result code: connected, still connecting, no balance left (balance ≤ 0), or
		// otherwise not connected.
		stopService(); // 停止服务
		if (WftSDK.getInstance().isConnectedToAP()) {
			setResult(CONNECT_TO_QQ_CONNECTED);
		} else {
			if (getWifiState() == WIFI_STATE_CONNECTING_AP) {
				setResult(CONNECT_TO_QQ_EXIT_CONNECTING);
			} else {
				if (WftSDK.getInstance().getBalance() <= 0) {
					setResult(CONNECT_TO_QQ_EXIT_NO_BALANCE);
				} else {
					setResult(CONNECT_TO_QQ_EXIT_NOT_CONNECTED);
				}
			}
			// Without an active session the saved csid is dropped and, on an operator hotspot, the
			// carrier AP is removed.
			WftSDK.getInstance().setConnectedToAP(false);
			WftSDK.getInstance().setCsid(null);
			if(WftSDK.getInstance().isOperatorWiFi(WiFiManager.getSSID())){
				WifiUtils.autoDeleteCarrierAP((WifiManager) instanceContext.getSystemService(Context.WIFI_SERVICE));  // 删掉当前的
				instanceContext.sendBroadcast(new Intent(Action.DISCONNECT_CMD));
			}
		}
		// EXIT_APP is sent to the SDK handler only after the result code has been set.
		WftSDK.getInstance().getWftSDKHandler().sendEmptyMessage(WftSDK.EXIT_APP);
	}
	
	/**
	 *判断是否已确认过退出提示
	 * @return
	 */
	private boolean isInitExitDialog(){
		// The stored value defaults to -1, so the notice is treated as unconfirmed until it is
		// accepted once.
		return sharedPreferences.getInt("initExitDialog", -1) == 0;
	}
	/**
	 * 自动注册 不成功显示 dialog
	 * @param msg
	 */
	private void registFailShowDialog(String msg) {
		// Not cancelable, so the user must either retry auto-register or exit with
		// CONNECT_TO_QQ_LOGIN_FAIL.
		initDialog();
		dialog.setCancelable(false);
		bw_dialog_message.setText(msg);
		bw_confirm_btn.setText("重新尝试");
		bw_cancel_btn.setText("退出");
		bw_cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopService();
				setResult(CONNECT_TO_QQ_LOGIN_FAIL);
				WftSDK.getInstance().getWftSDKHandler().sendEmptyMessage(WftSDK.EXIT_APP);
				dialog.dismiss();
			}
		});
		bw_confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				autoRegister();
				dialog.dismiss();
			}
		});
	}

	/**
	 * 连接失败 显示dialog
	 * @param msg
	 */
	private void linkFailShowDialog(String msg) {
		// Single-button dialog that also closes on an outside touch.
		initDialog();
		dialog.setCanceledOnTouchOutside(true);
		bw_dialog_message.setText(msg);
		bw_dialog_cancel_btn.setVisibility(View.GONE);
		bw_confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 需要充值 显示信息
	 * @param msg
	 */
	private void needRechargeShowDialog(String msg) {
		// Single-button notice shown when the balance is used up or the server reports none left.
		initDialog();
		bw_dialog_cancel_btn.setVisibility(View.GONE);
		bw_dialog_message.setText(msg);
		bw_confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 没有热点信号 显示 提示
	 */
	private void noApShowDialog() {
		// Single-button notice shown when a connect click finds no operator hotspot.
		initDialog();
		bw_dialog_cancel_btn.setVisibility(View.GONE);
		bw_dialog_message.setText("当前暂无可用的QQ WiFi信号\n请换个位置再试试看吧");
		bw_confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
