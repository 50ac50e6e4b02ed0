/* Stand-in for the JuHe channel SDK's OnLoginCallBack (an outside sign-in and billing SDK). */
package com.sjjh.callback;

import com.sjjh.utils.JuHeUserInfo;

public interface OnLoginCallBack {
	void onLoginSuccess(JuHeUserInfo userInfo);

	void onLoginFailed(String code, String msg, String ext);

	void onLogoutSuccess(String msg);
}
