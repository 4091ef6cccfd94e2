/*
 * Checks whether the device is really online by fetching the address from Host.testOnlineHost()
 * and accepting only an icon response. The listener then receives 0 for online or -1 otherwise.
 */
package com.bw.tencent.task;

import android.content.Context;

import com.bw.tencent.Host;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

public class BwCheckOnlineTask extends BwBaseTask {

	public interface BwCheckOnlineTaskListener {
		void onFinished(int result);
	}

	private String SUCCESS = "0";
	private String FAIL = "-1";

	final BwCheckOnlineTaskListener mTaskListener;

	public BwCheckOnlineTask(Context context, BwCheckOnlineTaskListener taskListener) {
		super(context, false);

		mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		try {
			// Used for both the connect and the read timeout, so a stalled probe fails after about
			// 30 seconds in either phase.
			int timeoutMillis = 30000;
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, timeoutMillis);
			httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, timeoutMillis);  
			httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

			HttpGet pHttpGet = new HttpGet(Host.testOnlineHost());
			HttpResponse pResponse = httpclient.execute(pHttpGet);
			if (null == pResponse) {
				return FAIL;
			}

			int httpStatusCode = pResponse.getStatusLine().getStatusCode();
			// Success needs status 200 and a Content-Type of "image/x-icon" in any letter case;
			// for example, a 200 reply with "text/html" falls through to "-1".
			if (HttpStatus.SC_OK == httpStatusCode) {
				if (pResponse.containsHeader("Content-Type") && pResponse.getFirstHeader("Content-Type").getValue().equalsIgnoreCase("image/x-icon")) {
					return SUCCESS;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return FAIL;
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			// The result here is always "0" or "-1", so the parse cannot fail.
			mTaskListener.onFinished(Integer.valueOf(result));
		}
	}
}
