/*
 * Stand-in for the Cocos2d-x engine's activity (the engine and its GL renderer are not part of
 * this project). It keeps itself as the engine context, shows an empty FrameLayout where the GL
 * view would be, and runs "GL thread" runnables in order on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	protected FrameLayout mFrameLayout = null;
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}

	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}
}
