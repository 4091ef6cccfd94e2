package com.quavivel.proto.resp;

/**
 * Response message 610
 */
public class WIFI_610Model extends WftResp {

}
