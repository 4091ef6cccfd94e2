/*
 * Kills the current process when a "com.tencent.process.exit" broadcast arrives that both passes a
 * time-based check and targets this process. onReceive reads the name list and verify string from
 * the extras and needs both checks to pass. isLegalBroadcast rebuilds the expected string with
 * getLocalVerify for the current and previous minute. isContainsProc gets this process's name
 * through getCurProcessName, which matches the current pid against the running app processes.
 */
package com.bw.tencent.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

public class QQExitReceiver extends BroadcastReceiver {
	/** 是否注册 */
	public static boolean HAS_REGISTERED = false;
	/**
	 * Used both to match the incoming action and as the prefix of the locally built verify string.
	 */
	private static String ACTION_QQPROCESS_EXIT = "com.tencent.process.exit";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_QQPROCESS_EXIT.equals(action)) {
				ArrayList<String> nameList = intent.getExtras().getStringArrayList("procNameList");
				String verifyValue = intent.getExtras().getString("verify");
				// A null or empty procNameList passes isContainsProc, so such a broadcast ends
				// every process that runs this receiver.
				if (isLegalBroadcast(verifyValue, nameList) && isContainsProc(nameList, context)) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		}
	}

	private boolean isLegalBroadcast(String verifyValue, ArrayList<String> nameList) {
		if (verifyValue != null && verifyValue.length() != 0)
		{
			String verify = getLocalVerify(nameList, false);
			// Accepting the previous minute lets a broadcast built just before the minute rolled
			// over still verify.
			return verifyValue.equals(verify) || verifyValue.equals(getLocalVerify(nameList, true));
		}
		else 
			return false;
	}

	private boolean isContainsProc(ArrayList<String> nameList, Context context) {
		// Only a non-empty list is searched; otherwise every process counts as named.
		if ((nameList != null) && (nameList.size() != 0)) {
			String myProcName = getCurProcessName(context);
			for (int i = 0; i < nameList.size(); i++)
				if (myProcName.equals(nameList.get(i)))
					return true;
		} else
			return true;
		return false;
	}

	private String getLocalVerify(ArrayList<String> nameList, boolean isPreMinute) {
		Time time = new Time();
		time.setToNow();
		if (isPreMinute) // the minute before, across an hour or day boundary too
			time.set(time.toMillis(false) - 60 * 1000);
		StringBuilder strVerify = new StringBuilder();
		strVerify.append(ACTION_QQPROCESS_EXIT);
		// Time.month is zero-based, hence the +1; fields are appended unpadded, so hour 9 and
		// minute 7 add "97".
		strVerify.append(time.year).append(time.month + 1).append(time.monthDay);
		strVerify.append(time.hour);

		strVerify.append(time.minute);

		// ArrayList.toString gives the "[a, b]" form, so the sender must build its string from an
		// identical list in the same order.
		strVerify.append(nameList == null ? "null" : nameList.toString());
		return strVerify.toString();

	}

	private String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager
				.getRunningAppProcesses();

		// Falls through to null when no running process has the current pid.
		for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		return null;

	}
}
