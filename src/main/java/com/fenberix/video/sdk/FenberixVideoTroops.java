/*
 * Fronts a voice SDK that lives in a separately loaded jar. initApplicationOnCreate sets up
 * SdkConfig, registers the static UpdateReceiver on EventBus and asks the update server, on its
 * own thread, for a newer jar; the receiver then downloads that jar and moves it into the load
 * dir. getInstance builds a LiveSdkLoader around a main-looper Handler, and dispatch turns each
 * Message the SDK posts into one listener call. Each new getInstance destroys the previous loader,
 * and the instance methods forward to their own loader.
 */
package com.fenberix.video.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenberix.video.sdk.common.log.Logger;
import com.fenberix.video.sdk.constant.DownloadConstants;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.LiveSdkLoader;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UploadPicResp;
import com.fenberix.video.sdk.interfaces.logic.update.JarDownloader;
import com.fenberix.video.sdk.interfaces.logic.update.UpdateInfoRequester;
import com.fenberix.video.sdk.interfaces.util.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * The voice SDK's front: it checks for a newer SDK jar, makes the LiveSdkLoader that reaches the
 * loaded SDK, and turns the SDK's Handler messages into listener calls on the main thread.
 */
public class FenberixVideoTroops {
	private static final String logTag = FenberixVideoTroops.class.getSimpleName();
	/** The update check's command; the server answers it with command 101. */
	public static final int CMD_UPDATE_INFO = 101;
	private static final int RETRY_COUNT = 3;
	/**
	 * One receiver for the whole process, so the isRegistered check below can tell whether it is
	 * already on EventBus.
	 */
	private static final UpdateReceiver updateReceiver = new UpdateReceiver();
	private static FenberixVideoTroops instance = null;
	private final LiveSdkLoader loader;

	private FenberixVideoTroops(LiveSdkLoader loader) {
		this.loader = loader;
	}

