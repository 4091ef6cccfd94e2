/*
 * Converts objects to and from encrypted text: encodeObject serializes with JsonWriter and then
 * encrypts with AESEncryption, while decodeObject decrypts and rebuilds an instance of the given
 * class with JsonReader. Both return null instead of throwing when a step raises an exception.
 * Logging goes to the shared static Log set by useLog and stays off while that Log is null.
 */
package com.quavivel.proto;

import com.quavivel.proto.enc.AESEncryption;
import com.quavivel.proto.enc.JsonReader;
import com.quavivel.proto.enc.JsonWriter;

public class HttpWrapUtils {
	static Log log = null;

	public static String encodeObject(Object obj) {
		String encFullReqData = null;
		try {
			String reqContentJson = new JsonWriter().toJson(obj);
			if (log != null)
				log.info("encodeObject: {" + obj + "} -> [" + reqContentJson + "].");
			encFullReqData = AESEncryption.encrypt(reqContentJson);
		} catch (Exception e) {
			if (log != null)
				log.exception("encodeObject failed", e);
		}
		return encFullReqData;
	}

	@SuppressWarnings("unchecked")
	public static <T> T decodeObject(String encFullReqData, Class<T> clazz) {
		T reqContent = null;
		try {
			String reqContentJson = AESEncryption.decrypt(encFullReqData);
			if (log != null)
				log.info("decodeObject: {" + clazz.getName() + "} <- [" + reqContentJson + "].");
			reqContent = (T) new JsonReader().fromJson(reqContentJson, clazz);
		} catch (Exception e) {
			if (log != null)
				log.exception("decodeObject failed", e);
		}
		return reqContent;
	}

	public static void useLog(Log lg) {
		log = lg;
	}
}
