/*
 * Immutable answer passed to httpVoiceRecognizeResp, with six values fixed in the constructor and
 * read through getters.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * The voice SDK's answer to a voice file sent for recognition.
 */
public class SpeechDiscernResp {
	/**
	 * A plain int result, unlike TextMessageResp's Long.
	 */
	private final int result;
	private final String msg;
	private final String url;
	/**
	 * A long here, although httpVoiceRecognizeReq takes its duration as an int.
	 */
	private final long voiceDuration;
	private final String expand;
	private final String content;

	public SpeechDiscernResp(int result, String msg, String url, long voiceDuration, String expand, String content) {
		this.result = result;
		this.msg = msg;
		this.url = url;
		this.voiceDuration = voiceDuration;
		this.expand = expand;
		this.content = content;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}

	public long getVoiceDuration() {
		return voiceDuration;
	}

	public String getExpand() {
		return expand;
	}

	public String getContent() {
		return content;
	}
}
