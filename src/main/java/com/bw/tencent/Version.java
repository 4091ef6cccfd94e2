/*
 * Holds fixed version and hash constants plus a mutable jarVersion field that starts at zero.
 */
package com.bw.tencent;

public class Version {
    public static final String KFDH = "4000000000";
    public static final String PLUG_VESION_MD5 = "DF88772490281E6D5DDA8048F2508F06";
    public static final String version = "1.0.0";
    public static int jarVersion = 0;
}
