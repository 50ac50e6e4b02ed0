package com.fenberix.video.sdk.constant;

/**
 * How a jar download ended, as BeginToDownUpdateJarResp carries it.
 */
public class DownloadConstants {
	public static final int DOWNLOAD_SUCCESS = 0;
	public static final int DOWNLOAD_FAIL = 1;
	public static final int NO_HAS_AVAILABLE_MEMORY = 2;
	public static final int OUT_RECONNECT_TIMES = 3;
	public static final int DOWNLOAD_NETWORK_ERROR = 4;
}
