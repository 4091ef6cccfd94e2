/*
 * Defines string constants for wifi connected and disconnected commands, plus a log tag.
 */
package com.bw.tencent;

public class WifiRemoteCommand {
    public static final String TAG = "WifiRemoteCommand";
    public static final String WIFI_IPC_COMMAND_CONNECTED = "wifi.connected";
    public static final String WIFI_IPC_COMMAND_DISCONNECTED = "wifi.disconnect ";
}
