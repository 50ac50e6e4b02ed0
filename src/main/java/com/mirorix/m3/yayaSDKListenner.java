/*
 * Turns SDK callbacks into JSON events for a client: for a subset of VideoTroopsRespondListener
 * callbacks it copies the response fields into a new JSONObject tagged with a "type" string and
 * passes it to yayaSDK.yaya_notifyClient, while the other callbacks have empty bodies and drop
 * their events. Each handler builds its own object, so callbacks share no state and need no order
 * beyond the order in which the SDK calls them. A JSONException from put is logged under the tag
 * "tag", and the object is still forwarded, possibly without the keys that follow the failed put.
 * The key names sent to the client (such as "yunvaid", "gamedata" and "roomID") differ from the
 * SDK getter names, so client code depends on these strings and not on the SDK model.
 */
package com.mirorix.m3;

import android.util.Log;

import com.fenberix.video.sdk.VideoTroopsRespondListener;
import com.fenberix.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.SendRichMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsUser;
import com.fenberix.video.sdk.interfaces.logic.model.UploadPicResp;
import com.fenberix.video.sdk.interfaces.logic.model.UploadVoiceResp;
import com.fenberix.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UserStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve every callback; the empty overrides exist because the
 * interface declares them, and their events never reach the client.
 */
public class yayaSDKListenner implements VideoTroopsRespondListener {

	@Override
	public void onUserStateNotify(UserStateNotify notify) {
		
	}

