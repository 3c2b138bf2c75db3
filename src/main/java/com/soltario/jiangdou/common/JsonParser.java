package com.soltario.jiangdou.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON to models and back. Only @Expose fields are read and written; the others hold local state.
 */
public class JsonParser {

	private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	/** An empty string (an unset preference) gives null; malformed JSON throws. */
	public static <T> T parseData(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}
