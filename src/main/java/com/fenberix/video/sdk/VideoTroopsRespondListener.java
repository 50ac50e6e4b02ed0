/*
 * Each method is one answer or notice of the voice SDK. dispatch maps the thirteen
 * VideoTroopsConstants MSG_ codes onto thirteen of these methods, passing either the message's obj
 * cast to a model type, or arg1 as a result code with obj as text.
 */
package com.fenberix.video.sdk;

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

/**
 * What the voice SDK answers and tells, called on the main thread by FenberixVideoTroops.
 */
public interface VideoTroopsRespondListener {
	void initComplete();

	/**
	 * result is the message's arg1 and msg its obj; onLogoutResp and
	 * onSendRealTimeVoiceMessageResp get their two values the same way.
	 */
	void onAuthResp(int result, String msg);

	/**
	 * The outcome sits inside resp rather than in a separate result argument.
	 */
	void onLoginResp(LoginResp resp);

	void onLogoutResp(int result, String msg);

	/**
	 * result comes from arg1, while msg and actionType are entries 0 and 1 of the String array in
	 * obj.
	 */
	void onMicResp(int result, String msg, String actionType);

	/**
	 * Answers sendTextMessage; its result is a Long, where the other answers use int.
	 */
	void onSendTextMessageResp(TextMessageResp resp);

	/**
	 * Receives MSG_TEXT_MESSAGE_NOTIFY, kept apart from the answer to one's own send.
	 */
	void onTextMessageNotify(TextMessageNotify textMessageNotify);

	void onSendRealTimeVoiceMessageResp(int result, String msg);

	/**
	 * Receives MSG_REAL_TIME_VOICE_NOTIFY, while the answer to one's own real-time voice comes
	 * through onSendRealTimeVoiceMessageResp.
	 */
	void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify notify);

	/**
	 * Answers modeSettingReq; onTroopsModeChangeNotify reports a mode change as a bare modeType.
	 */
	void onModeSettingResp(ModeSettingResp resp);

	void onTroopsModeChangeNotify(TroopsModeChangeNotify notify);

	/**
	 * Answers httpVoiceRecognizeReq through MSG_SPEECH_DISCERN_RESP.
	 */
	void httpVoiceRecognizeResp(SpeechDiscernResp resp);

	/**
	 * Answers uploadPictureFile; the picture's address is read with getPicUrl.
	 */
	void onUploadPicResp(UploadPicResp resp);

	void onUserStateNotify(UserStateNotify notify);

	void onTroopsIsDisconnectNotify();

	void onVideoStateNotify(VideoStateNotify notify);

	void onBeginAutoReLoginWithTryTimes(int tryTimes);

	void onUserLoginNotify(UserLoginNotify notify);

	void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify);

	void onUploadVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath,
			String expand);

	void onInviteUserVideoNotify(InviteUserVideoNotify notify);

	void onInviteUserVideoRespNotify(InviteUserVideoRespNotify notify);

	void onUsersVideoStateNotify(List<TroopsUser> users);

	void onUserVideoManageNotify(int type);

	void onQueryUserListResp(QueryUserListResp resp);

	void onQueryBlackUserResp(QueryBlackUserResp resp);

	void onTroopsKickOutNotify(String msg);

	void onUploadBdVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath,
			String expand, String text);

	void onBdMineTxtMsg(String txtMsg);

	void onOnlyUploadVoiceMessageResp(int result, String msg);

	void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify notify);

	void onUploadVoiceResp(UploadVoiceResp resp);

	void onQueryHistoryMsgResp(QueryHistoryMsgResp resp);

	void onSendRichMessageResp(SendRichMessageResp resp);

	void onVoicePathOrTextResp(int result, String msg, int type, int duration, boolean flag, String path,
			String text, Long time);
}