	/**
	 * Takes the SDK's dirs from the app and checks for a newer SDK jar on a background thread.
	 */
	public static void initApplicationOnCreate(Application app, final String appId) {
		// Must run before the update thread starts, since UpdateReceiver resolves the download and
		// load dirs through SdkConfig.
		SdkConfig.getInstance().init(app);
		// Registering before the request starts means the GetDownInfoResp it posts cannot arrive
		// with nobody listening; the check keeps a second call from registering the receiver
		// twice.
		if (!EventBus.getDefault().isRegistered(updateReceiver)) {
			EventBus.getDefault().register(updateReceiver);
		}
		// The request runs on a named background thread so initApplicationOnCreate returns at
		// once; its outcome comes back as a GetDownInfoResp event.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateInfoRequester.requestUpdateInfo(new JsonReqRespObj(CMD_UPDATE_INFO, appId));
			}
		}, "fenberix-update").start();
	}

	/**
	 * Makes the LiveSdkLoader, in place of any earlier one, answering to listener.
	 */
	public static FenberixVideoTroops getInstance(Context context, String appId,
			final VideoTroopsRespondListener listener, boolean isTest, boolean flag) {
		// The old loader is destroyed first, so each call replaces a loader rather than adding
		// one.
		if (instance != null) {
			instance.loader.destroy();
		}
		// Bound to the main looper, so dispatch and every listener call run on the main thread
		// whatever thread the SDK posts from.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				dispatch(listener, msg);
			}
		};
		instance = new FenberixVideoTroops(new LiveSdkLoader(context, handler, appId, isTest, flag, RETRY_COUNT));
		return instance;
	}

	public static FenberixVideoTroops getInstance() {
		return instance;
	}

	/**
	 * One message of the loaded SDK: what is a VideoTroopsConstants MSG_ code; a result code is in
	 * arg1 where the answer is not a model object, with its message (and the mic action) in obj.
	 */
	private static void dispatch(VideoTroopsRespondListener listener, Message msg) {
		// A what of 5, for example, expects obj to be a String array; a wrong obj type throws
		// ClassCastException here on the main thread, while an unknown what is only logged.
		switch (msg.what) {
		case VideoTroopsConstants.MSG_INIT_COMPLETE:
			listener.initComplete();
			break;
		case VideoTroopsConstants.MSG_AUTH_RESP:
			listener.onAuthResp(msg.arg1, (String) msg.obj);
			break;
		case VideoTroopsConstants.MSG_LOGIN_RESP:
			listener.onLoginResp((LoginResp) msg.obj);
			break;
		case VideoTroopsConstants.MSG_LOGOUT_RESP:
			listener.onLogoutResp(msg.arg1, (String) msg.obj);
			break;
		case VideoTroopsConstants.MSG_MIC_RESP:
			// Entry 0 is the message and entry 1 the action type, so the array needs at least two
			// entries.
			String[] mic = (String[]) msg.obj;
			listener.onMicResp(msg.arg1, mic[0], mic[1]);
			break;
		case VideoTroopsConstants.MSG_TEXT_MESSAGE_RESP:
			listener.onSendTextMessageResp((TextMessageResp) msg.obj);
			break;
		case VideoTroopsConstants.MSG_TEXT_MESSAGE_NOTIFY:
			listener.onTextMessageNotify((TextMessageNotify) msg.obj);
			break;
		case VideoTroopsConstants.MSG_REAL_TIME_VOICE_RESP:
			listener.onSendRealTimeVoiceMessageResp(msg.arg1, (String) msg.obj);
			break;
		case VideoTroopsConstants.MSG_REAL_TIME_VOICE_NOTIFY:
			listener.onRealTimeVoiceMessageNotify((RealTimeVoiceMessageNotify) msg.obj);
			break;
		case VideoTroopsConstants.MSG_MODE_SETTING_RESP:
			listener.onModeSettingResp((ModeSettingResp) msg.obj);
			break;
		case VideoTroopsConstants.MSG_TROOPS_MODE_CHANGE_NOTIFY:
			listener.onTroopsModeChangeNotify((TroopsModeChangeNotify) msg.obj);
			break;
		case VideoTroopsConstants.MSG_SPEECH_DISCERN_RESP:
			listener.httpVoiceRecognizeResp((SpeechDiscernResp) msg.obj);
			break;
		case VideoTroopsConstants.MSG_UPLOAD_PIC_RESP:
			listener.onUploadPicResp((UploadPicResp) msg.obj);
			break;
		default:
			Logger.warn(logTag, "unknown SDK message " + msg.what);
		}
	}

	public void login(String roomId) {
		loader.login(roomId);
	}

	public void logout() {
		loader.logout();
	}

	public void sendTextMessage(String text, String expand) {
		loader.sendTextMessage(null, text, expand);
	}

	public void mic(String actionType, String expand) {
		loader.setMic(actionType, expand);
	}

	public void modeSettingReq(byte micOn, byte freeMic) {
		loader.modeSettingReq(micOn, freeMic);
	}

	public void httpVoiceRecognizeReq(String language, String recognizeType, String filePath, int duration,
			String retainTime, String voiceUrl, String expand) {
		loader.speechDiscernReq(language, recognizeType, filePath, duration, expand, retainTime, voiceUrl);
	}

	public void uploadPictureFile(String filePath, String fileType, int size, String expand) {
		loader.uploadPictureFile(fileType, filePath, size, expand);
	}

	/**
	 * Takes the update events: newer jar info leads to its download, and a downloaded jar goes to
	 * the load dir under VideoTroopsConstants.jarFileName.
	 */
	public static class UpdateReceiver {
		/**
		 * EventBus finds this by its onEvent name and parameter type and calls it on the posting
		 * thread.
		 */
		public void onEvent(GetDownInfoResp resp) {
			// Any result but RESULT_REQ_OK, or an answer without jar info, ends the update here
			// and keeps the current jar.
			if (resp.getResult() != VideoTroopsConstants.RESULT_REQ_OK || resp.getJsonUpdateInfoRespObj() == null
					|| resp.getJsonUpdateInfoRespObj().getObj() == null) {
				Logger.info(logTag, "no SDK update: " + resp.getMsg());
				return;
			}
			// The download's end comes back as the BeginToDownUpdateJarResp handled below.
			JarDownloader.downloadUpdateJar(resp.getJsonUpdateInfoRespObj().getObj());
		}

		public void onEvent(BeginToDownUpdateJarResp resp) {
			// Any code but DOWNLOAD_SUCCESS, such as 2 for no free space, stops before the load
			// dir is touched.
			if (resp.getMsg() != DownloadConstants.DOWNLOAD_SUCCESS) {
				Logger.warn(logTag, "SDK jar download failed: " + resp.getMsg());
				return;
			}
			UpdateDownReturnInfo info = resp.getUpdateDownReturnInfo();
			// The download sits in the download dir under the server's file_info name, while the
			// target always gets the fixed jar name.
			File jar = new File(SdkConfig.getInstance().getDownloadDir(), info.getFile_info());
			File target = new File(SdkConfig.getInstance().getLoadDir(), VideoTroopsConstants.jarFileName);
			// The old jar is removed before the rename; if deletion fails, short-circuit skips the
			// rename, and either failure is only logged.
			if (!FileUtil.deleteFile(target.getPath()) || !jar.renameTo(target)) {
				Logger.error(logTag, "cannot place " + jar + " at " + target);
			}
		}
	}
}
