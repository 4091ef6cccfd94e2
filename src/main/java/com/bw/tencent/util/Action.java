/*
 * Names the intent actions and extra keys for Wi-Fi commands and state broadcasts. Each action is
 * paired with the EXTRA_* keys that carry its payload, such as state, SSID, RSSI, speed or connect
 * result.
 */
package com.bw.tencent.util;

public class Action {
    public static final String START_SCAN_CMD = "com.quavivel.wifi.START_SCAN_CMD";

    public static final String DISCONNECT_CMD = "com.quavivel.wifi.DISCONNECT_CMD";

    public static final String WIFI_STATE_CHANGED_ACTION = "com.quavivel.wifi.WIFI_STATE_CHANGED_ACTION";

    public static final String EXTRA_WIFI_STATE = "com.quavivel.wifi.EXTRA_WIFI_STATE";

    public static final String NETWORK_STATE_CHANGED_ACTION = "com.quavivel.wifi.NETWORK_STATE_CHANGED_ACTION";

    public static final String EXTRA_NETWORK_STATE = "com.quavivel.wifi.EXTRA_NETWORK_STATE";

    public static final String EXTRA_SSID = "com.quavivel.wifi.EXTRA_SSID";

    public static final String EXTRA_RSSI = "com.quavivel.wifi.EXTRA_RSSI";

    public static final String EXTRA_SPEED = "com.quavivel.wifi.EXTRA_SPEED";

    public static final String QUAVIVEL_CONNECT_RESULT = "com.quavivel.wifi.QUAVIVEL_CONNECT_RESULT";

    public static final String EXTRA_QUAVIVEL_CONNECT_RESULT = "com.quavivel.wifi.EXTRA_QUAVIVEL_CONNECT_RESULT";

    /**
     * Unlike the other values, this one has no package-style prefix.
     */
    public static final String WIFI_DISCONNECTED = "wifi_disconnected";
}
