/*
 * Checks whether external storage is mounted and reads its free bytes; getAvailableBytes needs API
 * level 18 or later.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.os.Environment;
import android.os.StatFs;

public class SdCardUtil {
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Free bytes on the external storage.
	 */
	public static long getAvailableSize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}
}
