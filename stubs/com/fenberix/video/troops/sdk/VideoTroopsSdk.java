/*
 * Stand-in for the downloaded voice-chat SDK jar and the voice server behind it, neither of which
 * can be had here. LiveSdkLoader finds it through the DexClassLoader's parent when no jar is in the
 * load dir. Rooms live in this process: the first user in a room leads it and the room keeps its
 * mic mode. Each call is answered through the Handler, with a model built from its own arguments;
 * uploads answer the file's own address, and no speech is recognised.
 */
package com.fenberix.video.troops.sdk;

import android.content.Context;
import android.os.Handler;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UploadPicResp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoTroopsSdk {
	private static final String NOT_IN_ROOM = "not in a room";
	private static long nextUserId = 1;
	private static final Map<String, Long> roomLeaders = new HashMap<String, Long>();
	private static final Map<String, Integer> roomModes = new HashMap<String, Integer>();
	private final Handler handler;
	private String room = null;
	private long userId = 0;

	public VideoTroopsSdk(Context context, Handler handler, String appId, boolean isTest, boolean autoReconnect,
			int retryCount) {
		this.handler = handler;
		send(VideoTroopsConstants.MSG_INIT_COMPLETE, 0, null);
	}

	private void send(int what, int result, Object obj) {
		handler.obtainMessage(what, result, 0, obj).sendToTarget();
	}

	public VideoTroopsSdk getInstance() {
		return this;
	}

	public void onDestroy() {
		leave();
	}

	private void leave() {
		synchronized (roomLeaders) {
			Long leader = roomLeaders.get(room);
			if (leader != null && leader == userId) {
				roomLeaders.remove(room);
			}
		}
		room = null;
	}

	public void login(String roomId) {
		if (roomId == null) {
			send(VideoTroopsConstants.MSG_LOGIN_RESP, 0, new LoginResp(1, "no room given", 0, 0, false, 0));
			return;
		}
		leave();
		long leader;
		int mode;
		synchronized (roomLeaders) {
			userId = nextUserId++;
			if (!roomLeaders.containsKey(roomId)) {
				roomLeaders.put(roomId, userId);
			}
			leader = roomLeaders.get(roomId);
			mode = roomModes.containsKey(roomId) ? roomModes.get(roomId) : 0;
		}
		room = roomId;
		send(VideoTroopsConstants.MSG_LOGIN_RESP, 0,
				new LoginResp(0, "joined " + roomId, userId, leader, leader == userId, mode));
	}

	public void logout() {
		if (room == null) {
			send(VideoTroopsConstants.MSG_LOGOUT_RESP, 1, NOT_IN_ROOM);
			return;
		}
		String left = room;
		leave();
		send(VideoTroopsConstants.MSG_LOGOUT_RESP, 0, "left " + left);
	}

	public void sendTextMessage(String destUserName, String text, String expand) {
		if (room == null) {
			send(VideoTroopsConstants.MSG_TEXT_MESSAGE_RESP, 0, new TextMessageResp(1L, NOT_IN_ROOM, expand));
			return;
		}
		send(VideoTroopsConstants.MSG_TEXT_MESSAGE_RESP, 0, new TextMessageResp(0L, "sent", expand));
		send(VideoTroopsConstants.MSG_TEXT_MESSAGE_NOTIFY, 0,
				new TextMessageNotify(room, expand, text, System.currentTimeMillis(), userId));
	}

	/** actionType "1" opens the mic, anything else closes it. */
	public void mic(String actionType, String expand) {
		int result = room == null ? 1 : 0;
		send(VideoTroopsConstants.MSG_MIC_RESP, result,
				new String[] {room == null ? NOT_IN_ROOM : "mic " + actionType, actionType});
	}

	/** The room's mode is the sum of the two switches: 0, 1 or 2. */
	public void modeSettingReq(Byte micOn, Byte freeMic) {
		if (room == null) {
			send(VideoTroopsConstants.MSG_MODE_SETTING_RESP, 0, new ModeSettingResp(1, NOT_IN_ROOM));
			return;
		}
		int mode = micOn + freeMic;
		synchronized (roomLeaders) {
			roomModes.put(room, mode);
		}
		send(VideoTroopsConstants.MSG_MODE_SETTING_RESP, 0, new ModeSettingResp(0, "mode " + mode));
		send(VideoTroopsConstants.MSG_TROOPS_MODE_CHANGE_NOTIFY, 0, new TroopsModeChangeNotify(mode));
	}

	public void speechDiscernReq(String language, String recognizeType, String filePath, long duration,
			String expand, String retainTime, String voiceUrl) {
		File file = new File(filePath);
		if (!file.isFile()) {
			send(VideoTroopsConstants.MSG_SPEECH_DISCERN_RESP, 0,
					new SpeechDiscernResp(1, "file not found: " + filePath, null, duration, expand, null));
			return;
		}
		send(VideoTroopsConstants.MSG_SPEECH_DISCERN_RESP, 0,
				new SpeechDiscernResp(0, "uploaded", file.toURI().toString(), duration, expand, null));
	}

	public void uploadPictureFile(String fileType, String filePath, int size, String expand) {
		File file = new File(filePath);
		if (!file.isFile()) {
			send(VideoTroopsConstants.MSG_UPLOAD_PIC_RESP, 0, new UploadPicResp(1, "file not found: " + filePath, null));
			return;
		}
		send(VideoTroopsConstants.MSG_UPLOAD_PIC_RESP, 0, new UploadPicResp(0, "uploaded", file.toURI().toString()));
	}
}
