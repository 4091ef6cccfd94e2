package com.bw.tencent;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
