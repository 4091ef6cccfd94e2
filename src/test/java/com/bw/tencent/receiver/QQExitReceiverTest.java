/*
 * Sends the host's process-exit broadcast to the app and checks that the receiver kills this
 * process only when the verify string matches the one built from the current minute and the
 * process-name list.
 */
package com.bw.tencent.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.format.Time;

import com.bw.tencent.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QQExitReceiverTest {

	/**
	 * Idling the main looper after the send makes the registered receiver run before the caller
	 * checks for a kill.
	 */
	private static void send(ArrayList<String> names, String verify) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.tencent.process.exit").putStringArrayListExtra("procNameList", names)
				.putExtra("verify", verify));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hostExitBroadcastEndsThisProcessOnlyWithThisMinutesVerify() throws Exception {
		TestSupport.resetProcess();
		TestSupport.launch(TestSupport.hostIntent("open-X"));
		// Kills recorded during launch are cleared, so only a kill caused by the broadcasts below
		// can make wasKilled true.
		ShadowProcess.clearKilledProcesses();
		ArrayList<String> names = new ArrayList<String>(Arrays.asList(RuntimeEnvironment.getApplication().getPackageName()));

		send(names, "com.tencent.process.exit-wrong");
		// A verify string with the wrong suffix leaves the process alone.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		Time now = new Time(); // the device's clock, the one the receiver reads
		now.setToNow();
		// The expected verify string is the action, then year, month, day, hour and minute with no
		// padding, then the list's toString. Time.month counts from 0, so it gets +1: month index
		// 0 is written as "1". If the minute changes between this line and the receiver's read,
		// the two strings differ.
		send(names, "com.tencent.process.exit" + now.year + (now.month + 1) + now.monthDay + now.hour + now.minute + names);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
