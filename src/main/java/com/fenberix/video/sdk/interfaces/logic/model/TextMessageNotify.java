/*
 * Immutable notice passed to onTextMessageNotify; its five values are set once by the constructor.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * A text message said in the room.
 */
public class TextMessageNotify {
	private final String troopsId;
	private final String expand;
	private final String text;
	/**
	 * time and fenberixId are both longs, so the constructor's argument order must be kept or they
	 * swap silently.
	 */
	private final long time;
	private final long fenberixId;

	public TextMessageNotify(String troopsId, String expand, String text, long time, long fenberixId) {
		this.troopsId = troopsId;
		this.expand = expand;
		this.text = text;
		this.time = time;
		this.fenberixId = fenberixId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getExpand() {
		return expand;
	}

	public String getText() {
		return text;
	}

	public long getTime() {
		return time;
	}

	public long getFenberixId() {
		return fenberixId;
	}
}
