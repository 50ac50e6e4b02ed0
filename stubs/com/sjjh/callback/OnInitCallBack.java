/* Stand-in for the JuHe channel SDK's OnInitCallBack (an outside sign-in and billing SDK). */
package com.sjjh.callback;

import org.json.JSONObject;

public interface OnInitCallBack {
	void onInitSuccess(JSONObject info);

	void onInitFailed(String code, String msg, String ext);
}
