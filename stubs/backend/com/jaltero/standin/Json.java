/* Part of the stand-in backend (see Backend): JSON helpers over Gson, and the loading of the seed data files. */
package com.jaltero.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Json {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	public static JsonElement parse(String s) {
		return JsonParser.parseString(s);
	}

	/** Reads a seed data file that lies beside these classes (stubs/backend/standin/NAME). */
	public static JsonElement load(String name) {
		try (InputStreamReader in = new InputStreamReader(Json.class.getResourceAsStream("/standin/" + name), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data " + name, e);
		}
	}
}
