/*
 * A one-shot loopback server sends a 200 response that promises 1000 body bytes, sends only
 * "part", and then resets the connection. The test checks that NetworkHelper.httpGet returns -1
 * while still writing the bytes that did arrive.
 */
package com.bw.tencent.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

	@Test
	public void connectionDroppedInTheBodyIsNoSuccess() throws Exception {
		// Port 0 takes any free port, with a backlog of 1 on the loopback address, which is enough
		// for the single request.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread peer = new Thread(() -> {
				try (Socket socket = server.accept()) {
					// The request is read before the reply is written, so the client has finished
					// sending when the response arrives.
					socket.getInputStream().read(new byte[4096]);
					OutputStream out = socket.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\npart".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					// The pause gives the client time to read "part" before the reset.
					Thread.sleep(300);
					socket.setSoLinger(true, 0); // the close resets the connection
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			peer.start();
			NetworkHelper.initConnectivityOnce(RuntimeEnvironment.getApplication());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The 200 status alone does not count as success: the body ends 996 bytes short, so -1
			// comes back.
			assertEquals(-1, NetworkHelper.httpGet("http://127.0.0.1:" + server.getLocalPort() + "/", null, body));
			assertEquals("part", body.toString("US-ASCII"));
			// The peer thread has closed its socket before the try-with-resources closes the
			// server.
			peer.join();
		}
	}
}
