package com.zaltetia.mobile.pay;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要，结果为小写十六进制
 */
public class HashUtil {

	public static String getMd5(byte[] data) {
		return digest("MD5", data);
	}

	public static String getSha1(String text) {
		return digest("SHA-1", text.getBytes(Charset.forName("UTF-8")));
	}

	private static String digest(String algorithm, byte[] data) {
		try {
			byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
