/*
 * Reads a whole stream into memory.
 */
package com.solnovel.mumsayv2.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {
	/**
	 * Reads the stream to its end; the caller closes it.
	 */
	public static byte[] readInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads at most 1024 bytes at a time and copies exactly len bytes, so a short last read
		// adds no stray bytes.
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
