/*
 * Becomes the process-wide handler for uncaught exceptions once init runs; before that, file is
 * null. init keeps whatever default handler was installed before and skips reinstalling when this
 * instance is already the default. Without that check, a second init would make the handler its
 * own predecessor.
 */
package com.bw.tencent.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to crash.log in the app's files dir, then hands
 * the exception on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	public static final String FILE_NAME = "crash.log";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler previous;
	private File file;

	/**
	 * A lazily created single instance; this method is not synchronized.
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against previous == this, which would make uncaughtException call itself without
		// end.
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Opened in append mode, so each crash adds to the file; try-with-resources closes and
		// flushes it before the earlier handler runs.
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			out.println("thread " + thread.getName() + " at " + System.currentTimeMillis());
			ex.printStackTrace(out);
		} catch (Exception e) {
			Logger.e(TAG, "cannot write " + file + ": " + e);
		}
		// With no earlier handler, the exception stops here and only the failing thread ends.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
