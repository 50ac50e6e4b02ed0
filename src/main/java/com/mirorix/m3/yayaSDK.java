/*
 * Wraps the FenberixVideoTroops SDK for voice and text messaging. initSDK must run first: it posts
 * to the UI thread, initializes the SDK and creates its instance with the shared listener. The
 * other calls use getInstance() directly on the caller's thread. yaya_notifyClient sends a JSON
 * object to the global Lua function "yaya_callback" on the GL thread.
 */
package com.mirorix.m3;

import com.fenberix.video.sdk.FenberixVideoTroops;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class yayaSDK {
	/**
	 * This one instance is the listener the SDK is registered with in initSDK.
	 */
	private static yayaSDKListenner listenner = new yayaSDKListenner();
	public yayaSDK() {
		
	}
	public static void initSDK(final boolean istest,final String appid){
		
		final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			public void run(){
				FenberixVideoTroops.initApplicationOnCreate(activity.getApplication(),appid);
				FenberixVideoTroops.getInstance(Cocos2dxActivity.getContext(), appid, listenner, istest, false);
			}
		});
	}
	public static void login(String roomID){
		// An empty room id is passed to the SDK as null.
		FenberixVideoTroops.getInstance().login(roomID.equals("") ? null : roomID);
	}
	
	public static void logout(){
		FenberixVideoTroops.getInstance().logout();
	}

	public static void sendText(String text,String gamedata){
		FenberixVideoTroops.getInstance().sendTextMessage(text, gamedata);
	}
	public static void mic(boolean ison,String gamedata){
		FenberixVideoTroops.getInstance().mic(ison ? "1" : "0",gamedata);
	}
	public static void setMicMode(int mode){
		// mode 0 sends (0,0), mode 1 sends (1,0) and modes 2 and up send (1,1). A negative mode
		// sends (1,0).
		FenberixVideoTroops.getInstance().modeSettingReq(mode == 0 ? (byte)0 : (byte)1,mode <= 1 ? (byte)0 : (byte)1);
	}
	// 上传语音并识别为文字; dur 为语音时长(秒), msgID 为透传值
	public static void uploadVoiceAndTranslate(String path,float dur,String msgID,float retainTime){
		// The duration is truncated, so 2.9 seconds becomes 2. retainTime stays a float string, so
		// 30 becomes "30.0".
		FenberixVideoTroops.getInstance().httpVoiceRecognizeReq("zh","0", path, (int)dur, String.valueOf(retainTime),null,msgID);
	}
	public static void uploadPic(String path,float size,String msgID,float retainTime,String filetype){
		// Unlike the voice upload, retainTime is truncated before conversion, so 30.0 becomes
		// "30".
		FenberixVideoTroops.getInstance().uploadPictureFile(path, filetype, 10, String.valueOf((int)retainTime));
	}
	
	public static void yaya_notifyClient(JSONObject obj){
		final JSONObject data = obj;
		Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		activity.runOnGLThread(new Runnable() {
			public void run(){
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("yaya_callback", data.toString());
			}
		});
	}
}
