package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * A request to the update server, or the head of its answer: a command and its object.
 */
public class JsonReqRespObj {
	private int cmd;
	private Object obj;

	public JsonReqRespObj(int cmd, Object obj) {
		this.cmd = cmd;
		this.obj = obj;
	}

	public int getCmd() {
		return cmd;
	}

	public Object getObj() {
		return obj;
	}
}
