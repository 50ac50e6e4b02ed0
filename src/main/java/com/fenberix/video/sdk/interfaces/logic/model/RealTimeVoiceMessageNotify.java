/*
 * Immutable notice passed to onRealTimeVoiceMessageNotify, carrying the room's troopsId, an expand
 * string and a fenberixId, all fixed at construction.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Someone speaking in the room.
 */
public class RealTimeVoiceMessageNotify {
	private final String troopsId;
	private final String expand;
	private final long fenberixId;

	public RealTimeVoiceMessageNotify(String troopsId, String expand, long fenberixId) {
		this.troopsId = troopsId;
		this.expand = expand;
		this.fenberixId = fenberixId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getExpand() {
		return expand;
	}

	public long getFenberixId() {
		return fenberixId;
	}
}
