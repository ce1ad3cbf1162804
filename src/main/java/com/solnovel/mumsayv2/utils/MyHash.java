/*
 * Turns strings into stable names.
 */
package com.solnovel.mumsayv2.utils;

import java.security.MessageDigest;

public class MyHash {
	/**
	 * A file name for a URL: the hex MD5 of its UTF-8 bytes, so the same URL always gives the
	 * same name and different URLs different names.
	 */
	public static String mixHashStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xFF makes each byte 0..255, so every byte gives exactly two lowercase hex
				// digits, 32 in all.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			// Falls back to the decimal String.hashCode, which may start with a minus sign.
			return String.valueOf(str.hashCode());
		}
	}
}
