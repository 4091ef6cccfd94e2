/*
 * Login screen that signs a user in with a phone number and a verification code. Requesting a code
 * validates the number, runs BwGetVerifyNumTask with the SDK user id and, on success, locks the
 * request button behind a 60-second TimeCount countdown; on failure it offers a resend dialog. The
 * code field's watcher enables the submit button once six or more characters are typed. Submitting
 * runs BwLoginTask: success saves the response through MainActivity, returns the balance as the
 * result and finishes, while failure shows a verification dialog. The timer field links
 * getCodeTask to onDestroy, which cancels it.
 */
package com.bw.tencent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.tencent.R;
import com.bw.tencent.WftSDK;
import com.bw.tencent.task.BwGetVerifyNumTask;
import com.bw.tencent.task.BwGetVerifyNumTask.GetVerifyNumTaskListener;
import com.bw.tencent.task.BwLoginTask;
import com.bw.tencent.task.BwLoginTask.LoginTaskListener;
import com.bw.tencent.util.CustomDialog;
import com.bw.tencent.util.DialogModel;
import com.bw.tencent.util.StaticVarUtil;
import com.bw.tencent.util.ValidateUtil;
import com.quavivel.proto.resp.WIFI_608Model;
import com.quavivel.proto.resp.WIFI_610Model;

public class BwLoginActivity extends BaseActivity implements OnTouchListener {
	/**
	 * Set to the live activity in onCreate; getInstance only constructs a bare object when no
	 * activity has been created yet.
	 */
	private static BwLoginActivity instance = null;
	private TextView bw_phoneTV;
	private Context mCon;
	private Button wft_verifyBtn, getVerifyCode;
	private RelativeLayout wft_login_backRL, wft_main_layout;
	private EditText wft_mobileET, wft_verifyNumET;
	/**
	 * Filled from the trimmed field texts each time submit is pressed.
	 */
	private String mobile, verifyNum;
	private RelativeLayout bw_dialog_cancel_btn;
	private AlertDialog dialog;
	private Button bw_confirm_btn, bw_cancel_btn;
	private TextView bw_dialog_message, loginHintTv;
	/**
	 * Null until the first successful code request, replaced by a new countdown on each success.
	 */
	private TimeCount timer;

