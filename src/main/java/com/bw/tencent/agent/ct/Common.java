/*
 * Treats a response as online when its Content-Type is exactly image/x-icon, ignoring case. A
 * value such as "image/x-icon; charset=x", or a missing header, gives false.
 */
package com.bw.tencent.agent.ct;

import org.apache.http.HttpResponse;

public class Common {
	/**
	 * 检查网络授权
	 * 
	 * @param response
	 * @return 响应为图标时返回true
	 */
	public static boolean checkOnline(HttpResponse response) {
		if (response.containsHeader("Content-Type")
				&& response.getFirstHeader("Content-Type").getValue().equalsIgnoreCase("image/x-icon")) {
			return true;
		} else {
			return false;
		}
	}
}
