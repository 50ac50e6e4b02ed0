package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * The update server's answer to command 101: where to download the newer SDK jar.
 */
public class JsonUpdateInfoRespObj {
	private UpdateDownReturnInfo obj;

	public UpdateDownReturnInfo getObj() {
		return obj;
	}
}
