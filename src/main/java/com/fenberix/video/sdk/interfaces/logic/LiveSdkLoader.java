/*
 * Wraps an SDK class that is loaded at runtime behind fixed Java methods. getSdkInstance lazily
 * loads a dex jar through DexLoader, builds the VideoTroopsSdk class from it with the stored
 * constructor arguments, and caches the object. The constructor then replaces that object with
 * whatever its getInstance method returns, when that call succeeds. Each wrapper fetches the
 * cached object, looks up a method by name and exact parameter types, and invokes it reflectively,
 * catching and logging any Exception and returning a fixed default. A static field exposes the
 * most recently constructed loader until destroy clears it.
 */
package com.fenberix.video.sdk.interfaces.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.fenberix.video.sdk.util.log.SdkLogger;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.loader.dex.DexLoader;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.List;

public class LiveSdkLoader {

	/**
	 * Cached SDK object: null until a load succeeds, and replaced in the constructor by the
	 * getInstance result. While it is null, each call to getSdkInstance retries the whole load.
	 */
	private Object sdkInstance;
	/**
	 * These six values are forwarded, in this order, to the loaded class's constructor in
	 * getSdkInstance, and they are reused on every retry.
	 */
	private Context context;
	private Handler handler;
	private String appId;
	private boolean secureMode;
	private boolean autoReconnect;
	private int retryCount;

	/**
	 * Static, so one lock serializes lazy creation across all LiveSdkLoader objects, not per
	 * object. An empty array serves as a monitor like any object.
	 */
	private static final byte[] lock = new byte[] {};
	private final String logTag = "FenberixLiveSdk";

	/**
	 * Set as the last step of the constructor and cleared by destroy, so getInstance returns null
	 * before any construction and after destroy.
	 */
	private static LiveSdkLoader instance;

	/**
	 * Assigned by getSdkInstance on each load attempt; the SDK class is resolved through it.
	 */
	private DexClassLoader classLoader;

	/**
	 * Creates nothing on demand; it returns the static field as it is, which may be null.
	 */
	public static LiveSdkLoader getInstance() {
		return instance;
	}

	public LiveSdkLoader(Context context, Handler handler, String appId, boolean secureMode, boolean autoReconnect,
			int retryCount) {
		this.context = context;
		this.handler = handler;
		this.appId = appId;
		this.secureMode = secureMode;
		this.autoReconnect = autoReconnect;
		this.retryCount = retryCount;
		// Loading happens here, not on first use: getSdkInstance builds the SDK object, then its
		// getInstance method is invoked and the result overwrites the cache, so later wrappers
		// talk to that returned object.
		try {
			Object instance = getSdkInstance();
			Method m = instance.getClass().getDeclaredMethod("getInstance");
			sdkInstance = m.invoke(instance);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load getInstance failure." + "exception:" + e.getMessage());
		}
		// The local named instance ended with the try block, so this assigns the static field; it
		// runs even when loading failed.
		instance = this;
	}

	public void destroy() {

		try {
			// Inside the try block this local hides the static field of the same name, as in most
			// wrappers below.
			Object instance = getSdkInstance();

			Method m = instance.getClass().getDeclaredMethod("onDestroy");
			m.invoke(instance);

		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load onDestroy failure." + "exception:" + e.getMessage());
		}

		// Refers to the static field again. sdkInstance is not cleared, so wrappers called on this
		// object afterwards still reach the same SDK object.
		instance = null;
	}

	public void setLogEnabled(boolean logEnabled) {

		// Every wrapper follows this shape: a null from getSdkInstance surfaces as
		// NullPointerException at getClass and is logged like any lookup or invocation failure.
		try {
			Object instance = getSdkInstance();

			Method m = instance.getClass().getDeclaredMethod("setLogEnabled", boolean.class);
			m.invoke(instance, logEnabled);

		} catch (Exception e) {
			// When the SDK method itself throws, invoke wraps it in InvocationTargetException, so
			// the real cause sits in getCause and may not appear in this message.
			SdkLogger.error(logTag, "dynamic load setLogEnabled failure." + "exception:" + e.getMessage());
		}
	}

	/**
	 * Reaches the single-String overload; getDeclaredMethod chooses among the SDK's login
	 * overloads by exact parameter list, as loginWithUser and loginWithOptions do for theirs.
	 */
	public void login(String userName) {

		try {
			Object instance = getSdkInstance();

			Method m = instance.getClass().getDeclaredMethod("login", String.class);
			m.invoke(instance, userName);

		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load login failure." + "exception:" + e.getMessage());
		}
	}

