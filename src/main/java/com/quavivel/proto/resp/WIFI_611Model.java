package com.quavivel.proto.resp;

/**
 * Response message 611
 */
public class WIFI_611Model extends WftResp {
}
