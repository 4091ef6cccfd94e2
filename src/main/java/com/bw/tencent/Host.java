/*
 * Collects the service's base addresses, an address used to test whether the network is online,
 * and endpoint paths that begin with a slash, matching base addresses that end without one.
 * interfaceHost and testOnlineHost let JVM system properties replace the built-in addresses at run
 * time.
 */
package com.bw.tencent;

public class Host {
    /**
     * Empty, so interfaceHost(INTERFACEHOST) yields an empty base unless the property is set.
     */
    public static final String INTERFACEHOST = "";
    public static final String INTERFACEHOST_LAN = "http://203.0.113.10";
    public static final String INTERFACEHOST_WAN = "http://203.0.113.10";
    public static final String TESTONLINETHOST = "http://www.baidu.com/favicon.ico";
    public static final String WIFI101_URL = "/wftqq/WIFI101.do";
    public static final String WIFI601_URL = "/wftqq/WIFI601.do";
    public static final String WIFI602_URL = "/wftqq/WIFI602.do";
    public static final String WIFI605_URL = "/wftqq/WIFI605.do";
    public static final String WIFI608_URL = "/wftqq/WIFI608.do";
    public static final String WIFI610_URL = "/wftqq/WIFI610.do";
    public static final String WIFI611_URL = "/wftqq/WIFI611.do";

    /**
     * The setting bw.interfacehost, a system property, overrides the service address given.
     */
    public static String interfaceHost(String host) {
        return System.getProperty("bw.interfacehost", host);
    }

    /**
     * The setting bw.testonlinehost, a system property, overrides TESTONLINETHOST.
     */
    public static String testOnlineHost() {
        return System.getProperty("bw.testonlinehost", TESTONLINETHOST);
    }
}
