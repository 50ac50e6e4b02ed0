package com.fenberix.video.sdk.interfaces.loader.dex;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * Opens a jar of the SDK with the app's class loader as parent.
 */
public class DexLoader {
	public static DexClassLoader load(Context context, String jarFileName, String dir) {
		String optimizedDir = context.getDir("fenberix_dex", Context.MODE_PRIVATE).getPath();
		return new DexClassLoader(new File(dir, jarFileName).getPath(), optimizedDir, null,
				context.getClassLoader());
	}
}
