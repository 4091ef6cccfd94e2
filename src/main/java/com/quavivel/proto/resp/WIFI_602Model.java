package com.quavivel.proto.resp;

/**
 * Response message 602
 */
public class WIFI_602Model extends WftResp {
}