	@Override
	public void httpVoiceRecognizeResp(SpeechDiscernResp resp) {
		// The client sees this recognition result under type "uploadVoiceEnd", with the SDK
		// message under "errMsg" rather than "msg" and the recognized content under "text".
		JSONObject js=new JSONObject();
		try {
			js.put("type", "uploadVoiceEnd");
			js.put("result", resp.getResult());
			js.put("dur", resp.getVoiceDuration());
			js.put("errMsg",resp.getMsg());
			js.put("url",resp.getUrl());
			js.put("expand",resp.getExpand());
			js.put("text",resp.getContent());
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		// This runs after the catch, so a failed put still sends the event with whatever keys were
		// added before the failure.
		yayaSDK.yaya_notifyClient(js);

	}

	@Override
	public void onAuthResp(int result, String msg) {
		JSONObject js=new JSONObject();
		try {
			// The result code and message are forwarded unchanged, so the client decides what
			// counts as success.
			js.put("type", "authEnd");
			js.put("result", result);
			js.put("msg",msg);
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onTroopsIsDisconnectNotify() {
		
	}

	@Override
	public void onVideoStateNotify(VideoStateNotify notify) {
		
	}

	@Override
	public void onBeginAutoReLoginWithTryTimes(int tryTimes) {
		
	}

	@Override
	public void onUserLoginNotify(UserLoginNotify notify) {
		
	}

	@Override
	public void onLoginResp(LoginResp resp) {
		JSONObject js=new JSONObject();
		try {
			js.put("type", "loginEnd");
			js.put("result", resp.getResult());
			js.put("msg",resp.getMsg());
			// The SDK's getFenberixId value is sent under the key "yunvaid", the same key the text
			// and real-time voice notifications use for the sender.
			js.put("yunvaid", resp.getFenberixId());
			js.put("leaderID", resp.getLeaderId());
			js.put("isLeader", resp.isLeader());
			// "micMode" carries the same getModeType value that later reaches the client as "mode"
			// in micModeNotify.
			js.put("micMode", resp.getModeType());
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onMicResp(int result, String msg, String actionType) {
		JSONObject js=new JSONObject();
		try {
			js.put("type", "micEnd");
			js.put("result", result);
			js.put("msg",msg);
			// "ison" is true only when actionType is exactly "1", so "0" or any other string gives
			// false. actionType must not be null: equals is called on it, and the catch handles
			// only JSONException.
			js.put("ison", actionType.equals("1"));
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onSendTextMessageResp(TextMessageResp resp) {
		// Success means a result of 0, read through longValue, so the result is a boxed number. A
		// success event sends only the expand data as "gamedata", and a failure also adds "result"
		// and "msg".
		if( resp.getResult().longValue()==0)
		{
			//success
			JSONObject js=new JSONObject();
			try {
				js.put("type", "sendTextSuccess");
				js.put("gamedata",resp.getExpand());
			} catch (JSONException e) {
				Log.e("tag", e.getMessage());
			}
			yayaSDK.yaya_notifyClient(js);
		}
		else
		{
			//fail
			JSONObject js=new JSONObject();
			try {
				js.put("type", "sendTextErr");
				js.put("result",resp.getResult());
				js.put("gamedata",resp.getExpand());
				js.put("msg",resp.getMsg());
			} catch (JSONException e) {
				Log.e("tag", e.getMessage());
			}
			yayaSDK.yaya_notifyClient(js);
		}

	}

	@Override
	public void onLogoutResp(int result, String msg) {
		JSONObject js=new JSONObject();
		try {
			js.put("type", "logoutEnd");
			js.put("result", result);
			js.put("msg",msg);
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onSendRealTimeVoiceMessageResp(int result, String msg) {
		JSONObject js=new JSONObject();
		try {
			// Every response is reported as "realtimeVoiceErr" with "ison" false, whatever the
			// result, including 0.
			js.put("type", "realtimeVoiceErr");
			js.put("result", result);
			js.put("msg",msg);
			js.put("ison",false);
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onTextMessageNotify(TextMessageNotify textMessageNotify) {
		JSONObject js=new JSONObject();
		try {
			js.put("type", "textNotify");
			// The troops id is exposed as "roomID" and the expand field as "gamedata", matching
			// the real-time voice notification.
			js.put("roomID", textMessageNotify.getTroopsId());
			js.put("gamedata", textMessageNotify.getExpand());
			js.put("text", textMessageNotify.getText());
			js.put("time", textMessageNotify.getTime());
			js.put("yunvaid", textMessageNotify.getFenberixId());
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify) {
	}

	@Override
	public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify notify) {
		JSONObject js=new JSONObject();
		try {
			// Only the room, the expand data and the sender id are forwarded, and no audio data
			// goes to the client.
			js.put("type", "realtimeVoice");
			js.put("roomID", notify.getTroopsId());
			js.put("gamedata", notify.getExpand());
			js.put("yunvaid", notify.getFenberixId());
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onUploadVoiceMessageResp(int result, String msg, String voiceUrl,
			long voiceDuration, String filePath, String expand) {
		
	}

	@Override
	public void onInviteUserVideoNotify(InviteUserVideoNotify notify) {
		
	}

	@Override
	public void onInviteUserVideoRespNotify(InviteUserVideoRespNotify notify) {
		
	}

	@Override
	public void onUsersVideoStateNotify(List<TroopsUser> users) {
		
	}

	@Override
	public void onUserVideoManageNotify(int type) {
		
	}

	@Override
	public void onQueryUserListResp(QueryUserListResp resp) {
		
	}

	@Override
	public void onModeSettingResp(ModeSettingResp resp) {

		JSONObject js=new JSONObject();
		try {
			// Only result and msg are sent; the new mode itself arrives separately through
			// micModeNotify.
			js.put("type", "micModeEnd");
			js.put("result", resp.getResult());
			js.put("msg",resp.getMsg());
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void initComplete() {
		JSONObject js=new JSONObject();
		try {
			// Carries no data beyond its type; the client uses it as the signal that SDK
			// initialization finished.
			js.put("type", "initEnd");
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onTroopsModeChangeNotify(TroopsModeChangeNotify notify) {
		JSONObject js=new JSONObject();
		try {
			js.put("type", "micModeNotify");
			// Pushed when the troop's mode changes, as opposed to micModeEnd, which answers a
			// mode-setting request.
			js.put("mode", notify.getModeType());
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onQueryBlackUserResp(QueryBlackUserResp resp) {
		
	}

	@Override
	public void onTroopsKickOutNotify(String msg) {
		
	}

	@Override
	public void onUploadBdVoiceMessageResp(int result, String msg, String voiceUrl,
			long voiceDuration, String filePath, String expand, String text) {
		
	}

	@Override
	public void onBdMineTxtMsg(String txtMsg) {
		
	}

	@Override
	public void onOnlyUploadVoiceMessageResp(int result, String msg) {
		
	}

	@Override
	public void AudioRecordUnavailableNotify(
			AudioRecordUnavailableNotify notify) {
		
	}

	@Override
	public void onUploadPicResp(UploadPicResp resp) {
		JSONObject js=new JSONObject();
		try {
			// Like uploadVoiceEnd, the SDK message goes under "errMsg", and the uploaded picture's
			// address goes under "url".
			js.put("type", "uploadPicEnd");
			js.put("result", resp.getResult());
			js.put("errMsg",resp.getMsg());
			js.put("url",resp.getPicUrl());
		} catch (JSONException e) {
			Log.e("tag", e.getMessage());
		}
		yayaSDK.yaya_notifyClient(js);
	}

	@Override
	public void onUploadVoiceResp(UploadVoiceResp resp) {
		
	}

	@Override
	public void onQueryHistoryMsgResp(QueryHistoryMsgResp resp) {
		
	}

	@Override
	public void onSendRichMessageResp(SendRichMessageResp resp) {
		
	}

	@Override
	public void onVoicePathOrTextResp(int result, String msg, int type,
			int duration, boolean flag, String path, String text, Long time) {
		
	}
}
