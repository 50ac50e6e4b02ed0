/*
 * Stand-in for the Gson copy that the voice SDK bundles under its own package: it hands on to
 * com.google.gson.Gson.
 */
package com.yaya.gson;

public class Gson {
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public String toJson(Object src) {
		return gson.toJson(src);
	}

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
