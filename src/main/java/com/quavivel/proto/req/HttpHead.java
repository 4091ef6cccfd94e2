/*
 * Mutable bean of five strings (app version, channel, ip, OS version and IMEI), each read and
 * written through a plain getter and setter with no validation or defaults, so any field never set
 * reads null.
 */
package com.quavivel.proto.req;

/**
 * Sent encoded in the JSONHEAD header of every request.
 */
public class HttpHead {

	private String appVersion;

	private String channel;

	private String ip;

	private String osVersion;

	private String imei;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
