package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * The voice SDK's answer to a mic mode change.
 */
public class ModeSettingResp {
	private final int result;
	private final String msg;

	public ModeSettingResp(int result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
