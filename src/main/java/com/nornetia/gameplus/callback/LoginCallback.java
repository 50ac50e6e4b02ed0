package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * The result of a dialog: a code (0 is success), a message and data.
 */
public interface LoginCallback {
	void callback(int code, String message, Map<String, String> data);
}
