/*
 * Turns an HttpClient request, a response, or both into text fields and one printable block for
 * logging. Each static parser overload calls the matching private constructor. That constructor
 * copies the request line, headers and body, then the response status line, headers and body, and
 * finally calls parser(). parser() joins whatever fields are non-null into dump, which toString
 * returns. Fields are set once at construction and only read afterwards.
 */
package com.bw.tencent.agent;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * 解析HttpResopnse响应和HttpGet请求
 * 用于log打印输出
 */
public class HttpDumper {

	/**
	 * Each field stays null when its part was absent or could not be read; parser() uses null to
	 * drop that section from the dump.
	 */
	private String requestLine = null;
    private String requestHeaders = null;
    private String requestEntity = null;
	private String statusLine = null;
	private String responseHeaders = null;
	private String responseEntity = null;
	
	/**
	 * Built once by parser(); left null if a single-argument constructor received null.
	 */
	private String dump = null;

	public static HttpDumper parser(HttpResponse response) {
		HttpDumper dumper = new HttpDumper(response);
		return dumper;
	}

	public static HttpDumper parser(HttpGet request) {
		HttpDumper dumper = new HttpDumper(request);
		return dumper;
	}

	public static HttpDumper parser(HttpGet request, HttpResponse response) {
		HttpDumper dumper = new HttpDumper(request, response);
		return dumper;
	}
	
	public static HttpDumper parser(HttpPost request) {
		HttpDumper dumper = new HttpDumper(request);
		return dumper;
	}
	
	public static HttpDumper parser(HttpPost request, HttpResponse response) {
		HttpDumper dumper = new HttpDumper(request, response);
		return dumper;
	}

	/**
	 * A null response leaves every field and dump null, so toString() returns null.
	 */
	private HttpDumper(HttpResponse response) {
		if(response != null) {
			statusLine = response.getStatusLine().toString();
			StringBuffer buffer = new StringBuffer();
			Header[] headers = response.getAllHeaders();
			// Writes one line per header, each ending in CRLF.
			for(Header header: headers) {
				buffer.append(header.toString()).append("\r\n");
			}
			responseHeaders = buffer.toString();
			
			try {
				// Reading the body consumes the entity stream, so the caller cannot read a
				// non-repeatable body again. On any failure responseEntity stays null.
				responseEntity = EntityUtils.toString(response.getEntity());
			} catch(Exception e) {
				
			}
			
			parser();
			 
		}
	}

	/**
	 * A GET carries no body, so requestEntity stays null here.
	 */
	private HttpDumper(HttpGet request) {
		if(request != null) {
			requestLine = request.getRequestLine().toString();
			StringBuffer buffer = new StringBuffer();
			Header[] headers = request.getAllHeaders();
			for(Header header: headers) {
				buffer.append(header.toString()).append("\r\n");
			}
			requestHeaders = buffer.toString();
			
			parser();
		}
	}
	
	private HttpDumper(HttpPost request) {
		if(request != null) {
			requestLine = request.getRequestLine().toString();
			StringBuffer buffer = new StringBuffer();
			Header[] headers = request.getAllHeaders();
			for(Header header: headers) {
				buffer.append(header.toString()).append("\r\n");
			}
			requestHeaders = buffer.toString();
			
			try {
				requestEntity = EntityUtils.toString(request.getEntity());
			} catch(Exception e) {
				
			}
			
			parser();
		}
	}

	private HttpDumper(HttpGet request, HttpResponse response) {
		// Unlike the one-argument constructors, this one needs a non-null request or this line
		// throws NullPointerException; only the response is optional.
		requestLine = request.getRequestLine().toString();
		StringBuffer buffer = new StringBuffer();
		Header[] headers = request.getAllHeaders();
		for(Header header: headers) {
			buffer.append(header.toString()).append("\r\n");
		}
		requestHeaders = buffer.toString();
		
		if(response != null) {
			statusLine = response.getStatusLine().toString();
			buffer = new StringBuffer();
			headers = response.getAllHeaders();
			for(Header header: headers) {
				buffer.append(header.toString()).append("\r\n");
			}
			responseHeaders = buffer.toString();
			
			try {
				responseEntity = EntityUtils.toString(response.getEntity());
			} catch(Exception e) {
				
			}
		}
		// Called whether or not a response was given, so dump always holds at least the request
		// part.
		parser();
	}
	
	private HttpDumper(HttpPost request, HttpResponse response) {
		// Same rules as the GET pair, plus the request body, which is consumed from its entity the
		// same way as a response body.
		requestLine = request.getRequestLine().toString();
		StringBuffer buffer = new StringBuffer();
		Header[] headers = request.getAllHeaders();
		for(Header header: headers) {
			buffer.append(header.toString()).append("\r\n");
		}
		requestHeaders = buffer.toString();
		
		try {
			requestEntity = EntityUtils.toString(request.getEntity());
		} catch(Exception e) {
			
		}
		
		if(response != null) {
			statusLine = response.getStatusLine().toString();
			buffer = new StringBuffer();
			headers = response.getAllHeaders();
			for(Header header: headers) {
				buffer.append(header.toString()).append("\r\n");
			}
			responseHeaders = buffer.toString();
			
			try {
				responseEntity = EntityUtils.toString(response.getEntity());
			} catch(Exception e) {
				
			}
		}
		parser();
	}
	
	

	public String getRequestLine() {
		return requestLine;
	}

	public String getRequestHeaders() {
		return requestHeaders;
	}
	
	public String getRequestEntity() {
		return requestEntity;
	}

	public String getStatusLine() {
		return statusLine;
	}

	public String getResponseHeaders() {
		return responseHeaders;
	}

	public String getResponseEntity() {
		return responseEntity;
	}

	@Override
	public String toString() {
		return dump;
	}

	/**
	 * Layout: three blank lines and a START banner, then the request line, headers and body. Three
	 * more blank lines come before the status line, then the response headers and body, and an END
	 * banner. Each section is written only when its field is non-null.
	 */
	private void parser() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\r\n").append("\r\n").append("\r\n").append("-------------------------------------------------- DUMP START --------------------------------------------------").append("\r\n");
		if (requestLine != null) {
			buffer.append(requestLine);
			buffer.append("\r\n");
		}
		if (requestHeaders != null) {
			buffer.append("\r\n");
			buffer.append(requestHeaders);
			buffer.append("\r\n");
		}
		if(requestEntity != null) {
			buffer.append("\r\n");
			buffer.append(requestEntity);
			buffer.append("\r\n");
		}
		if (statusLine != null) {
			buffer.append("\r\n").append("\r\n").append("\r\n");
			buffer.append(statusLine);
			buffer.append("\r\n");
		}
		if (responseHeaders != null) {
			buffer.append("\r\n");
			buffer.append(responseHeaders);
			buffer.append("\r\n");
		}
		// No trailing CRLF here; the CRLF written before the END banner closes this section.
		if(responseEntity != null) {
			buffer.append("\r\n");
			buffer.append(responseEntity);
		}
		buffer.append("\r\n").append("--------------------------------------------------  DUMP END  --------------------------------------------------").append("\r\n");
		dump = buffer.toString();
	}
}