	private OnClickListener phoneOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			BwLoginActivity.this.showPhoneUI();
		}
	};
	private OnClickListener getCodeOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks the untrimmed field text, and getCodeTask sends that same untrimmed text.
			if (ValidateUtil.validatePhone(mCon, wft_mobileET.getText().toString())) {
				StaticVarUtil.hideKeyBoard(BwLoginActivity.this);
				getCodeTask();
			}
		}
	};
	private OnClickListener submitOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			StaticVarUtil.hideKeyBoard(BwLoginActivity.this);
			mobile = wft_mobileET.getText().toString().trim();
			verifyNum = wft_verifyNumET.getText().toString().trim();
			// checkInput shows its own toast for an empty code, and the login task only runs when
			// both checks pass.
			if (ValidateUtil.validatePhone(mCon, mobile) && checkInput(verifyNum)) {
				BwLoginTask loginTask = new BwLoginTask(mCon, true, mobile, verifyNum, new LoginTaskListener() {
					@Override
					public void onFinished(int taskId, WIFI_608Model wifi608Response) {
						// A null response and a non-zero result are handled the same way, as a
						// failed verification.
						if (wifi608Response == null || wifi608Response.getResult() != 0) {
							validateShowDialog();
						} else {
							// The response is saved through MainActivity's instance before the
							// result is set, so that activity must already exist.
							MainActivity.getinstanceContext().savaData(wifi608Response);
							// The caller reads the "balance" extra.
							setResult(RESULT_OK, new Intent().putExtra("balance", wifi608Response.getBalance()));
							BwLoginActivity.this.finish();
						}
					}
				});
				loginTask.execute();
			}
		}
	};
	private OnClickListener backOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doFinish();
		}
	};
	private TextWatcher setInputListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = wft_verifyNumET.getText().toString();
			// The watcher reads the code field rather than s. For example, "12345" keeps submit
			// disabled and "123456" enables it.
			if (content.length() >= 6) {
				wft_verifyBtn.setEnabled(true);
				wft_verifyBtn.setTextColor(getResources().getColor(R.drawable.bw_btn_text_color));
				wft_verifyBtn.setBackground(BwLoginActivity.this.getResources().getDrawable(R.drawable.bw_button_bg));
			} else {
				wft_verifyBtn.setEnabled(false);
				wft_verifyBtn.setTextColor(getResources().getColor(R.color.bw_darkgray));
				wft_verifyBtn.setBackground(BwLoginActivity.this.getResources().getDrawable(R.drawable.bw_button_disable_bg));
			}
		}
	};

	public static BwLoginActivity getInstance() {
		if (instance == null) {
			instance = new BwLoginActivity();
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_wft_login);
		instance = this;
		mCon = this;
		findView();
	}

	/**
	 * Only rejects an empty code. The six-character minimum comes from the submit button being
	 * disabled below it.
	 */
	private boolean checkInput(String verifyNum) {
		if (verifyNum == null || verifyNum.length() < 1) {
			Toast.makeText(mCon, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void findView() {
		loginHintTv = (TextView) findViewById(R.id.loginHintTv);
		loginHintTv.setVisibility(View.INVISIBLE);
		wft_login_backRL = (RelativeLayout) findViewById(R.id.wft_login_backRL);
		wft_main_layout = (RelativeLayout) findViewById(R.id.wft_main_layout);
		// 为布局设置监听,如果有按下事件,关闭软键盘
		wft_main_layout.setOnTouchListener(this);
		wft_verifyBtn = (Button) findViewById(R.id.wft_verifyBtn);
		wft_mobileET = (EditText) findViewById(R.id.wft_mobileET);
		wft_verifyNumET = (EditText) findViewById(R.id.wft_verifyNumET);
		bw_phoneTV = (TextView) findViewById(R.id.bw_phoneTV);
		getVerifyCode = (Button) findViewById(R.id.getVerifyCode);
		getVerifyCode.setOnClickListener(getCodeOnClickListener);
		bw_phoneTV.setOnClickListener(phoneOnClickListener);
		wft_verifyBtn.setOnClickListener(submitOnClickListener);
		// 为验证码输入框设置监听,输入6个及6个以上字符时登录按钮可用
		wft_verifyNumET.addTextChangedListener(setInputListener);
		wft_login_backRL.setOnClickListener(backOnClickListener);
	}

	private void doFinish() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The code countdown would otherwise go on updating this finished screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * ACTION_CALL places the call at once instead of opening the dialer, using whatever text the
	 * phone label shows.
	 */
	private void showPhoneUI() {
		String tempStr = bw_phoneTV.getText().toString().trim();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + tempStr));
		startActivity(intent);
	}

	private void getCodeTask() {
		BwGetVerifyNumTask bwGetVerifyNumTask = new BwGetVerifyNumTask(mCon, wft_mobileET.getText().toString(), new GetVerifyNumTaskListener() {
			public void onFinished(WIFI_610Model wifi610Response) {
				if (wifi610Response == null) {
					getValidateShowDialog("当前网络不给力\n请稍后再重试一下");
				} else if (wifi610Response.getResult() != 0) {
					getValidateShowDialog(wifi610Response.getMsg());
				} else {
					Toast.makeText(BwLoginActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
					// Clicks stay blocked until TimeCount.onFinish makes the button clickable
					// again.
					getVerifyCode.setClickable(false);
					getVerifyCode.setBackground(BwLoginActivity.this.getResources().getDrawable(R.drawable.bw_button_disable_bg));
					getVerifyCode.setTextColor(BwLoginActivity.this.getResources().getColor(R.color.bw_darkgray));
					// 60000 ms in total with a tick every 1000 ms, so the label updates about once
					// a second for a minute.
					timer = new TimeCount(60000, 1000);
					timer.start();
				}
			}
		});
		// The SDK user id goes to execute, while the phone number went to the constructor.
		bwGetVerifyNumTask.execute(WftSDK.getInstance().getUserId());
	}

	// 按下返回键时关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes first, then still lets the default handling see the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * @param v 被触摸的View
	 * @param event event分为以下几个状态
	 *            MotionEvent.ACTION_UP 手指松开
	 *            MotionEvent.ACTION_DOWN 手指被按下
	 *            MotionEvent.ACTION_MOVE 手指移动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch-down on the main layout hides the soft keyboard. The result of the activity's
		// onTouchEvent becomes this listener's consumed flag.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			StaticVarUtil.hideKeyBoard(this);
		}
		return super.onTouchEvent(event);
	}

	private void initDialog() {

		// Each call builds a fresh dialog and rebinds the dialog and button fields, so dismiss
		// acts on the dialog shown most recently.
		DialogModel dialogModel = CustomDialog.getDialog(this, R.layout.bw_wft_dialog);

		dialog = dialogModel.getAd();

		Window win = dialogModel.getWin();

		bw_dialog_message = (TextView) win.findViewById(R.id.bw_dialog_message);

		bw_cancel_btn = (Button) win.findViewById(R.id.bw_cancel_btn);

		bw_confirm_btn = (Button) win.findViewById(R.id.bw_confirm_btn);

		bw_dialog_cancel_btn = (RelativeLayout) win.findViewById(R.id.bw_dialog_cancel_btn);
	}

	private void validateShowDialog() {
		initDialog();
		// Hides the cancel area, leaving confirm as the only action, and confirm just dismisses
		// the dialog.
		bw_dialog_cancel_btn.setVisibility(View.GONE);
		bw_dialog_message.setText("验证失败\n请核对验证码");
		bw_confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void getValidateShowDialog(String msg) {
		initDialog();
		bw_dialog_message.setText(msg);

		// Cancel only closes the dialog, without requesting a new code.
		bw_cancel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Confirm becomes a resend that requests a code again with the current field text, then
		// closes the dialog.
		bw_confirm_btn.setText("重新发送");
		bw_confirm_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getCodeTask();
				dialog.dismiss();
			}
		});
	}

	/**
	 * An inner class so its callbacks can reach getVerifyCode and the activity's resources.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the enabled look and clickability that were taken away when the code
			// request succeeded.
			getVerifyCode.setText("重新获取");
			getVerifyCode.setTextColor(getResources().getColor(R.drawable.bw_btn_text_color));
			getVerifyCode.setBackground(BwLoginActivity.this.getResources().getDrawable(R.drawable.bw_button_bg));
			getVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates the remaining time, so 45300 ms left shows as 45.
			getVerifyCode.setText(millisUntilFinished / 1000 + "秒后获取");
		}
	}
}
