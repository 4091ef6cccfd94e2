/*
 * Collects device and network facts for the rest of the app. LoadMobileInfo reads IMEI, MAC and
 * IMSI from system services into static fields. The public getters then return those cached
 * values, so they give null until it has run. Connection type, IP address and last known location
 * are read fresh on every call instead. getLocalIpAddress chooses the Wi-Fi or the mobile address
 * path from the result of getConnectivityStatus.
 */
package com.bw.tencent.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.bw.tencent.manager.WiFiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * @decription 系统通用函数封装
 */
public class MobileUtils {
    private static Carrier carrier = Carrier.UNKNOWN;
    /**
     * Filled by LoadMobileInfo and read through GetIMEI(), which SystemUtil uses when it builds
     * its request header.
     */
    private static String IMEI = null;
    private static String IMSI = null;
    private static String MAC = null;

    /**
     * 当前网络运营商
     */
    public static Carrier GetCarrier() {
        return carrier;
    }
    /**
     * 设备唯一标识
     */
    public static String GetIMEI() {
        return IMEI;
    }
    /**
     * 运营商唯一标识
     */
    public static String GetIMSI() {
        return IMSI;
    }
    /**
     * WIFI的MAC地址
     */
    public static String GetMac() {
        return MAC;
    }
    /**
     * 设置到全局的终端信息
     */
    public static void LoadMobileInfo(Context context) {
        // The three reads do not depend on each other, so their order does not matter. Each call
        // overwrites its field, so calling again refreshes the cache.
        GetIMEI(context);
        GetMAC(context);
        GetIMSI(context);
    }
    /**
     * 设置到全局的IMEI
     */
    private static void GetIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        IMEI = tm.getDeviceId();
    }
    /**
     * 设置到全局的IMSI
     */
    private static void GetIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        IMSI = tm.getSubscriberId();
    }
    /**
     * 获取当前的连接状态（0为Gprs， 1为Wifi，-1为断开）
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // An active network that is neither Wi-Fi nor mobile, such as Ethernet, also falls
            // through to -1, the same as having no active network.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
        }
        return -1;
    }
    /**
     * 获取网络IP
     */
    public static String getLocalIpAddress(Context context) {
        int connection = MobileUtils.getConnectivityStatus(context);
        if (connection == 0) {
            return MobileUtils.getGPRSIpAddress();
        }
        if (1 == connection) {
            return MobileUtils.getWiFiIpAddress();
        }
        // An empty string, not null, is returned when there is no Wi-Fi or mobile connection.
        return "";
    }

    public static String getWiFiIpAddress() {
        WifiManager wifiManager = WiFiManager.getDefault().getManager();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = MobileUtils.intToIp(ipAddress);
        return ip;
    }

    /**
     * The int holds the first octet in its lowest byte, so the octets are read low byte first. For
     * example, 0x0100A8C0 gives 192.168.0.1. The mask after each shift drops the sign bits that
     * the arithmetic shift copies in.
     */
    private static String intToIp(int i) {
        return (i & 255) + "." + (i >> 8 & 255) + "." + (i >> 16 & 255) + "." + (i >> 24 & 255);
    }

    /**
     * Walks every interface and returns the first non-loopback address it finds, whatever the
     * interface or address family, so the result can be a Wi-Fi or an IPv6 address. It returns ""
     * when nothing matches or when a SocketException occurs.
     */
    public static String getGPRSIpAddress() {
    	try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress.isLoopbackAddress()) continue;
                    return inetAddress.getHostAddress().toString();
                }
            }
        }
        catch (SocketException ex) {
            Logger.e("ifo", ex.toString());
        }
        return "";
    }
    /**
     * 设置全局的MAC
     */
    private static void GetMAC(Context context) {
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        MAC = info.getMacAddress();
    }
    /**
     * 获取用户当前的位置
     */
    public static Location getUserLocation(Context context) {
        Location location = null;
        try {
            LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // With enabledOnly set to true, only an enabled provider is chosen, the one that best
            // fits fine accuracy and low power. A null or empty name means none fits, and location
            // stays null.
            String provider = lm.getBestProvider(criteria, true);
            if (provider != null && provider.length() >= 1) {
                // Returns the provider's cached last fix without asking for a new one, so the
                // result may be old or null.
                location = lm.getLastKnownLocation(provider);
            }
        }
        catch (Exception ex) {
            // Any failure, including a missing location permission, is printed and ends in a null
            // result.
            ex.printStackTrace();
        }
        return location;
    }
}
