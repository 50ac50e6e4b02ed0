/* Stand-in for the JuHe channel SDK's OnLogoutCallBack (an outside sign-in and billing SDK). */
package com.sjjh.callback;

public interface OnLogoutCallBack {
	void onLogoutSuccess(String msg);

	void onLogoutFailed(String msg);
}
