/*
 * Sends HTTP requests through the Apache HttpClient to the URL inherited from BaseConnection,
 * either blocking the caller or on a new thread that reports to a listener. open builds a new
 * DefaultHttpClient only when the base open returns 0, so it has to run before request or
 * requestAsync. Both paths go through executeRequest, which turns the HttpMethod into a request
 * object, applies proxy, timeouts and headers, executes it and checks the status. notifyError
 * throws a ConnectionException when no listener is set and otherwise calls the listener. The
 * cancelled flag is checked between steps, and a cancelled call returns null.
 */
package com.zaltetia.mobile.network.transport;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnection extends BaseConnection{
	private static final String TAG = "HttpConnection";
	
	/**
	 * Replaced by each successful open; null until the first one.
	 */
	protected HttpClient httpClient = null;
	
	public enum HttpMethod
	{
		HTTP_METHOD_GET("GET"), 
		HTTP_METHOD_POST("POST"),
		HTTP_METHOD_PUT("PUT"), 
		HTTP_METHOD_HEAD("HEAD"),
		HTTP_METHOD_DELETE("DELETE"),
		/**
		 * MULTIPART is handled exactly like POST: an HttpPost carrying the given entity.
		 */
		HTTP_METHOD_MULTIPART("MULTIPART");
		
		private String value;
		
		private HttpMethod(String v) {
			this.value = v;
		}
	}
	
	@Override
	public synchronized int open(String url) {
		// A non-zero code from the base open keeps the earlier client, or null.
		int ret = super.open(url);
		
		if(ret == 0) {
			httpClient = new DefaultHttpClient();
		}
		
		return ret;
	}
	
	@Override
	public synchronized int open(String url, String proxyHost, int proxyPort) {
		int ret = super.open(url, proxyHost, proxyPort);
		
		if(ret == 0) {
			httpClient = new DefaultHttpClient();
		}
		
		return ret;
	}
	
	/**
	 * Request data from server
	 */
	public HttpEntity request(HttpMethod method, Header[] headers, HttpEntity requestBody) throws ConnectionException {
		// Code 3 signals that no URL is open; code 2 covers every missing or unsupported argument
		// in this class.
		if(url == null) {
			throw new ConnectionException(3);
		}
		
		if(method == null) {
			throw new ConnectionException(2);
		}
		
		return executeRequest(method, headers, requestBody); 
	}
	
	/**
	 * Returns 0 once the worker thread has started, or 3 or 2 where request would throw; the
	 * result comes only through the listener. The listener goes into the shared field, so it
	 * remains set for later calls and makes notifyError call it instead of throwing.
	 */
	public int requestAsync(HttpMethod method, Header[] headers, HttpEntity requestBody, ConnectionListener listener) {
		if(url == null) {
			return 3;
		}
		
		if(method == null) {
			return 2;
		}
		
		if (listener != null) {
			this.listener = listener;
		} else {
			return 2;
		}

		// A new thread is started for every call.
		new Thread(new RequestRunnable(method, headers, requestBody)).start();
		return 0;
	}
	
	
	class RequestRunnable implements Runnable {
		HttpMethod method;
		Header[] headers = null;
		HttpEntity requestBody = null;
		
		RequestRunnable(HttpMethod method, Header[] headers, HttpEntity requestBody) {
			
			this.method = method;
			this.headers = headers;
			this.requestBody = requestBody;
		}
		
		
		@Override
		public void run() {
			try {
				// The returned entity is ignored; it reaches the listener's onSuccess inside
				// executeRequest.
				executeRequest(method, headers, requestBody);
			} catch (ConnectionException exc) {
				exc.printStackTrace();
			}
		}
	}
	
	/**
	 * The mode depends on whether the listener field is set, not on which public method started
	 * the call.
	 */
	private void notifyError(int errorCode) throws ConnectionException {
		if(listener == null) { // Synchronous mode
			throw new ConnectionException(errorCode);
		} else {
			listener.onError(this, errorCode);
		}
	}
	
	private HttpEntity executeRequest(HttpMethod method, Header[] headers, HttpEntity requestBody) throws ConnectionException {
		
		HttpEntity result = null;
		HttpRequestBase request = null;
		HttpResponse response = null;
		String requestMethod = method.value;
		
		if (requestMethod.equals("POST")) {
			if (requestBody == null) {
				notifyError(2);
			}
			request = new HttpPost(url);
			((HttpPost) request).setEntity(requestBody);
		} else if (requestMethod.equals("MULTIPART")) {
			if (requestBody == null) {
				notifyError(2);
			}
			request = new HttpPost(url);
			((HttpPost) request).setEntity(requestBody);
		} else if (requestMethod.equals("PUT")) {
			if (requestBody == null) {
				notifyError(2);
			}
			request = new HttpPut(url);
			((HttpPut) request).setEntity(requestBody);
		} else if (requestMethod.equals("HEAD")) {
			request = new HttpHead(url);
		} else if (requestMethod.equals("GET")) {
			request = new HttpGet(url);
		} else if (requestMethod.equals("DELETE")) {
			request = new HttpDelete(url);
		} else {
			notifyError(2);
		}
		
		// First cancellation check, after the request is built and before any network work.
		if(cancelled.get()) {
			return result;
		}
		
		// The proxy goes onto the shared client's params and so stays in effect for later requests
		// on this client.
		if (proxyHost != null) {
			HttpHost proxy = new HttpHost(proxyHost, proxyPort);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		
		HttpParams params = new BasicHttpParams();
		// Turns off Expect: 100-continue, so the body goes out without waiting for the server's
		// interim response.
		params.setBooleanParameter("http.protocol.expect-continue", false);
		// One timeout value is used as both the connect timeout and the socket read timeout, in
		// milliseconds.
		int timeoutConnection = timeout;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		int timeoutSocket = timeout;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		request.setParams(params);
		
		// Set Headers
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				request.addHeader(headers[i]);
			}
		}
		
		if (!cancelled.get()) {
			try {
				response = httpClient.execute(request);
			} catch (IOException exc) {
				exc.printStackTrace();
				// Every IOException from execute is reported as code 5.
				notifyError(5);
				return result;
			}
		
			// Checked again once execute returns, so a response arriving after cancellation is
			// discarded without onSuccess.
			if(!cancelled.get()) {
				int responseCode = response.getStatusLine()
						.getStatusCode();
				// The status itself becomes the error code, for example 404. In listener mode,
				// the call then returns null and onSuccess is not called.
				if (responseCode != HttpStatus.SC_OK) {
					notifyError(responseCode);
					return result;
				}

				// Extract response message body from returned response
				result = response.getEntity();

				// The entity is returned and, when a listener is set, also handed to onSuccess.
				if (listener != null) {
					listener.onSuccess(this, result);
				}
			}
		}

		return result;
	}
	

}
