/*
 * Immutable answer passed to onUploadPicResp: an int result, a message and the picture's URL, all
 * fixed in the constructor.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * The voice SDK's answer to a picture upload.
 */
public class UploadPicResp {
	private final int result;
	private final String msg;
	private final String picUrl;

	public UploadPicResp(int result, String msg, String picUrl) {
		this.result = result;
		this.msg = msg;
		this.picUrl = picUrl;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
