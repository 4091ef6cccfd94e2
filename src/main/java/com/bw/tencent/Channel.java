/*
 * Holds the fixed channel code as a single string constant.
 */
package com.bw.tencent;

public class Channel {
    public static final String channel = "1000";
}
