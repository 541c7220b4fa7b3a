package com.zaltetia.mobile.biz.ads;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharSetUtil {
	public static String decodeUnicode(String str) {
		Charset set = Charset.forName("UTF-16");
		Pattern p = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
		Matcher m = p.matcher(str);
		int start = 0;
		int segmentEnd = 0;
		StringBuffer sb = new StringBuffer();
		while (m.find(start)) {
			segmentEnd = m.start();
			if (segmentEnd > start) {
				String seg = str.substring(start, segmentEnd);
				sb.append(seg);
			}
			String code = m.group(1);
			int codeUnit = Integer.valueOf(code, 16);
			// The code unit is appended as a char, so an escaped surrogate pair combines
			// into one character and whitespace is kept.
			byte[] bb = new byte[4];
			bb[0] = (byte) ((codeUnit >> 8) & 0xFF);
			bb[1] = (byte) (codeUnit & 0xFF);
			ByteBuffer b = ByteBuffer.wrap(bb);
			sb.append((char) codeUnit);
			start = m.end();
		}
		// Copies whatever follows the last escape, or the whole string if nothing matched.
		segmentEnd = str.length();
		if (segmentEnd > start) {
			String seg = str.substring(start, segmentEnd);
			sb.append(seg);
		}
		return sb.toString();
	}
}
