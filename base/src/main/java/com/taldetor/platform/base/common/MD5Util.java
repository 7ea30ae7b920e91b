/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as lowercase hex; the tests
 * look up privileges and roles by this form of their names.
 */
package com.taldetor.platform.base.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class MD5Util {

	/**
	 * 字符串的MD5：32位小写十六进制
	 */
	public static String string2MD5(String inStr) {
		try {
			// A null input throws NullPointerException here; UTF-8 keeps the hash of non-ASCII
			// text the same whatever the platform's default charset.
			byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(inStr.getBytes(StandardCharsets.UTF_8));
			StringBuilder hexValue = new StringBuilder();
			for (byte b : md5Bytes) {
				// Masking with 0xff turns a negative byte such as -1 into 255, which prints as
				// "ff". Each of the 16 digest bytes gives two digits, 32 characters in all.
				hexValue.append(String.format("%02x", b & 0xff));
			}
			return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen; it is
			// rethrown unchecked so callers need not declare it.
			throw new IllegalStateException(e);
		}
	}
}
