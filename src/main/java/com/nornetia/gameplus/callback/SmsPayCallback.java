package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * The result of an SMS payment: which carrier paid, a code (0 is success), a message and data.
 */
public interface SmsPayCallback {
	enum SMSTYPE { TELCOM }

	void callback(SMSTYPE type, int code, String message, Map<String, String> data);
}
