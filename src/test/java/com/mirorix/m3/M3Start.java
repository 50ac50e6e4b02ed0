package com.mirorix.m3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts M3 under Robolectric and prints the log, where the Lua bridge's lines show. Not a test:
 * run it by name, mvn -q test -Dtest=M3Start.
 */
@RunWith(RobolectricTestRunner.class)
public class M3Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		M3.getKeyboardHeight(1);
		Robolectric.buildActivity(M3.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
