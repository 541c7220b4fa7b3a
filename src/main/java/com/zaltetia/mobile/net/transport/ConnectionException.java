package com.zaltetia.mobile.net.transport;

/**
 * 连接错误，错误码见 BaseConnection
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	public ConnectionException(int errorCode) {
		super("connection error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