	public void loginWithUser(Long userAuthId, String roomID, String extra) {

		try {
			Object instance = getSdkInstance();

			// Long.class, not long.class, must match the declared boxed type. A null userAuthId
			// passes through, whereas a primitive parameter would reject null with
			// IllegalArgumentException.
			Method m = instance.getClass().getDeclaredMethod("login", Long.class, String.class, String.class);
			m.invoke(instance, userAuthId, roomID, extra);

		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load login failure." + "exception:" + e.getMessage());
		}
	}
	public void thirdAuth(Long appId,String roomId,String token,String extra,String permission) {

		try {
			Object instance = getSdkInstance();

			Method m = instance.getClass().getDeclaredMethod("thirdAuth", Long.class, String.class,String.class,String.class,String.class);
			// The appId parameter here is a Long that hides the String field of the same name, so
			// the caller's value, not the stored one, is forwarded.
			m.invoke(instance, appId, roomId,token,extra,permission);

		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load thirdAuth failure." + "exception:" + e.getMessage());
		}
	}

	public void loginWithOptions(String userName, boolean thirdAuth, byte voicePlayerType, int outTime) {

		try {
			Object i = getSdkInstance();
			// Primitive classes are looked up because invoke boxes these primitive arguments and
			// unboxes them again for the SDK method's primitive parameters.
			Method m = i.getClass().getDeclaredMethod("login", String.class, boolean.class, byte.class, int.class);
			m.invoke(i, userName, thirdAuth, voicePlayerType, outTime);

		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load login failure." + "exception:" + e.getMessage());
		}
	}

	public void loginBinding(String userId, String version, boolean thirdAuth, byte voicePlayerType, int outTime) {
		try {
			Object instance = getSdkInstance();

			Method m = instance.getClass().getDeclaredMethod("loginBinding", String.class, String.class, boolean.class,
					byte.class, int.class);
			m.invoke(instance, userId, version, thirdAuth, voicePlayerType, outTime);

		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load loginBinding failure." + "exception:" + e.getMessage());
		}
	}

	public void logout() {
		try {
			Object instance = getSdkInstance();
			Method m = instance.getClass().getDeclaredMethod("logout");
			m.invoke(instance);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load logoutRoom failure." + "exception:" + e.getMessage());
		}
	}

	/**
	 * Forwards to the SDK method named mic with two String parameters.
	 */
	public void setMic(String actionType, String expand) {
		try {
			Object instance = getSdkInstance();
			Method m = instance.getClass().getDeclaredMethod("mic", String.class, String.class);
			m.invoke(instance, actionType, expand);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load logoutRoom failure." + "exception:" + e.getMessage());
		}
	}

	public void sendTextMessage(String destUserName, String destRoomId, String textMsg) {

		try {
			Object instance = getSdkInstance();

			Method m = instance.getClass().getDeclaredMethod("sendTextMessage", String.class, String.class, String.class);
			m.invoke(instance, destUserName, destRoomId, textMsg);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load sendText failure." + "exception:" + e.getMessage());
		}
	}

	/**
	 * Nothing is returned, so the caller cannot see whether recording started; failures are only
	 * logged.
	 */
	public void startRecord() {

		try {
			Object instance = getSdkInstance();
			Method m = instance.getClass().getDeclaredMethod("startRecord");
			m.invoke(instance);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load sendVoiceMessage failure." + "exception:" + e.getMessage());
		}
	}

