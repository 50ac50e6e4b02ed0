/*
 * Immutable answer to a login, passed to onLoginResp; every value is fixed in the constructor and
 * only read through getters.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * The voice SDK's answer to a room login.
 */
public class LoginResp {
	/**
	 * An int, unlike the Long result of TextMessageResp, so the two are compared differently.
	 */
	private final int result;
	private final String msg;
	private final long fenberixId;
	private final long leaderId;
	private final boolean leader;
	private final int modeType;

	public LoginResp(int result, String msg, long fenberixId, long leaderId, boolean leader, int modeType) {
		this.result = result;
		this.msg = msg;
		this.fenberixId = fenberixId;
		this.leaderId = leaderId;
		this.leader = leader;
		this.modeType = modeType;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public long getFenberixId() {
		return fenberixId;
	}

	public long getLeaderId() {
		return leaderId;
	}

	public boolean isLeader() {
		return leader;
	}

	public int getModeType() {
		return modeType;
	}
}
