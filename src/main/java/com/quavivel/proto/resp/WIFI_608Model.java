package com.quavivel.proto.resp;

/**
 * Response message 608
 */
public class WIFI_608Model extends WIFI_101Model {

}
