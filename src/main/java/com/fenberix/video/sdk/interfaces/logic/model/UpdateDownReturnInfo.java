package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * A newer SDK jar: the file name to save it under and the address to download it from.
 */
public class UpdateDownReturnInfo {
	private String file_info;
	private String file_url;

	public String getFile_info() {
		return file_info;
	}

	public String getFile_url() {
		return file_url;
	}
}
