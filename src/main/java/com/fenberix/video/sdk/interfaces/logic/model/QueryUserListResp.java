package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * An answer of the voice SDK that the game does not read.
 */
public class QueryUserListResp {
}
