/*
 * Base for the package's AsyncTasks: subclasses put their work in performTask, which runs on a
 * background thread, and receive its string result in onTaskFinished on the UI thread. An optional
 * spinner dialog is shown from the start until the task finishes or is cancelled.
 */
package com.bw.tencent.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class BwBaseTask extends AsyncTask<String, String, String> {

	protected Context mContext;
	protected boolean mUi;
	protected ProgressDialog mProgressDialog;

	public BwBaseTask(Context context, boolean uiRequired) {
		mContext = context;
		mUi = uiRequired;
		// The dialog exists only when uiRequired is true, which is why every use below checks mUi
		// first.
		if (mUi) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
		}
	}

	protected abstract String performTask(String... params);

	@Override
	protected String doInBackground(String... params) {
		String pResult;
		try {
			pResult = performTask(params);
		} catch (Exception e) {
			e.printStackTrace();
			pResult = String.valueOf(-1);
		}

		return pResult;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mUi) {
			mProgressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Errors thrown by a listener are swallowed so the dialog below is still dismissed.
		try {
			onTaskFinished(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mUi) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// Subclasses call publishProgress from performTask; only the first string becomes the
		// dialog message, and nothing shows when there is no dialog.
		if (mUi && values != null && values.length > 0) {
			mProgressDialog.setMessage(values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mUi) {
			mProgressDialog.dismiss();
		}
	}

	protected void onTaskFinished(String result) {
	}
}
