package com.quavivel.proto.resp;

/**
 * Response message 605
 */
public class WIFI_605Model extends WftResp {

}
