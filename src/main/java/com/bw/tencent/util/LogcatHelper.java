package com.bw.tencent.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * Appends what logcat prints to logcat.log in the app's files dir, on a thread of its own. Where
 * no logcat can be started the thread logs that and ends.
 */
public class LogcatHelper {
	private static final String TAG = "LogcatHelper";
	public static final String FILE_NAME = "logcat.log";
	private static LogcatHelper instance;
	private final File file;
	private Thread thread;

	private LogcatHelper(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
	}

	public static LogcatHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LogcatHelper(context);
		}
		return instance;
	}

	public synchronized void start() {
		if (thread != null && thread.isAlive()) {
			return;
		}
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Process process = null;
				try (FileWriter out = new FileWriter(file, true)) {
					process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time" });
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					while ((line = in.readLine()) != null) {
						out.write(line + "\n");
						out.flush();
					}
				} catch (Exception e) {
					Logger.w(TAG, "logcat not recorded: " + e);
				} finally {
					if (process != null) {
						process.destroy();
					}
				}
			}
		}, TAG);
		thread.setDaemon(true);
		thread.start();
	}
}
