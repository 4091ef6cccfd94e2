package com.quavivel.proto.req;

/**
 * Base of every request sent to the service.
 */
public class WftReq {
}
