package com.fenberix.video.sdk.interfaces.util;

import java.io.File;

public class FileUtil {
	/**
	 * Deletes the file at path if there is one; returns whether none is left.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
