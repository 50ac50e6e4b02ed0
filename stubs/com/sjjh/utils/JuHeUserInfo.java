/* Stand-in for the JuHe channel SDK's signed-in user (an outside sign-in and billing SDK). */
package com.sjjh.utils;

public class JuHeUserInfo {
	private final String code, msg, juheUserid, juheUsername, juheToken, channelUserid, channelId, channelName;

	public JuHeUserInfo(String code, String msg, String juheUserid, String juheUsername, String juheToken,
			String channelUserid, String channelId, String channelName) {
		this.code = code;
		this.msg = msg;
		this.juheUserid = juheUserid;
		this.juheUsername = juheUsername;
		this.juheToken = juheToken;
		this.channelUserid = channelUserid;
		this.channelId = channelId;
		this.channelName = channelName;
	}

	public String getCode() { return code; }
	public String getMsg() { return msg; }
	public String getJuhe_userid() { return juheUserid; }
	public String getJuhe_username() { return juheUsername; }
	public String getJuhe_nickname() { return juheUsername; }
	public String getJuhe_token() { return juheToken; }
	public String getChannel_userid() { return channelUserid; }
	public String getChannel_id() { return channelId; }
	public String getChannel_name() { return channelName; }
}
