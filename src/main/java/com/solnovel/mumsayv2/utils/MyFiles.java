/*
 * Caches news images under MumMumSay/NewsImage in the storage root, naming each file by
 * MyHash.mixHashStr of its URL. Saving, reading and the existence check all derive the same path
 * from the URL, so a URL saved once is found again. The root is external storage when mounted,
 * else a fixed app data path, and mkdirNews must have created the folder before the first save.
 */
package com.solnovel.mumsayv2.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class MyFiles {
	private static String NEWSIMAGE= "/MumMumSay/NewsImage/";
	public static String getSystemRootStorePath() {
		String rootDir = "";
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (sdcardExist) {
			rootDir = Environment.getExternalStorageDirectory().getPath();
		} else {
			rootDir = "/data/data/com.solnovel.mumsay";
		}
		return rootDir;
	}

	/**
	 * mkdir creates only NewsImage itself, so the MumMumSay parent must already exist.
	 */
	public static void mkdirNews(Context context) {
		File file = new File(getSystemRootStorePath() + NEWSIMAGE);
		if (!file.exists()) file.mkdir();
	}
	public static void saveNewsImage(String URL, byte[] data) throws IOException {
		String fileName = MyHash.mixHashStr(URL);
		saveData(getSystemRootStorePath() + NEWSIMAGE, fileName, data);
	}
	

	/**
	 * Returns null when no file is cached for this URL.
	 */
	public static byte[] readNewsImage(String filename) throws IOException {
		String fileName = MyHash.mixHashStr(filename);
		return readData(getSystemRootStorePath() + NEWSIMAGE, fileName);
	}
	
	public static File readFileNewsImage(String filename) {
		String fileName = MyHash.mixHashStr(filename);
		File file = new File(getSystemRootStorePath() + NEWSIMAGE+fileName);
		return file;
	}


	/**
	 * Reads in 1 KB chunks and returns the whole content, or null for a missing file.
	 */
	public static byte[] readData(String path, String name) throws IOException {
		byte[] tmp = null;
		String paths = path + name;

		File file = new File(paths);
		if (file.exists()) {
			InputStream inputstream = new FileInputStream(file);
			ByteArrayBuffer buffer = new ByteArrayBuffer(1024);

			tmp = new byte[1024];
			int len = 0;
			while ((len = inputstream.read(tmp)) != -1) {
				buffer.append(tmp, 0, len);
			}
			inputstream.close();
			tmp = buffer.toByteArray();
		}
		return tmp;
	}


	private static void saveData(String path, String fileName,
			byte[] data) throws IOException {

		File file = new File(path + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}

		// Opening the stream truncates, so a second save fully replaces the first.
		FileOutputStream outStream = new FileOutputStream(file);
		try {
			outStream.write(data);
		} finally {
			outStream.close();
		}
	}
	/**
	 * Reports whether a news image for this URL is already cached.
	 */
	public static boolean newspare(String url) {
		String fileName = MyHash.mixHashStr(url);
		String paths = getSystemRootStorePath() + NEWSIMAGE+ fileName;
		File file = new File(paths);
		return file.exists();
	}

}
