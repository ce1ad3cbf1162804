/*
 * Caches downloaded images in three folders under a storage root, naming each file by
 * MyHash.mixHashStr of its URL so the same URL always maps to the same file. Each folder has save,
 * read-as-bytes, read-as-File and exists-check methods, all built on readData and saveData. The
 * root is external storage when it is mounted and a fixed app data path otherwise. The mkdir
 * methods must run before saving, because saveData creates only the file and createNewFile throws
 * IOException when the folder is missing.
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

public class Files {
	private static String pathChannelIcon = "/MumMumSay/IconImage/";
	private static String pathAD = "/MumMumSay/HomeIconImage/";
	private static String pathChannelImage = "/MumMumSay/ChannelImage/";
	/**
	 * Chosen again on every call, so the paths follow the current mount state.
	 */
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
	 * mkdir creates only the last level, so MumMumSay must already exist here; the other two
	 * methods use mkdirs and create parents too.
	 */
	public static void mkdir(Context context) {
		File file = new File(getSystemRootStorePath() + pathChannelIcon);
		if (!file.exists()) file.mkdir();
	}
	public static void mkdirAD(Context context) {
		File file = new File(getSystemRootStorePath() + pathAD);
		if (!file.exists()) file.mkdirs();
	}
	public static void mkdirChannelImage(Context context) {
		File file = new File(getSystemRootStorePath() + pathChannelImage);
		if (!file.exists()) file.mkdirs();
	}

	public static void saveImage(String URL, byte[] data) throws IOException {
		String fileName = MyHash.mixHashStr(URL);
		saveData(getSystemRootStorePath() + pathChannelIcon, fileName, data);
	}

	public static void saveSpecialImage(String URL, byte[] data) throws IOException {
		String fileName = MyHash.mixHashStr(URL);
		saveData(getSystemRootStorePath() + pathChannelIcon, fileName, data);
	}
	
	public static void saveImageAD(String URL, byte[] data) throws IOException {
		String fileName = MyHash.mixHashStr(URL);
		saveData(getSystemRootStorePath() + pathAD, fileName, data);
	}
	
	public static void saveImageChannelImage(String URL, byte[] data) throws IOException {
		String fileName = MyHash.mixHashStr(URL);
		saveData(getSystemRootStorePath() + pathChannelImage, fileName, data);
	}
	
	

	/**
	 * Returns null when the hashed file for this URL is not cached.
	 */
	public static byte[] readImage(String filename) throws IOException {
		String fileName = MyHash.mixHashStr(filename);
		return readData(getSystemRootStorePath() + pathChannelIcon, fileName);
	}
	
	/**
	 * Builds the File without checking existence; use compare first if the file must be present.
	 */
	public static File readFile(String filename) {
		String fileName = MyHash.mixHashStr(filename);
		File file = new File(getSystemRootStorePath() + pathChannelIcon+fileName);
		return file;
	}
	public static byte[] readImageAD(String filename) throws IOException {
		
		String fileName = MyHash.mixHashStr(filename);
		return readData(getSystemRootStorePath() + pathAD, fileName);
	}
	public static File readFileAD(String filename) {
		String fileName = MyHash.mixHashStr(filename);
		File file = new File(getSystemRootStorePath() + pathAD+fileName);
		return file;
	}
	
	public static byte[] readImageChannelImage(String filename) throws IOException {
		String fileName = MyHash.mixHashStr(filename);
		return readData(getSystemRootStorePath() + pathChannelImage, fileName);
	}
	
	public static File readFileChannelImage(String filename) {
		String fileName = MyHash.mixHashStr(filename);
		File file = new File(getSystemRootStorePath() + pathChannelImage+fileName);
		return file;
	}

	/**
	 * Reads the file in 1 KB chunks into a growing buffer and returns all its bytes, or null when
	 * the file does not exist.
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

		// FileOutputStream truncates, so saving the same URL again replaces the earlier bytes.
		FileOutputStream outStream = new FileOutputStream(file);
		try {
			outStream.write(data);
		} finally {
			outStream.close();
		}
	}
	/**
	 * Reports whether the icon for this URL is cached, which lets callers choose between reading
	 * it and downloading it.
	 */
	public static boolean compare(String url) {
		String fileName = MyHash.mixHashStr(url);
		String paths = getSystemRootStorePath() + pathChannelIcon+fileName;
		File file = new File(paths);
		return file.exists();
	}
	public static boolean compareAD(String url) {
		String fileName = MyHash.mixHashStr(url);
		String paths = getSystemRootStorePath() + pathAD+fileName;
		File file = new File(paths);
		return file.exists();
	}
	public static boolean comparepChannelImage(String url) {
		String fileName = MyHash.mixHashStr(url);
		String paths = getSystemRootStorePath() + pathChannelImage+fileName;
		File file = new File(paths);
		return file.exists();
	}

}
