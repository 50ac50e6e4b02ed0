/* Stand-in for the JuHe channel SDK's OnAppExitCallBack (an outside sign-in and billing SDK). */
package com.sjjh.callback;

public interface OnAppExitCallBack {
	void GameExit();

	void ChannelSDKExit();
}
