/*
 * Tests the JuHe login, pay and role-report calls and the Umeng event calls of the M3 activity
 * that M3TestBase starts before each test. The results are read from the Lua bridge log, the
 * JuHeSdk log, toasts and dialogs. A Robolectric shadow replaces MobclickAgent.onEventObject so
 * that each Umeng event lands in the static list umeng as "name data". After each test, JuHeSdk's
 * paid answer goes back to false and that list is cleared. Most tests make their calls and then
 * run idle(), so callbacks posted to the main looper have logged before the assertions read them.
 */
package com.mirorix.m3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sjjh.juhesdk.JuHeSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = JuHeUmengTest.ShadowMobclickAgent.class)
public class JuHeUmengTest extends M3TestBase {
	/**
	 * This list is static because the shadow method is static and has no test instance to reach.
	 * It outlives each test, so it must be cleared between tests.
	 */
	static final List<Object> umeng = new ArrayList<Object>();

	@Implements(MobclickAgent.class)
	public static class ShadowMobclickAgent {
		@Implementation
		protected static void onEventObject(Context context, String name, Map<String, Object> data) {
			// The Map's toString gives the form the assertions compare, so event "name" with data
			// {k=v} is stored as "name {k=v}".
			umeng.add(name + " " + data);
		}
	}

	@After
	public void unpaid() {
		// answerPaid is a static switch on JuHeSdk. The buy test turns it on, and this reset keeps
		// every later test starting unpaid.
		JuHeSdk.answerPaid(false);
		umeng.clear();
	}

	/**
	 * These role fields have no surrounding braces, so they can be spliced into the submitType and
	 * buyProduct JSON. The same values come back in the logged reports.
	 */
	private static final String ROLE = "\"roleId\":\"r1\",\"roleLevel\":\"9\",\"roleName\":\"n\",\"serverId\":\"s1\",\"serverName\":\"sn\"";

	@Test
	public void initKeepsTheChannelForUmengAndLogin() throws Exception {
		assertTrue(UMConfigure.getInitStatus());
		assertEquals("1", UMUtils.getChannel(activity));
		juHeSdk.sdkLogin(4);
		idle();
		String login = lua().get(lua().size() - 1);
		// The pattern expects handle 4, code 0, then the comma-separated fields it lists.
		assertTrue(login, login.matches("4 0,10001_\\w+,1_\\w+,[-\\w]+,1,juhe"));

		// Setting the private static initSuccess to false by reflection makes login on handle 5
		// answer "1,errorMsg = sdk init failed". sdkInitAgain then answers its own handle 2 with
		// 0.
		setStatic(juHeSdk.class, "initSuccess", false);
		juHeSdk.sdkLogin(5);
		juHeSdk.sdkInitAgain(2);
		idle();
		assertTrue(lua().containsAll(Arrays.asList("5 1,errorMsg = sdk init failed", "2 0")));
	}

	@Test
	public void serverIdLogoutAndToast() {
		juHeSdk.getJuHeServerId(3);
		juHeSdk.sdkLogout(6);
		juHeSdk.textToast("hello");
		idle();
		assertTrue(lua().containsAll(Arrays.asList("3 1", "6 success,msg = guest signed out")));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void appExitAsksAndPlayOnOnlyDismisses() {
		juHeSdk.appExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", shadowOf(dialog).getTitle());
		assertEquals("确认退出2", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("再玩一会1", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void userDataPicksTheReportBySubmitType() {
		for (String type : new String[] {"1", "2", "3", "4"}) {
			juHeSdk.sdkUserData("{\"submitType\":\"" + type + "\",\"createTime\":\"t\"," + ROLE + "}");
		}
		// This report has submitType 1 but no role fields. The expected list holds only types 1 to
		// 3 with the role, so neither this report nor type 4 logs a submit line.
		juHeSdk.sdkUserData("{\"submitType\":\"1\"}");
		String role = ": roleId=r1, roleName=n, roleLevel=9, roleCreateTime=t, serverId=s1, serverName=sn";
		List<String> submits = log("JuHeSdk");
		// JuHeSdk also logs lifecycle lines under the same tag, so only the "submit" lines are
		// kept.
		submits.removeIf(line -> !line.startsWith("submit"));
		assertEquals(Arrays.asList("submit type 1" + role, "submit type 2" + role, "submit type 3" + role), submits);
	}

	@Test
	public void buyProductSendsEveryFieldAndAnswersUnpaid() {
		String bundle = "{\"productName\":\"gem\",\"productId\":\"p1\",\"cpOrderId\":\"o1\",\"productDesc\":\"d\","
				+ "\"productPrice\":\"6\",\"productNumber\":\"2\",\"extra\":\"e\"}";
		// While unpaid, handle 8 gets -1, the reason, the extra "e" and 1. Once paid, handle 9
		// gets 0 and cpOrderId o1. The "{}" role on handle 10 adds no Lua line, because the list
		// is compared exactly.
		juHeSdk.buyProduct("{" + ROLE + "}", bundle, 8);
		JuHeSdk.answerPaid(true);
		juHeSdk.buyProduct("{" + ROLE + "}", bundle, 9);
		juHeSdk.buyProduct("{}", bundle, 10);
		idle();
		assertTrue(log("JuHeSdk").contains("pay: productName=gem, productId=p1, cpOrderId=o1, productDesc=d, "
				+ "productPrice=6, productNumber=2, extra=e,1, roleId=r1, roleName=n, roleLevel=9, serverId=s1, serverName=sn"));
		assertEquals(Arrays.asList("8 -1,unpaid: no billing service here,e,1", "9 0,o1"), lua());
	}

	@Test
	public void umengEventsCarryTheirData() {
		// This drops any event recorded while @Before started the activity.
		umeng.clear();
		umengSDK.onTaskEvent("101,start");
		umengSDK.mobClickAgent("name", "{\"k\":\"v\"}");
		// Malformed JSON data still sends the event, with empty data "{}".
		umengSDK.mobClickAgent("bad", "{\"k\":");
		idle();
		assertEquals(Arrays.asList("task {taskCMD=start, taskID=101}", "name {k=v}", "bad {}"), umeng);
	}
}
