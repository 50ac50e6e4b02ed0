/*
 * Returns a throwable's printed stack trace, causes included, as one string built in a
 * StringWriter.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
