package com.fenberix.video.sdk.interfaces.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;

/**
 * Where the SDK jar is loaded from and downloaded to, both in the app's own storage, and the
 * update server's address, read from the manifest meta-data UPDATE_URL_KEY.
 */
public class SdkConfig {
	public static final String UPDATE_URL_KEY = "com.fenberix.video.UPDATE_URL";
	private static final SdkConfig instance = new SdkConfig();
	private String loadDir;
	private String downloadDir;
	private String updateUrl;

	public static SdkConfig getInstance() {
		return instance;
	}

	public void init(Application app) {
		loadDir = app.getDir("fenberix_sdk", Context.MODE_PRIVATE).getPath();
		downloadDir = new File(app.getCacheDir(), "fenberix_download").getPath();
		try {
			Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			updateUrl = metaData == null ? null : metaData.getString(UPDATE_URL_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			updateUrl = null;
		}
	}

	public String getLoadDir() {
		return loadDir;
	}

	public String getDownloadDir() {
		return downloadDir;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}
}
