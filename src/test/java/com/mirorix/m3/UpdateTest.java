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
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.logic.update.JarDownloader;
import com.fenberix.video.troops.sdk.UpdateServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The SDK update against the update server's stand-in on 127.0.0.1, serving a temporary folder. */
public class UpdateTest extends M3TestBase {
	/**
	 * These bytes are written into the served jar and compared byte for byte after the download.
	 */
	private static final byte[] JAR = "jar bytes".getBytes();
	@Rule
	public final TemporaryFolder jars = new TemporaryFolder();
	private UpdateServer server;
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

	/**
	 * greenrobot's EventBus 2 finds subscriber methods by the name onEvent and the parameter type,
	 * and they must be public. So each response type gets its own overload.
	 */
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
		// Port 0 lets the system pick a free port, which getPort then reads back.
		server = new UpdateServer(jars.getRoot(), 0);
		updateUrlPort(server.getPort());
		EventBus.getDefault().register(subscriber);
	}

	private void updateUrlPort(int port) {
		// This edits the installed package's meta-data in place, so the SDK sees the test URL when
		// it reads its config later.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.mirorix.m3").applicationInfo.metaData
				.putString(SdkConfig.UPDATE_URL_KEY, "http://127.0.0.1:" + port + "/update");
	}

	@After
	public void stop() {
		EventBus.getDefault().unregister(subscriber);
		server.stop();
	}

	/** Starts the update as yayaSDK.initSDK does, and returns the events it ends with. */
	private String update(int count) throws Exception {
		yayaSDK.initSDK(false, "appid");
		return events(count);
	}

	private String events(int count) throws Exception {
		StringBuilder got = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// poll gives null after 60 s, so a missing event shows as "null" in the result instead
			// of hanging the test.
			got.append(i == 0 ? "" : ", ").append(events.poll(60, TimeUnit.SECONDS));
		}
		return got.toString();
	}

	@Test
	public void newerJarIsDownloadedIntoTheLoadDir() throws Exception {
		// A jar named sdk-2.jar in the served folder should give an OK info answer and then a
		// download success.
		Files.write(new File(jars.getRoot(), "sdk-2.jar").toPath(), JAR);
		assertEquals("info " + VideoTroopsConstants.RESULT_REQ_OK + ", jar " + DownloadConstants.DOWNLOAD_SUCCESS,
				update(2));
		File jar = new File(SdkConfig.getInstance().getLoadDir(), VideoTroopsConstants.jarFileName);
		// The success event can arrive before the file is in place, so this waits up to 100 × 50
		// ms = 5 s.
		for (int i = 0; i < 100 && !jar.exists(); i++) {
			Thread.sleep(50);
		}
		assertArrayEquals(JAR, Files.readAllBytes(jar.toPath()));
	}

	@Test
	public void noJarAMissingJarAndUnsafeNamesFail() throws Exception {
		// An empty folder answers RESULT_FAIL, and only that one event comes.
		assertEquals("info " + VideoTroopsConstants.RESULT_FAIL, update(1));
		String base = "http://127.0.0.1:" + server.getPort() + "/jars/";
		JarDownloader.downloadUpdateJar(info("missing.jar", base + "missing.jar"));
		jars.newFile("sdk.jar");
		// A jar URL that is absent and a file_info that climbs out with "../" must each end in
		// DOWNLOAD_FAIL, even though sdk.jar exists.
		JarDownloader.downloadUpdateJar(info("../outside.jar", base + "sdk.jar"));
		assertEquals("jar " + DownloadConstants.DOWNLOAD_FAIL + ", jar " + DownloadConstants.DOWNLOAD_FAIL, events(2));
	}

	private static UpdateDownReturnInfo info(String fileInfo, String fileUrl) {
		// The fields are filled through Gson from the file_info and file_url keys, as from a
		// server answer.
		return new Gson().fromJson("{\"file_info\":\"" + fileInfo + "\",\"file_url\":\"" + fileUrl + "\"}",
				UpdateDownReturnInfo.class);
	}

	@Test
	public void refusedConnectionIsANetworkError() throws Exception {
		// With the server stopped, the connection is refused, and the info result is the
		// network-error constant.
		server.stop();
		assertEquals("info " + VideoTroopsConstants.RESULT_NEWWORK_ERROR, update(1));
	}

	@Test
	public void anAnswerThatIsNotCmd101FailsWithoutAnotherRequest() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/update", exchange -> {
			byte[] body = "{\"cmd\":102,\"obj\":{}}".getBytes();
			// Only the first request gets 200 with cmd 102. Any later request would get 404 and
			// raise the count, which must stay at 1.
			exchange.sendResponseHeaders(requests.incrementAndGet() == 1 ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		other.start();
		updateUrlPort(other.getAddress().getPort());
		try {
			assertEquals("info " + VideoTroopsConstants.RESULT_FAIL, update(1));
		} finally {
			// stop(0) stops at once. It sits in finally so the port is freed even when the
			// assertion fails.
			other.stop(0);
		}
		assertEquals(1, requests.get());
	}
}
