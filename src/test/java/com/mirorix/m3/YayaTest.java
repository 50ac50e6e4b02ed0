/*
 * Tests the yayaSDK voice and text room calls after @Before has initialized the SDK. Results reach
 * Lua as JSON under the global yaya_callback, and yaya() picks the last one of a given type. Each
 * step makes its calls and then runs idle(), so the posted callbacks are logged before they are
 * read. The last test checks that the LiveSdkLoader wrappers give default values and log their
 * load failures.
 */
package com.mirorix.m3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenberix.video.sdk.interfaces.logic.LiveSdkLoader;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class YayaTest extends M3TestBase {
	@Before
	public void initSdk() {
		yayaSDK.initSDK(false, "appid");
		idle();
	}

	/** The last yaya_callback of this type. */
	private static JSONObject yaya(String type) throws Exception {
		// This stays null when no callback of the type came, and the caller's getInt would then
		// throw.
		JSONObject last = null;
		for (JSONObject js : luaGlobal("yaya_callback")) {
			if (js.getString("type").equals(type)) {
				last = js;
			}
		}
		return last;
	}

	@Test
	public void initAndLoginToARoom() throws Exception {
		// The first callback must be initEnd, which comes from the @Before initialization.
		assertEquals("{\"type\":\"initEnd\"}", luaGlobal("yaya_callback").get(0).toString());
		yayaSDK.login("room1");
		idle();
		JSONObject login = yaya("loginEnd");
		assertEquals(0, login.getInt("result"));
		// Alone in the room, the logged-in user is also the leader.
		assertEquals(login.getLong("yunvaid"), login.getLong("leaderID"));
		assertTrue(login.getBoolean("isLeader"));
		assertEquals(0, login.getInt("micMode"));
		yayaSDK.logout();
		idle();
		assertEquals(0, yaya("logoutEnd").getInt("result"));

		// An empty room id makes login answer 1, and the following logout answers 1 as well.
		yayaSDK.login("");
		yayaSDK.logout();
		idle();
		assertEquals(1, yaya("loginEnd").getInt("result"));
		assertEquals(1, yaya("logoutEnd").getInt("result"));
	}

	@Test
	public void textMicAndMicModeInARoom() throws Exception {
		// Sending text before any login gives sendTextErr with result 1.
		yayaSDK.sendText("hi", "gd");
		idle();
		assertEquals(1, yaya("sendTextErr").getInt("result"));
		yayaSDK.login("room2");
		yayaSDK.sendText("hi", "gd");
		yayaSDK.mic(true, "gd");
		idle();
		assertEquals("gd", yaya("sendTextSuccess").getString("gamedata"));
		assertEquals("hi", yaya("textNotify").getString("text"));
		assertEquals("room2", yaya("textNotify").getString("roomID"));
		assertTrue(yaya("micEnd").getBoolean("ison"));
		yayaSDK.mic(false, "gd");
		idle();
		assertFalse(yaya("micEnd").getBoolean("ison"));
		// Each mode from 0 to 2 is answered by micModeEnd 0 and by micModeNotify carrying that
		// mode.
		for (int mode = 0; mode <= 2; mode++) {
			yayaSDK.setMicMode(mode);
			idle();
			assertEquals(0, yaya("micModeEnd").getInt("result"));
			assertEquals(mode, yaya("micModeNotify").getInt("mode"));
		}
	}

	@Test
	public void voiceAndPictureUploadsAnswerTheFileOrAnError() throws Exception {
		File file = File.createTempFile("voice", ".amr");
		yayaSDK.uploadVoiceAndTranslate(file.getPath(), 3.9f, "m1", 60f);
		yayaSDK.uploadPic(file.getPath(), 1f, "m2", 60f, "jpg");
		idle();
		JSONObject voice = yaya("uploadVoiceEnd");
		// A duration of 3.9 comes back as 3, so the fraction is dropped. The url is the file's
		// URI.
		assertEquals(3, voice.getInt("dur"));
		assertEquals("m1", voice.getString("expand"));
		assertEquals(file.toURI().toString(), voice.getString("url"));
		assertEquals(file.toURI().toString(), yaya("uploadPicEnd").getString("url"));

		file.delete();
		yayaSDK.uploadVoiceAndTranslate(file.getPath(), 3.9f, "m1", 60f);
		yayaSDK.uploadPic(file.getPath(), 1f, "m2", 60f, "jpg");
		idle();
		// After the file is deleted, the voice upload answers an errMsg naming the path, and the
		// picture upload answers 1 with no url.
		assertEquals("file not found: " + file.getPath(), yaya("uploadVoiceEnd").getString("errMsg"));
		assertEquals(1, yaya("uploadPicEnd").getInt("result"));
		assertFalse(yaya("uploadPicEnd").has("url"));
	}

	@Test
	public void wrappersOfMissingMethodsGiveTheirDefaults() {
		LiveSdkLoader loader = LiveSdkLoader.getInstance();
		assertTrue(loader.isPausePlayAudio());
		assertFalse(loader.isEchoAvailable());
		// Each of the three wrappers logs one load error under FenberixLiveSdk. The
		// isPausePlayAudio error comes first.
		assertNull(loader.reportVideo((byte) 1));
		List<String> errors = log("FenberixLiveSdk");
		assertTrue(errors.get(0).startsWith("dynamic load isPausePlayAudio failure."));
		assertEquals(3, errors.size());
	}
}
