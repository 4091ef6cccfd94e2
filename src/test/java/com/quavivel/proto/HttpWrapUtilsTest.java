/*
 * Checks that HttpWrapUtils.encodeObject and decodeObject round-trip a WIFI_601Req, including
 * non-ASCII text, quotes, a double and a nested AP list. Wire text made directly with
 * AESEncryption.encrypt is decoded too, and damaged wire text must decode to null.
 */
package com.quavivel.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavivel.proto.enc.AESEncryption;
import com.quavivel.proto.req.AP;
import com.quavivel.proto.req.WIFI_601Req;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpWrapUtilsTest {

	@Test
	public void requestSurvivesEncodeAndDecode() {
		AP ap = new AP();
		ap.setSsid("CMCC");
		ap.setSignal(3);
		ap.setCipherType(0);
		WIFI_601Req req = new WIFI_601Req();
		// The uid mixes Chinese characters with double quotes, so both encoding and escaping are
		// part of the round trip.
		req.setUid("用户\"1\"");
		req.setJd(39.9);
		req.setApList(Arrays.asList(ap));

		String wire = HttpWrapUtils.encodeObject(req);
		WIFI_601Req back = HttpWrapUtils.decodeObject(wire, WIFI_601Req.class);

		assertEquals("用户\"1\"", back.getUid());
		// A delta of 0 requires 39.9 to come back as the identical double.
		assertEquals(39.9, back.getJd(), 0);
		assertEquals("CMCC", back.getApList().get(0).getSsid());
		assertEquals(3, back.getApList().get(0).getSignal());
	}

	@Test
	public void nullStringFieldStaysNull() {
		// AESEncryption.encrypt is applied to hand-written JSON, so the wire text holds an
		// explicit null for uid, and that null must come back as null rather than as text.
		WIFI_601Req back = HttpWrapUtils.decodeObject(AESEncryption.encrypt("{\"uid\":null,\"lsid\":\"l1\"}"), WIFI_601Req.class);
		assertNull(back.getUid());
		assertEquals("l1", back.getLsid());
	}

	@Test
	public void damagedTextDecodesToNull() {
		String wire = HttpWrapUtils.encodeObject(new WIFI_601Req());
		// Dropping the first character, or replacing the first two with "zz", makes the text
		// undecodable, and decodeObject returns null instead of throwing.
		assertNull(HttpWrapUtils.decodeObject(wire.substring(1), WIFI_601Req.class));
		assertNull(HttpWrapUtils.decodeObject("zz" + wire.substring(2), WIFI_601Req.class));
	}
}
