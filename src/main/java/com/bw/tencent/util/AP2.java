/*
 * Describes a scanned or known access point for display and for passing between Android components
 * through Parcel. Its type (default, free, VIP or the user's own carrier) and its carrier decide
 * the name that getName shows. Constructors taking capabilities derive a cipher type the same way
 * AP does. writeToParcel and CREATOR must read and write the same fields in the same order; the
 * cipher type and the account, password and domain extras are not carried across. apSequence sorts
 * a list by signal, strongest first, through ComparatorUser.
 */
package com.bw.tencent.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AP2 implements Parcelable {
	/**
	 * 热点类型：默认参数
	 */
	public static final int AP_TYPE_DEFAULT = 0;

	/**
	 * 热点类型：连网热点
	 */
	public static final int AP_TYPE_QUAVIVEL_FREE = 1;

	/**
	 * 热点类型：连网VIP热点
	 */
	public static final int AP_TYPE_QUAVIVEL_FEE = 2;

	/**
	 * 热点类型：各网商热点
	 */
	public static final int AP_TYPE_QUAVIVEL_SELF = 3;

	/**
	 * 热点没有记忆
	 */
	public static final int NEVER = 0;
	/**
	 * 热点已记忆
	 */
	public static final int REMEMBERED = 1;

	private String ssid;

	private String bssid;

	private String capabilities;

	private String password;
	private int cipherType;

	private int frequency;

	private int signal;

	/**
	 * NEVER or REMEMBERED.
	 */
	private int remember;

	/**
	 * One of the AP_TYPE_* constants; getName chooses the display name from it.
	 */
	private int type;

	private Carrier carrier;

	/**
	 * 得到运营商类型
	 *
	 * @return
	 */
	public Carrier getCarrier() {
		return carrier;
	}

	/**
	 * 设置运营商类型
	 *
	 * @param carrier
	 */
	public void setCarrier(Carrier carrier) {
		this.carrier = carrier;
	}

	/**
	 * 得到热点加密方式
	 *
	 * @return
	 */
	public int getCipherType() {
		return cipherType;
	}

	/**
	 * 设置热点加密方式
	 *
	 * @param cipherType
	 */
	public void setCipherType(int cipherType) {
		this.cipherType = cipherType;
	}

	/**
	 * These three are set only through setters and are neither parcelled nor shown by toString.
	 */
	private String accont = null;
	private String passwd = null;
	private String domian = null;

	public String getDomian() {
		return domian;
	}

	/**
	 * 设置热点接入附加数据
	 *
	 * @param domian
	 */
	public void setDomian(String domian) {
		this.domian = domian;
	}

	/**
	 * 得到上网账户
	 *
	 * @return
	 */
	public String getAccont() {
		return accont;
	}

	/**
	 * 设置上网账户
	 *
	 * @param accont
	 */
	public void setAccont(String accont) {
		this.accont = accont;
	}

	/**
	 * 得到上网账户密码
	 *
	 * @return
	 */
	public String getPasswd() {
		return passwd;
	}

	/**
	 * 设置上网账户密码
	 *
	 * @param passwd
	 */
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	/**
	 * 向前台返回得到相应的热点名字
	 *
	 * @return
	 */
	public String getName() {
		// Free and VIP types get fixed labels. The self type with a CHINAMOBILE carrier becomes
		// "我的" plus the carrier name, "我的中国移动". Any other combination, such as BWLAN or the
		// default type, shows the SSID.
		String name = ssid;
		if ((type == AP_TYPE_QUAVIVEL_FREE)) {

			name = "WiFi通(免费)";
		} else if (type == AP_TYPE_QUAVIVEL_FEE) {
			name = "WiFi通(VIP)";
		} else if (type == AP_TYPE_QUAVIVEL_SELF) {
			if (carrier.equals(Carrier.CHINAMOBILE))
				name = "我的" + Carrier.CHINAMOBILE;
			else if (carrier.equals(Carrier.CHINAUNICOM))
				name = "我的" + Carrier.CHINAUNICOM;
			else if (carrier.equals(Carrier.CHINANET))
				name = "我的" + Carrier.CHINANET;
		}
		return name;
	}

	/**
	 * Used only by CREATOR, which then fills every parcelled field. cipherType starts at -1 here.
	 */
	private AP2() {
		this.ssid = null;
		this.bssid = null;
		this.password = null;
		this.capabilities = null;
		this.cipherType = -1;
		this.frequency = -1;
		this.signal = -1;
		this.remember = NEVER;
		this.type = AP_TYPE_DEFAULT;
		this.carrier = Carrier.UNKNOWN;
	}

	/**
	 * 热点构造函数
	 *
	 * @param ssid
	 * @param bssid
	 * @param password
	 * @param capabilities
	 * @param frequency
	 * @param signal
	 * @param remember
	 * @param type
	 * @param carrier
	 */
	public AP2(String ssid, String bssid, String password,
			String capabilities, int frequency, int signal, int remember,
			int type, Carrier carrier) {
		this.ssid = ssid;
		this.bssid = bssid;
		this.password = password;
		this.capabilities = capabilities;

		// No earlier line sets cipherType, so with null or empty capabilities it keeps the int
		// default 0, not -1.
		checkCipherType(capabilities);

		this.frequency = frequency;
		this.signal = signal;
		this.remember = remember;
		this.type = type;
		this.carrier = carrier;
	}

	public AP2(ScanResult r, int remember) {
		// calculateSignalLevel with 4 levels reduces the raw dBm level to 0..3.
		this(r.SSID, r.BSSID, null, r.capabilities, r.frequency,
				WifiManager.calculateSignalLevel(r.level, 4), remember);
	}

	public AP2(String ssid, String bssid, String password,
			String capabilities, int frequency, int signal, int remember) {
		this(ssid, bssid, password, capabilities, frequency, signal, remember,
				AP_TYPE_DEFAULT, Carrier.UNKNOWN);
	}

	public AP2(String ssid, String bssid, String password,
			String capabilities, int frequency, int signal, int remember,
			int type) {
		this(ssid, bssid, password, capabilities, frequency, signal, remember,
				type, Carrier.UNKNOWN);
	}

	private void checkCipherType(String capabilities) {
		if (null == capabilities || capabilities.length() < 1)
			return;
		if (capabilities.toLowerCase().indexOf("wep") != -1) {
			cipherType = 2;
		} else if (capabilities.toLowerCase().indexOf("wpa") != -1) {
			cipherType = 1;
		} else {
			cipherType = 0;
		}
	}

	/**
	 * 得到热点ssid
	 *
	 * @return
	 */
	public String getSsid() {
		return ssid;
	}

	/**
	 * 设置热点 SSID
	 *
	 * @param ssid
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * 得到热点 Bssid
	 *
	 * @return
	 */
	public String getBssid() {
		return bssid;
	}

	/**
	 * 设置热点 bssid
	 *
	 * @param bssid
	 */
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	/**
	 * 得到热点接入密码
	 *
	 * @return
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置热点接入密码
	 *
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 得到热点 capabilities
	 *
	 * @return
	 */
	public String getCapabilities() {
		return capabilities;
	}

	/**
	 * 设置热点capabilities
	 *
	 * @param capabilities
	 */
	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	/**
	 * 得到热点频率
	 *
	 * @return
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * 设置分配给热点的频率
	 *
	 * @param frequency
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * 获取热点信号强度
	 *
	 * @return
	 */
	public int getSignal() {
		return signal;
	}

	/**
	 * 设置分配给热点的信号强度
	 *
	 * @param signal
	 */
	public void setSignal(int signal) {
		this.signal = signal;
	}

	/**
	 * 获取热点记忆
	 *
	 * @return
	 */
	public int getRemember() {
		return remember;
	}

	/**
	 * 设置热点记忆
	 *
	 * @param remember
	 */
	public void setRemember(int remember) {
		this.remember = remember;
	}

	/**
	 * 得到热点类型
	 *
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置热点类型
	 *
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("[SSID=").append(ssid)
				.append(" BSSID=").append(bssid).append(" PASSWORD=")
				.append(password).append(" FREQUENCY=").append(frequency)
				.append(" SIGNAL=").append(signal).append(" REMEMBER=")
				.append(remember).append(" CAPABILITIES=").append(capabilities)
				.append(" TYPE=").append(type).append(" CARRIER=")
				.append(carrier).append("]").toString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel exactly. carrier travels
		// as its numeric value.
		dest.writeString(ssid);
		dest.writeString(bssid);
		dest.writeString(password);
		dest.writeString(capabilities);
		dest.writeInt(frequency);
		dest.writeInt(signal);
		dest.writeInt(remember);
		dest.writeInt(type);
		dest.writeInt(carrier.getValue());
	}

	public static final Parcelable.Creator<AP2> CREATOR = new Creator<AP2>() {

		@Override
		public AP2[] newArray(int size) {
			return new AP2[size];
		}

		@Override
		public AP2 createFromParcel(Parcel in) {
			// cipherType is not read, so an unparcelled AP2 keeps the -1 set by the private
			// constructor; it is not recomputed from capabilities.
			AP2 ap = new AP2();

			ap.ssid = in.readString();
			ap.bssid = in.readString();
			ap.password = in.readString();
			ap.capabilities = in.readString();
			ap.frequency = in.readInt();
			ap.signal = in.readInt();
			ap.remember = in.readInt();
			ap.type = in.readInt();
			// Carrier.valueOf(int) turns any unrecognised number into UNKNOWN.
			ap.carrier = Carrier.valueOf(in.readInt());

			return ap;
		}
	};

	/**
	 * 获取运营商类型(carrier)
	 *
	 * @param ssid
	 * @return
	 */
	public static Carrier GetCarrier(String ssid) {
		Carrier carrier;

		if (ssid == null) {
			carrier = Carrier.UNKNOWN;
		} else {
			// Unlike AP.getCarrier there is no trim, so " cmcc" gives UNKNOWN.
			ssid = ssid.toLowerCase();

			if (ssid.equals("cmcc")) {
				carrier = Carrier.CHINAMOBILE;
			} else if (ssid.equals("chinanet")) {
				carrier = Carrier.CHINANET;
			} else if (ssid.equals("bwlan")) {
				carrier = Carrier.BWLAN;
			} else {
				carrier = Carrier.UNKNOWN;
			}
		}

		return carrier;
	}

	public static class ComparatorUser implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			AP2 e1 = (AP2) o1;
			AP2 e2 = (AP2) o2;
			// Compares the signals as decimal text and negates the result, giving descending
			// order. For the 0..3 levels from the ScanResult constructor, text order equals
			// numeric order, so the strongest AP comes first.
			return 0 - (String.valueOf(e1.getSignal())
					.compareTo(String.valueOf(e2.getSignal())));
		}
	}

	/**
	 * 按信号强度排序
	 *
	 * @param list
	 */
	public static void apSequence(List<AP2> list) {
		ComparatorUser c = new ComparatorUser();
		// Sorts the given list in place.
		Collections.sort(list, c);
	}
}
