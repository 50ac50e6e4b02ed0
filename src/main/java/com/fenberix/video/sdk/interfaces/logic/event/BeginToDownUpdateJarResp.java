package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

/**
 * Posted on EventBus when a jar download ends: a DownloadConstants code, and what was downloaded
 * when the code is DOWNLOAD_SUCCESS.
 */
public class BeginToDownUpdateJarResp {
	private int msg;
	private UpdateDownReturnInfo updateDownReturnInfo;

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public UpdateDownReturnInfo getUpdateDownReturnInfo() {
		return updateDownReturnInfo;
	}

	public void setUpdateDownReturnInfo(UpdateDownReturnInfo updateDownReturnInfo) {
		this.updateDownReturnInfo = updateDownReturnInfo;
	}
}
