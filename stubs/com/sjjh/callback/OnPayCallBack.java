/* Stand-in for the JuHe channel SDK's OnPayCallBack (an outside sign-in and billing SDK). */
package com.sjjh.callback;

public interface OnPayCallBack {
	void onPaySuccess(String msg);

	void onPayFailed(String code, String msg, String ext);
}
