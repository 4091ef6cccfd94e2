package com.bw.tencent.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps the launch data of a user in a file named after the user's uin on external storage.
 */
public class WriteData {
	private static final String TAG = "WriteData";

	public void writeData(String data, String uin) {
		if (uin == null) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory(), uin);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data.getBytes("utf-8"));
		} catch (Exception e) {
			Logger.w(TAG, "cannot write " + file + ": " + e);
		}
	}
}
