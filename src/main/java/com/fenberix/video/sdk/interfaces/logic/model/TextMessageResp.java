package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * The voice SDK's answer to a text message sent; a result of 0 is success.
 */
public class TextMessageResp {
	private final Long result;
	private final String msg;
	private final String expand;

	public TextMessageResp(Long result, String msg, String expand) {
		this.result = result;
		this.msg = msg;
		this.expand = expand;
	}

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getExpand() {
		return expand;
	}
}
