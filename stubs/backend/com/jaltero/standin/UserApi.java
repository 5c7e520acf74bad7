/*
 * Part of the stand-in backend (see Backend): the user area. Host B user controller (log in, register, change
 * password, nickname and code, set user info, volunteer login), the mail registration under the news controller,
 * the notice list, and host A c=2014 (resend the verification mail), c=2016 (find password) and c=2304 (latest
 * activity). Accounts and notices come from user.json, volunteer accounts and activities from activities.json;
 * accounts made or changed here live as long as the Backend.
 */
package com.jaltero.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltero.standin.Backend.Reply;
import com.jaltero.standin.Backend.Req;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserApi {

	static class Account {
		String id, username, phone, mail, name, password, role_id, sbm;
	}

	static class Notice {
		String title, addTime;
	}

	static class Seed {
		List<Account> accounts = new ArrayList<>();
		List<Notice> notices = new ArrayList<>();
	}

	final List<Account> accounts;
	final List<Notice> notices;
	final JsonObject activities = Json.load("activities.json").getAsJsonObject();

	UserApi() {
		Seed seed = Json.GSON.fromJson(Json.load("user.json"), Seed.class);
		accounts = seed.accounts;
		notices = seed.notices;
		for (Account a : accounts) a.password = md5(a.password);
	}

	public static void register(Backend b) {
		UserApi u = new UserApi();
		b.route("B/user/userLogin", u::login);
		b.route("B/user/userReg", u::register);
		b.route("B/news/userReg", u::register);
		b.route("B/user/changePwd", u::changePassword);
		b.route("B/user/changeNick", r -> u.change(r, "newNick", false));
		b.route("B/user/changesbm", r -> u.change(r, "sbm", false));
		b.route("B/user/setUserInfo", r -> u.change(r, "nick", true));
		b.route("B/user/userVolunteerLogin", u::volunteerLogin);
		b.route("B/notice/listindex", u::notices);
		b.route("A/2014", u::resendMail);
		b.route("A/2016", u::findPassword);
		b.route("A/2304", u::latestActivity);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean isPhone(String s) {
		return s.matches("1[3-9]\\d{9}");
	}

	/** The account whose user name, mail or phone is the given name. */
	synchronized Account find(String name) {
		if (name == null || name.isEmpty()) return null;
		for (Account a : accounts)
			if (name.equals(a.username) || name.equals(a.mail) || name.equals(a.phone)) return a;
		return null;
	}

	/** The account of a request that names it by uid, else by username. */
	synchronized Account owner(Req r) {
		for (Account a : accounts)
			if (a.id.equals(r.get("uid", ""))) return a;
		return find(r.get("username"));
	}

	static Reply ok(Map<String, String> row) {
		Xml x = NewsApi.head(NewsApi.map("status", "1"));
		return Reply.xml(row == null ? x : NewsApi.list(x, List.of(row)));
	}

	Reply login(Req r) {
		Account a = find(r.get("username"));
		if (a == null || !a.password.equals(r.get("password", ""))) return NewsApi.fail("账号或密码错误");
		return ok(NewsApi.map("username", a.username, "name", a.name, "id", a.id, "role_id", a.role_id));
	}

	/** Phone form: username is the phone and contact the mail; mail form: username is the mail. */
	synchronized Reply register(Req r) {
		String name = r.get("username", "").trim(), contact = r.get("contact", "").trim();
		if (name.isEmpty() || r.get("password", "").isEmpty()) return NewsApi.fail("请填写账号和密码");
		if (find(name) != null || (!contact.isEmpty() && find(contact) != null)) return NewsApi.fail("该账号已注册");
		Account a = new Account();
		a.id = "" + (accounts.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
		a.username = name;
		a.phone = isPhone(name) ? name : "";
		a.mail = name.contains("@") ? name : contact;
		a.name = r.get("name", name);
		a.password = r.get("password");
		a.role_id = "0";
		a.sbm = "";
		accounts.add(a);
		return ok(NewsApi.map("username", a.username, "name", a.name, "id", a.id, "vote_url", "", "ad_url", ""));
	}

	synchronized Reply changePassword(Req r) {
		Account a = owner(r);
		if (a == null) return NewsApi.fail("账号不存在");
		if (!a.password.equals(r.get("password", ""))) return NewsApi.fail("原密码错误");
		if (r.get("newPassword", "").isEmpty()) return NewsApi.fail("请填写新密码");
		a.password = r.get("newPassword");
		return ok(null);
	}

	/** Sets the nickname (from the given field) or the code; setUserInfo sets both. */
	synchronized Reply change(Req r, String field, boolean both) {
		Account a = owner(r);
		if (a == null) return NewsApi.fail("账号不存在");
		String v = r.get(field, "").trim();
		if (v.isEmpty() && !both) return NewsApi.fail("内容不能为空");
		if (field.equals("sbm")) a.sbm = v;
		else if (!v.isEmpty()) a.name = v;
		if (both) a.sbm = r.get("sbm", a.sbm);
		return ok(null);
	}

	Reply volunteerLogin(Req r) {
		for (JsonElement e : activities.getAsJsonArray("volunteers")) {
			JsonObject v = e.getAsJsonObject();
			if (v.get("username").getAsString().equals(r.get("username")) && v.get("password").getAsString().equals(r.get("password"))) {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("status", "1");
				for (String k : new String[] { "username", "name", "id", "z_id", "c_id", "a_id" })
					m.put(k, v.has(k) ? v.get(k).getAsString() : "");
				m.put("thirdUid", v.get("uid").getAsString());
				return Reply.json(m);
			}
		}
		return Reply.json(NewsApi.map("status", "0", "error", "账号或密码错误"));
	}

	Reply notices(Req r) {
		int page = r.getInt("page", 1), size = r.getInt("pageSize", 20);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("page", "" + page);
		data.put("total", "" + notices.size());
		data.put("news", NewsApi.slice(notices, page, size));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", "1");
		m.put("data", data);
		return Reply.json(m);
	}

	Reply resendMail(Req r) {
		Account a = find(r.get("username"));
		if (a == null || !r.get("username").equals(a.mail)) return NewsApi.fail("该邮箱未注册");
		return ok(null);
	}

	Reply findPassword(Req r) {
		Account a = find(r.get("username"));
		if (a == null) return NewsApi.fail("该账号不存在");
		if (a.mail == null || a.mail.isEmpty()) return NewsApi.fail("该账号未绑定邮箱");
		return ok(null);
	}

	/** The first activity still open for sign-up. */
	Reply latestActivity(Req r) {
		for (JsonElement e : activities.getAsJsonArray("activities")) {
			JsonObject a = e.getAsJsonObject();
			if (!a.has("ends") || a.get("ends").getAsInt() > 0)
				return ok(NewsApi.map("title", a.get("title").getAsString()));
		}
		return NewsApi.fail("暂无活动");
	}
}
