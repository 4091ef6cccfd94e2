/*
 * Installs a recording default uncaught-exception handler and launches MainActivity. It then calls
 * the handler that is now the default and checks that the crash text lands in CrashHandler's file
 * and that the same throwable reaches the earlier handler. It also checks the launch data file
 * that the start wrote to external storage.
 */
package com.bw.tencent.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.bw.tencent.TestSupport;
import com.bw.tencent.activity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What MainActivity's start sets up in DEBUG_KEY: the crash log, and the launch data file. */
@RunWith(RobolectricTestRunner.class)
public class StartHelpersTest {

	@Test
	public void crashesAreWrittenAndHandedOnAndLaunchDataIsKept() throws Exception {
		TestSupport.resetProcess();
		// The earlier handler is saved and the recording one installed before launch, so the
		// handler that the start installs has the recording one to pass crashes on to. The finally
		// block restores the saved handler.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		AtomicReference<Throwable> handedOn = new AtomicReference<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
		try {
			MainActivity main = TestSupport.launch(TestSupport.hostIntent("open-Y")).get();
			IllegalStateException crash = new IllegalStateException("crash-42");
			// The handler is called directly instead of throwing, so the test thread keeps running
			// to make the assertions.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			String log = new String(Files.readAllBytes(new File(main.getFilesDir(), CrashHandler.FILE_NAME).toPath()),
					StandardCharsets.UTF_8);
			assertTrue(log, log.contains("IllegalStateException: crash-42"));
			// assertSame shows that the exact throwable, not a copy or a wrapper, was passed on.
			assertSame(crash, handedOn.get());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// The file is read from external storage under the name "10001", and its content must
		// match the JSON below exactly, with fields in this order.
		String data = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "10001").toPath()),
				StandardCharsets.UTF_8);
		assertEquals("{\"callid\":\"123\",\"host\":\"youxi.vip.qq.com\",\"path\":\"/youxiWifi\",\"key\":\"_isInit\",\"data\":\"isdwe\"}", data);
	}
}
