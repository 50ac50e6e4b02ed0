package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * The room's mic mode has changed.
 */
public class TroopsModeChangeNotify {
	private final int modeType;

	public TroopsModeChangeNotify(int modeType) {
		this.modeType = modeType;
	}

	public int getModeType() {
		return modeType;
	}
}
