/*
 * Builds the HTTP client that the portal classes here use. getNewHttpClient registers plain http
 * on port 80 and an https scheme on port 443. That https scheme is backed by a TLS context created
 * in the private constructor, and both the connect timeout and the read timeout are 30 seconds.
 * HttpClient opens https connections through createSocket and connectSocket, and uses
 * createLayeredSocket to put TLS over a socket that is already connected.
 */
package com.bw.tencent.agent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The agents' HTTP client: captive portals often serve https with certificates no trust store
 * knows, so its https scheme, this socket factory, accepts whatever certificate the portal shows.
 * It is built on javax.net.ssl rather than org.apache.http.conn.ssl, whose classes Android's own
 * legacy copy replaces on the device.
 */
@SuppressWarnings("deprecation")
public class SSLSocketFactoryEx implements SchemeLayeredSocketFactory {
	/**
	 * Used as both the connect timeout and the socket read timeout, in milliseconds: 30 * 1000 =
	 * 30 seconds.
	 */
	private static final int TIMEOUT = 30 * 1000;
	/**
	 * Socket factory of the TLS context set up in the constructor; createSocket and
	 * createLayeredSocket both draw their sockets from it.
	 */
	private final SSLSocketFactory ssl;

	private SSLSocketFactoryEx() throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		// The null key managers and the null random source leave those two to the defaults of the
		// installed security providers.
		context.init(null, new TrustManager[] { new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		ssl = context.getSocketFactory();
	}

	public static HttpClient getNewHttpClient() {
		HttpParams params = new BasicHttpParams();
		// The connection timeout bounds the TCP connect, while the so-timeout bounds each blocking
		// read once the socket is connected.
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		try {
			// If the constructor throws, no https scheme is registered, so an https URL fails only
			// when a request is executed, not here.
			registry.register(new Scheme("https", 443, new SSLSocketFactoryEx()));
		} catch (Exception e) {
			// without TLS the client still reaches plain-http portals
		}
		// Each call builds a fresh client with its own pool, so the callers' requests made through
		// one client, like a probe GET followed by a login POST, share its connections and
		// timeouts.
		return new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
	}

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		return ssl.createSocket();
	}

	@Override
	public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
			throws IOException {
		// HttpClient may pass a socket it got from createSocket or pass null; in the null case one
		// is made here, so both cases end with a connected socket.
		Socket sock = socket != null ? socket : createSocket(params);
		if (local != null) {
			sock.bind(local);
		}
		// The timeouts are read back from params, so a client from getNewHttpClient connects and
		// reads with 30 seconds each.
		sock.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
		sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return sock;
	}

	@Override
	public boolean isSecure(Socket sock) {
		// Every socket of this scheme comes from the TLS factory, so each connection is reported
		// as secure.
		return true;
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
		// autoClose is true, so closing the TLS socket also closes the plain socket it was layered
		// on.
		return ssl.createSocket(socket, target, port, true);
	}
}
