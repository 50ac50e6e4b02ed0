/*
 * Wraps an Android Dialog holding a spinner and one text line, opened by show and closed by hide.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornetia.gameplus.callback.LoginCallback;

import java.util.HashMap;

/**
 * A waiting dialog: a spinner and one line of text. Cancelling it (back) reports CODE_CANCEL.
 */
public class WaitingDialog {
	/**
	 * Negative, so it cannot be taken for the 0 success code.
	 */
	public static final int CODE_CANCEL = -10869629;
	private final Dialog dialog;

	public WaitingDialog(Activity activity, final LoginCallback callback) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText("正在支付，请稍候...");
		layout.addView(text);
		dialog = new Dialog(activity);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// Passes an empty map rather than null, so callers can read data without a null
				// check.
				callback.callback(CODE_CANCEL, "取消等待", new HashMap<String, String>());
			}
		});
	}

	public void show() {
		dialog.show();
	}

	/**
	 * dismiss does not fire the cancel listener, so closing the dialog this way reports nothing to
	 * the callback.
	 */
	public void hide() {
		dialog.dismiss();
	}
}
