package com.zaltetia.mobile.exception;

/**
 * 服务调用异常，code 为错误码（7 = http 错误，9 = 其它网络或解析错误）
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int code;

	public ServiceException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
