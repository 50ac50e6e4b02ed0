/*
 * Stand-in for the AnySDK plug-in framework (an outside SDK with no plug-ins here): it keeps the
 * activity and, having no plug-ins, hands activity results to nobody.
 */
package com.anysdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class PluginWrapper {
	static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("PluginWrapper", "onActivityResult " + requestCode + ": no plug-in takes it");
		return false;
	}
}
