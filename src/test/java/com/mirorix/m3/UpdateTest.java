package com.mirorix.m3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenberix.video.sdk.constant.DownloadConstants;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SDK update against an update server on 127.0.0.1. */
public class UpdateTest extends M3TestBase {
	private static final byte[] JAR = "jar bytes".getBytes();
	private HttpServer server;
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	private volatile String request;
	private volatile int updateStatus = 200, jarStatus = 200;
	private volatile String fileName = "new.jar";

	public class Events {
		public void onEvent(GetDownInfoResp resp) {
			events.add("info " + resp.getResult());
		}

		public void onEvent(BeginToDownUpdateJarResp resp) {
			events.add("jar " + resp.getMsg());
		}
	}

	private final Events subscriber = new Events();

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/update", (HttpExchange ex) -> {
			request = new String(ex.getRequestBody().readAllBytes());
			reply(ex, updateStatus, ("{\"cmd\":101,\"obj\":{\"file_info\":\"" + fileName + "\",\"file_url\":\""
					+ base + "/sdk.jar\"}}").getBytes());
		});
		server.createContext("/sdk.jar", (HttpExchange ex) -> reply(ex, jarStatus, JAR));
		server.start();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.mirorix.m3").applicationInfo.metaData
				.putString(SdkConfig.UPDATE_URL_KEY, base + "/update");
		EventBus.getDefault().register(subscriber);
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws java.io.IOException {
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@After
	public void stop() {
		EventBus.getDefault().unregister(subscriber);
		server.stop(0);
	}

	/** Starts the update as yayaSDK.initSDK does, and returns the events it ends with. */
	private String update(int count) throws Exception {
		yayaSDK.initSDK(false, "appid");
		StringBuilder got = new StringBuilder();
		for (int i = 0; i < count; i++) {
			got.append(i == 0 ? "" : ", ").append(events.poll(60, TimeUnit.SECONDS));
		}
		return got.toString();
	}

	@Test
	public void newerJarIsDownloadedIntoTheLoadDir() throws Exception {
		assertEquals("info " + VideoTroopsConstants.RESULT_REQ_OK + ", jar " + DownloadConstants.DOWNLOAD_SUCCESS,
				update(2));
		assertTrue(request, request.contains("appid"));
		File jar = new File(SdkConfig.getInstance().getLoadDir(), VideoTroopsConstants.jarFileName);
		for (int i = 0; i < 100 && !jar.exists(); i++) {
			Thread.sleep(50);
		}
		assertArrayEquals(JAR, Files.readAllBytes(jar.toPath()));
	}

	@Test
	public void refusedAnswersAndUnsafeNamesFail() throws Exception {
		updateStatus = 500;
		assertEquals("info " + VideoTroopsConstants.RESULT_FAIL, update(1));
		updateStatus = 200;
		jarStatus = 404;
		assertEquals("info 0, jar " + DownloadConstants.DOWNLOAD_FAIL, update(2));
		jarStatus = 200;
		fileName = "../outside.jar";
		assertEquals("info 0, jar " + DownloadConstants.DOWNLOAD_FAIL, update(2));
	}

	@Test
	public void refusedConnectionIsANetworkError() throws Exception {
		server.stop(0);
		assertEquals("info " + VideoTroopsConstants.RESULT_NEWWORK_ERROR, update(1));
	}
}
