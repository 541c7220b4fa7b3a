package com.zaltetia.mobile.crypto;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加密
 */
public class CryptoUtil {

	/**
	 * AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节补 0 或截断到 16 字节
	 */
	public static byte[] encrypt(byte[] data, String key) {
		try {
			byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(Charset.forName("UTF-8")), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
