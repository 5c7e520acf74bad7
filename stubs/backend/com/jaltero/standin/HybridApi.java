/*
 * Part of the stand-in backend (see Backend): the hybrid gateway. AppletsRepository POSTs a JSON envelope
 * {eventId, interface:{name, param}, ...} to <host>/hybrid/<env>; the interface name picks the route (H/<name>)
 * and the answer is {code, message, data}, computed from hybrid.json and the param: code 0 with the applet(s),
 * 1001 for a missing parameter, 1002 for an unknown applet. A package's page is served at
 * <host>/files/hybrid/<packageId>.html and its icon at <host>/files/img/<icon>.png.
 */
package com.jaltero.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltero.standin.Backend.Reply;
import com.jaltero.standin.Backend.Req;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HybridApi {
	static final int ERR_PARAM = 1001, ERR_UNKNOWN = 1002;

	final Backend backend;
	final List<JsonObject> applets = new ArrayList<>();

	HybridApi(Backend backend) {
		this.backend = backend;
		for (JsonElement e : Json.load("hybrid.json").getAsJsonObject().getAsJsonArray("applets"))
			applets.add(e.getAsJsonObject());
	}

	public static void register(Backend b) {
		HybridApi h = new HybridApi(b);
		b.route("H/common.applet.getAppletInfo", r -> h.info(param(r), "appletId"));
		b.route("H/common.applet.getAppletInfoByPackageId", r -> h.info(param(r), "packageId"));
		b.route("H/common.applet.getPreloadAppletList", r -> h.preloadList());
		b.route("H/common.applet.checkInstalledAppletUpdated", r -> h.checkUpdated(param(r)));
		b.route("H/common.applet.getAppletIconList", r -> h.iconList());
		for (JsonObject a : h.applets) {
			String pkg = a.get("packageId").getAsString(), name = a.get("name").getAsString();
			b.route("F/hybrid/" + pkg + ".html", r -> NewsFiles.html(name, "<p>小程序 " + pkg + "</p>"));
			if (a.has("icon")) {
				String icon = a.get("icon").getAsString();
				b.route("F/img/" + icon + ".png", r -> new Reply("image/png", NewsFiles.png(icon)));
			}
		}
	}

	static JsonObject param(Req r) {
		JsonElement p = Json.parse(r.bodyText()).getAsJsonObject().getAsJsonObject("interface").get("param");
		return p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
	}

	static Reply answer(int code, String message, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		m.put("data", data);
		return Reply.json(m);
	}

	/** getAppletInfo (by appletId) or getAppletInfoByPackageId: the applet's version in the asked environment. */
	Reply info(JsonObject p, String key) {
		String id = p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString().trim() : "";
		if (id.isEmpty()) return answer(ERR_PARAM, "缺少参数" + key, null);
		String env = p.has("environment") ? p.get("environment").getAsString() : "prod";
		JsonObject a = find(key, id);
		if (a == null || version(a, env) == null) return answer(ERR_UNKNOWN, "小程序不存在", null);
		return answer(0, "success", item(a, env));
	}

	Reply preloadList() {
		List<Object> out = new ArrayList<>();
		for (JsonObject a : applets)
			if (a.get("preload").getAsBoolean() && version(a, "prod") != null) out.add(item(a, "prod"));
		return answer(0, "success", out);
	}

	/** The installed applets ({packageId, version} each) whose production version is newer. */
	Reply checkUpdated(JsonObject p) {
		if (!p.has("applets") || !p.get("applets").isJsonArray()) return answer(ERR_PARAM, "缺少参数applets", null);
		JsonArray installs = p.getAsJsonArray("applets");
		List<Object> out = new ArrayList<>();
		for (JsonElement e : installs) {
			JsonObject in = e.getAsJsonObject();
			String pkg = in.has("packageId") ? in.get("packageId").getAsString() : "";
			JsonObject a = find("packageId", pkg);
			if (a == null || version(a, "prod") == null) return answer(ERR_UNKNOWN, "小程序不存在：" + pkg, null);
			String installed = in.has("version") ? in.get("version").getAsString() : "0";
			if (newer(version(a, "prod"), installed)) out.add(item(a, "prod"));
		}
		return answer(0, "success", out);
	}

	Reply iconList() {
		List<Object> out = new ArrayList<>();
		for (JsonObject a : applets)
			if (a.has("icon") && version(a, "prod") != null) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("appletId", a.get("appletId").getAsInt());
				m.put("packageId", a.get("packageId").getAsString());
				m.put("name", a.get("name").getAsString());
				m.put("icon", backend.url() + "/files/img/" + a.get("icon").getAsString() + ".png");
				out.add(m);
			}
		return answer(0, "success", out);
	}

	JsonObject find(String key, String id) {
		for (JsonObject a : applets)
			if (a.get(key).getAsString().equals(id)) return a;
		return null;
	}

	static String version(JsonObject a, String env) {
		JsonObject v = a.getAsJsonObject("versions");
		return v.has(env) ? v.get(env).getAsString() : null;
	}

	Map<String, Object> item(JsonObject a, String env) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("appletId", a.get("appletId").getAsInt());
		m.put("packageId", a.get("packageId").getAsString());
		m.put("name", a.get("name").getAsString());
		m.put("version", version(a, env));
		m.put("environment", env);
		m.put("url", backend.url() + "/files/hybrid/" + a.get("packageId").getAsString() + ".html");
		return m;
	}

	/** Whether dotted version a is above b (1.10.0 > 1.9.2). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) return p > q;
		}
		return false;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D.*", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
