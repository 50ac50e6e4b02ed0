package com.fenberix.video.sdk.util.log;

import com.fenberix.video.sdk.common.log.Logger;

/**
 * The loader's logger: it writes through Logger.
 */
public class SdkLogger {
	public static void error(String tag, String msg) {
		Logger.error(tag, msg);
	}
}