	public void stopRecord() {

		try {
			Object instance = getSdkInstance();
			Method m = instance.getClass().getDeclaredMethod("stopRecord");
			m.invoke(instance);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load sendVoiceMessage failure." + "exception:" + e.getMessage());
		}
	}
	public  void setPausePlayAudio(boolean isPausePlayAudio){
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setPausePlayAudio",boolean.class);
			m.invoke(i,isPausePlayAudio);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load sendVoiceMessage failure." + "exception:" + e.getMessage());
		}
	}
	public  boolean isPausePlayAudio() {
		// True is returned whenever loading, lookup or invocation fails, so a failure reads as
		// paused.
		boolean result = true;
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("isPausePlayAudio");
			// If the SDK returns null, the Boolean cast unboxes null and throws
			// NullPointerException before assignment, so the default true survives.
			result = (Boolean) m.invoke(i);

		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load isPausePlayAudio failure." + "exception:" + e.getMessage());
		}
		return result;
	}
	public void uploadVoiceMessage(String roomId, long duration, String extra) {

		try {
			Object instance = getSdkInstance();
			// long.class must match the SDK parameter exactly; Long.class would not find it. The
			// single-String overload of this method is reached by uploadVoiceMessageOnly.
			Method m = instance.getClass().getDeclaredMethod("uploadVoiceMessage", String.class, long.class,String.class);
			m.invoke(instance, roomId, duration,extra);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load sendVoiceMessage failure." + "exception:" + e.getMessage());
		}
	}
	
	/**
	 * The four bindNativeSurface methods differ only in the SDK method they reach,
	 * setNativeSurface_0 through setNativeSurface_3, chosen by the digit in the wrapper's name.
	 */
	public  void bindNativeSurface0(Surface surface, int width, int height, int secondWidth) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setNativeSurface_0", Surface.class, int.class, int.class,
					int.class);
			m.invoke(i, surface, width, height, secondWidth);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setNativeSurface_0 failure." + "exception:" + e.getMessage());
		}

	}

	public void bindNativeSurface1(Surface surface, int width, int height, int secondWidth) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setNativeSurface_1", Surface.class, int.class, int.class,
					int.class);
			m.invoke(i, surface, width, height, secondWidth);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setNativeSurface_1 failure." + "exception:" + e.getMessage());
		}
	}

	public void bindNativeSurface2(Surface surface, int width, int height, int secondWidth) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setNativeSurface_2", Surface.class, int.class, int.class,
					int.class);
			m.invoke(i, surface, width, height, secondWidth);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setNativeSurface_2 failure." + "exception:" + e.getMessage());
		}
	}

	public void bindNativeSurface3(Surface surface, int width, int height, int secondWidth) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setNativeSurface_3", Surface.class, int.class, int.class,
					int.class);
			m.invoke(i, surface, width, height, secondWidth);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setNativeSurface_3 failure." + "exception:" + e.getMessage());
		}
	}

	/**
	 * 上传原始数据流【视频】
	 */
	public  void uploadVideoData(byte[] data, int width, int height, int paddingWidth) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("uploadVideoData", byte[].class, int.class, int.class,
					int.class);
			// A byte[] is not an Object[], so invoke treats the frame as a single argument rather
			// than spreading it.
			m.invoke(i, data, width, height, paddingWidth);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load uploadVideoData failure." + "exception:" + e.getMessage());
		}

	}

	public  void inviteUserVideo(String roomId, String srcUserName, List<Byte> mts) {
		try {
			Object i = getSdkInstance();
			// List.class matches by erasure, so the lookup does not check the Byte element type.
			Method m = i.getClass().getDeclaredMethod("inviteUserVideo", String.class, String.class, List.class);
			m.invoke(i, roomId, srcUserName, mts);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load inviteUserVideo failure." + "exception:" + e.getMessage());
		}

	}

	public void inviteUserVideoResp(String destname, String roomId, Byte mt, Byte resp, String extends1) {
		try {
			Object i = getSdkInstance();
			// Looked up with boxed Byte, so the SDK parameters must be Byte, and null arguments
			// reach the SDK method unchanged.
			Method m = i.getClass().getDeclaredMethod("inviteUserVideoResp", String.class, String.class, Byte.class,
					Byte.class, String.class);
			m.invoke(i, destname, roomId, mt, resp, extends1);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load inviteUserVideoResp failure." + "exception:" + e.getMessage());
		}

	}

	public  void videoStateNotifyReq(String destname, String roomId, Byte mt) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("videoStateNotifyReq", String.class, String.class, Byte.class);
			m.invoke(i, destname, roomId, mt);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load videoStateNotifyReq failure." + "exception:" + e.getMessage());
		}

	}

	public  void setVideoSize(int width, int height) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setVideoSize", int.class, int.class);
			m.invoke(i, width, height);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setVideoSize failure." + "exception:" + e.getMessage());
		}

	}

	public  String reportVideo(byte mt) {
		// Null comes back both when anything fails and when the SDK itself returns null, so
		// callers cannot tell the two apart.
		String result = null;
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("reportVideo", byte.class);
			result = (String) m.invoke(i, mt);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load reportVideo failure." + "exception:" + e.getMessage());
		}
		return result;
	}

	public void queryUserList() {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("queryUserList");
			m.invoke(i);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load queryUserList failure." + "exception:" + e.getMessage());
		}

	}

	public void queryBlackUserReq(Byte option) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("queryBlackUserReq", Byte.class);
			m.invoke(i, option);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load queryBlackUserReq failure." + "exception:" + e.getMessage());
		}

	}

	public void setVideoFrameRate(int rate) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setVideoFrameRate", int.class);
			m.invoke(i, rate);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setVideoFrameRate failure." + "exception:" + e.getMessage());
		}

	}
	
	public void mute() {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("mute");
			m.invoke(i);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load mute failure." + "exception:" + e.getMessage());
		}

	}
	
	public void unMute() {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("unMute");
			m.invoke(i);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load unMute failure." + "exception:" + e.getMessage());
		}

	}

	public void setAutoMute(boolean autoMute) {
		try {
			Object i = getSdkInstance();
			// This boolean overload is separate from setAutoMute(String), which setSendState
			// reaches.
			Method m = i.getClass().getDeclaredMethod("setAutoMute", boolean.class);
			m.invoke(i, autoMute);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setAutoMute failure." + "exception:" + e.getMessage());
		}

	}

	/**
	 * 调用已加载SDK的setAutoMute(String)
	 * 
	 * @param destName
	 */
	public void setSendState(String destName) {
		try {
			Object i = getSdkInstance();
			// Because the overload is picked by parameter list, String.class can only find the
			// String version, never the boolean one.
			Method m = i.getClass().getDeclaredMethod("setAutoMute", String.class);
			m.invoke(i, destName);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setSendStateReq failure." + "exception:" + e.getMessage());
		}

	}

	public void modeSettingReq(Byte roomId, Byte muteType) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("modeSettingReq", Byte.class, Byte.class);
			// Both parameters are looked up as boxed Byte, so null arguments pass through to the
			// SDK method.
			m.invoke(i, roomId, muteType);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load modeSettingReq failure." + "exception:" + e.getMessage());
		}

	}

	public  void setAudioPlayStreamType(int type) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setAudioPlayStreamType", int.class);
			m.invoke(i, type);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setAudioPlayStreamType failure." + "exception:" + e.getMessage());
		}

	}

	public void setAecEnableDelay(int enable, int delay) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setAecEnableDelay", int.class, int.class);
			m.invoke(i, enable, delay);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setAecEnableDelay failure." + "exception:" + e.getMessage());
		}

	}

	/**
	 * 应用程序层传递录音数据给语音层
	 */
	public void encoderBdRecordVoiceEvent(byte[] data, Integer flag, long bytecount, boolean isRecord) {
		try {
			Object i = getSdkInstance();
			// Mixes boxed and primitive types: flag is looked up as Integer and may be null, while
			// bytecount and isRecord must match long and boolean exactly.
			Method m = i.getClass().getDeclaredMethod("encoderBdRecordVoiceEvent", byte[].class, Integer.class, long.class, boolean.class);
			m.invoke(i, data, flag, bytecount, isRecord);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load encoderBdRecordVoiceEvent failure." + "exception:" + e.getMessage());
		}
	}

	public void uploadVoiceMessageOnly(String dest_user_name) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("uploadVoiceMessage", String.class);
			m.invoke(i, dest_user_name);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load uploadVoiceMessage failure." + "exception:" + e.getMessage());
			// The failure is also written to the platform log at info level under its own tag, in
			// addition to SdkLogger.
			android.util.Log.i("uploadVoiceMessage", "dynamic load uploadVoiceMessage failure."
					+ "exception:" + e.getMessage());
		}
	}

	/**
	 * 开启语音识别录音
	 */
	public void openRecognitionRecord() {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("openRecognitionRecord");
			m.invoke(i);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load openRecognitionRecord failure." + "exception:" + e.getMessage());
		}
	}

	/**
	 * 关闭语音识别录音
	 */
	public void closeRecognitionRecord() {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("closeRecognitionRecord");
			m.invoke(i);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load closeRecognitionRecord failure." + "exception:" + e.getMessage());
		}
	}

	/**
	 * 上传语音文件
	 * @param destname	房间ID。
	 * @param fileName	要上传文件的路径。
	 */
	public void uploadVoiceFile(String destname, String fileName) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("uploadVoiceFile", String.class, String.class);
			m.invoke(i, destname, fileName);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load uploadVoiceFile failure." + "exception:" + e.getMessage());
		}

	}

	/**
	 * @param destname	房间ID。
	 * @param fileName	要上传文件的路径。
	 * @param extends1	扩展字段
	 */
	public void uploadVoiceFileWithExtra(String destname, String fileName, String extends1) {
		try {
			Object i = getSdkInstance();
			// Three-String overload of uploadVoiceFile; the two-String form is reached by
			// uploadVoiceFile above.
			Method m = i.getClass().getDeclaredMethod("uploadVoiceFile", String.class, String.class, String.class);
			m.invoke(i, destname, fileName, extends1);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load uploadVoiceFile failure." + "exception:" + e.getMessage());
		}

	}

	/**
	 * 上传图片文件
	 * 
	 * @param destname
	 * 		 房间号
	 * @param fileName
	 *      文件名,要上传文件的路径
	 * @param fileType
	 *            文件的类型
	 * @param extends1
	 *            扩展字段
	 */
	public void uploadPictureFile(String destname, String fileName, int fileType, String extends1) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("uploadPictureFile", String.class, String.class, int.class,
					String.class);
			m.invoke(i, destname, fileName, fileType, extends1);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load uploadPictureFile failure." + "exception:" + e.getMessage());
		}

	}

	public void queryHistoryMsgReq(int type, int token) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("queryHistoryMsgReq", int.class, int.class);
			m.invoke(i, type, token);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load queryHistoryMsgReq failure." + "exception:" + e.getMessage());
		}

	}

	public void setUploadVoiceDataTime(String time) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setUploadVoiceDataTime", String.class);
			m.invoke(i, time);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setUploadVoiceDataTime failure." + "exception:" + e.getMessage());
		}

	}

	public void uploadVoiceAndSendText(String roomId, String destid, long time, String json) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("uploadVoiceAndSendText", String.class, String.class, long.class,
					String.class);
			m.invoke(i, roomId, destid, time, json);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load uploadVoiceAndSendText failure." + "exception:" + e.getMessage());
		}

	}

	public void speechDiscernReq(String destid, String vouchesKey, String voiceUrl, long time, String extend, String lineName, String appId) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("speechDiscernReq", String.class,String.class, String.class, long.class,
					String.class,String.class,String.class);
			// The appId forwarded is this method's String parameter, which hides the stored field
			// of the same name.
			m.invoke(i, destid,vouchesKey,voiceUrl,time,extend,lineName,appId);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load speechDiscernReq failure." + "exception:" + e.getMessage());
		}

	}

	public boolean isEchoAvailable() {
		// Defaults to false on failure, the opposite of isPausePlayAudio's default.
		boolean result = false;
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("isEchoAvailable");
			result = (Boolean)m.invoke(i);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load isEchoAvailable failure." + "exception:" + e.getMessage());
		}
		return result;

	}

	public void setCurrentVoiceRecordMode(byte type) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setCurrentVoiceRecordMode",byte.class);
			m.invoke(i,type);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setCurrentVoiceRecordMode failure." + "exception:" + e.getMessage());
		}

	}

	public void setCloseMusicInRecording(boolean close) {
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setCloseMusicInRecording",boolean.class);
			m.invoke(i,close);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setCloseMusicInRecording failure." + "exception:" + e.getMessage());
		}

	}

	/**
	 * 设置服务器
	 */
	public boolean setAccessServer(String addr) {
		// False covers both a failed load or lookup and a false answer from the SDK.
		boolean result = false;
		try {
			Object i = getSdkInstance();
			Method m = i.getClass().getDeclaredMethod("setAccessServer", String.class);
			result = (Boolean)m.invoke(i,addr);
		} catch (Exception e) {
			SdkLogger.error(logTag, "dynamic load setAccessServer failure." + "exception:" + e.getMessage());
		}
		return result;

	}

	/**
	 * Every wrapper calls this first. It returns null when loading fails, and callers rely on the
	 * resulting NullPointerException being caught.
	 */
	@SuppressLint("NewApi")
	public Object getSdkInstance() {
		// The null check and the creation sit inside the static lock so two threads cannot both
		// construct the SDK object; the return below reads the field outside the lock.
		synchronized (lock) {
			// A cached object, including the getInstance result stored by the constructor, is
			// returned without reloading.
			if (null == sdkInstance) {
				try {

					// The jar name and load directory come from VideoTroopsConstants and the
					// SdkConfig singleton; a fresh class loader replaces the field on every
					// attempt made while sdkInstance is null.
					classLoader = DexLoader.load(context, VideoTroopsConstants.jarFileName, SdkConfig.getInstance().getLoadDir());
					// The class is resolved by fully qualified name through that loader, so if the
					// jar lacks this name the call throws ClassNotFoundException and lands in the
					// catch.
					Class<?> c = classLoader.loadClass("com.fenberix.video.troops.sdk.VideoTroopsSdk");

					// getConstructor finds only public constructors, matched by exact types with
					// primitive booleans and int, and it is given the stored fields in declaration
					// order.
					sdkInstance = c.getConstructor(Context.class, Handler.class, String.class, boolean.class,
							boolean.class, int.class).newInstance(context, handler, appId, secureMode, autoReconnect,
							retryCount);
				} catch (Exception e) {
					// sdkInstance stays null after a failure, so the next call through any wrapper
					// retries the whole load.
					SdkLogger.error(logTag, "dynamic load getFenberixLiveSdk instance failure." + "exception:" + e.getMessage());
				}
			}
		}
		return sdkInstance;
	}
}
