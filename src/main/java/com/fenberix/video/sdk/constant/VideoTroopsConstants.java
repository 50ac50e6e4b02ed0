/*
 * Constants shared by the update path and by dispatch, plus getMsg, which turns an update result
 * into text.
 */
package com.fenberix.video.sdk.constant;

/**
 * The SDK jar's file name, the update check's results, and the codes of the messages that the
 * loaded SDK sends through the Handler it is given.
 */
public class VideoTroopsConstants {
	/**
	 * UpdateReceiver renames each downloaded jar to this name inside the load dir.
	 */
	public static final String jarFileName = "fenberix_video_troops_sdk.jar";

	public static final int RESULT_REQ_OK = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_OUT_RECONNECT_TIMES = 2;
	public static final int RESULT_NEWWORK_ERROR = 3;

	/**
	 * These must equal the what values the loaded SDK posts; dispatch switches on them and only
	 * logs any other value.
	 */
	public static final int MSG_INIT_COMPLETE = 1;
	public static final int MSG_AUTH_RESP = 2;
	public static final int MSG_LOGIN_RESP = 3;
	public static final int MSG_LOGOUT_RESP = 4;
	public static final int MSG_MIC_RESP = 5;
	public static final int MSG_TEXT_MESSAGE_RESP = 6;
	public static final int MSG_TEXT_MESSAGE_NOTIFY = 7;
	public static final int MSG_REAL_TIME_VOICE_RESP = 8;
	public static final int MSG_REAL_TIME_VOICE_NOTIFY = 9;
	public static final int MSG_MODE_SETTING_RESP = 10;
	public static final int MSG_TROOPS_MODE_CHANGE_NOTIFY = 11;
	public static final int MSG_SPEECH_DISCERN_RESP = 12;
	public static final int MSG_UPLOAD_PIC_RESP = 13;

	/**
	 * Maps an update result to text: 2 gives the three-tries text, and an unlisted value such as 7
	 * gives "unknown result 7".
	 */
	public static String getMsg(int result) {
		switch (result) {
		case RESULT_REQ_OK:
			return "ok";
		case RESULT_FAIL:
			return "the update server refused the request";
		case RESULT_OUT_RECONNECT_TIMES:
			return "the update server did not answer after 3 tries";
		case RESULT_NEWWORK_ERROR:
			return "network error, please check the network";
		default:
			return "unknown result " + result;
		}
	}
}
