/* Stand-in for the JuHe channel SDK's OnGetServerIdCallBack (an outside sign-in and billing SDK). */
package com.sjjh.callback;

public interface OnGetServerIdCallBack {
	void onGetServerIdSuccess(String serverId, String channelId);
}
