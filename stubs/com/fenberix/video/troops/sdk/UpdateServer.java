/*
 * Stand-in for the voice-chat SDK's update server, which can't be had here. It serves one folder on
 * the JDK's HTTP server: a POST of UpdateInfoRequester's request (cmd 101 and the app id) to
 * /update is answered with cmd 101 and the newest jar in the folder, by name and by its address
 * here; GET /jars/<name> sends a jar of the folder. No jar, a request that is not cmd 101 or a name
 * that is not in the folder gets an error status.
 * Start: main(folder [, port]), port 18765 unless given, the port of the manifest's UPDATE_URL.
 */
package com.fenberix.video.troops.sdk;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {
	private static final String JARS = "/jars/";
	private final File folder;
	private final HttpServer server;

	public UpdateServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/update", this::answerUpdate);
		server.createContext(JARS, this::sendJar);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18765);
		System.out.println("update server for " + args[0] + " on http://127.0.0.1:" + server.getPort() + "/update");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answerUpdate(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())
				|| !isUpdateRequest(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))) {
			reply(ex, HttpURLConnection.HTTP_BAD_REQUEST, new byte[0]);
			return;
		}
		File newest = null;
		for (File jar : jars()) {
			if (newest == null || jar.lastModified() > newest.lastModified()) {
				newest = jar;
			}
		}
		if (newest == null) {
			reply(ex, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
			return;
		}
		InetSocketAddress here = ex.getLocalAddress();
		JsonObject info = new JsonObject();
		info.addProperty("file_info", newest.getName());
		info.addProperty("file_url", "http://" + here.getHostString() + ":" + here.getPort() + JARS + newest.getName());
		JsonObject answer = new JsonObject();
		answer.addProperty("cmd", FenberixVideoTroops.CMD_UPDATE_INFO);
		answer.add("obj", info);
		reply(ex, HttpURLConnection.HTTP_OK, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A JSON object with cmd 101 and the app id in obj. */
	private static boolean isUpdateRequest(String body) {
		try {
			JsonObject request = JsonParser.parseString(body).getAsJsonObject();
			return request.get("cmd").getAsInt() == FenberixVideoTroops.CMD_UPDATE_INFO && !request.get("obj").getAsString().isEmpty();
		} catch (RuntimeException e) {
			return false;
		}
	}

	private void sendJar(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(JARS.length());
		for (File jar : jars()) {
			if (jar.getName().equals(name)) {
				reply(ex, HttpURLConnection.HTTP_OK, Files.readAllBytes(jar.toPath()));
				return;
			}
		}
		reply(ex, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
	}

	private File[] jars() {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		return jars == null ? new File[0] : jars;
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
