/*
 * Part of the stand-in backend (see Backend): the area of reports, subscriptions and officers. Host B JSON methods
 * computed from reports.json and what the app sends: publish (mynewsList; postMultiNews with its files kept and
 * served back under /files/report/), subscriptionApi (subOne, subscription, recommend, mySubscription,
 * addMySubscription, delMySub; subscriptions kept per user and device) and officer (listindex, listmain). Channel
 * names and news titles come from news.json, so they match the news area.
 */
package com.jaltero.standin;

import com.jaltero.standin.Backend.Reply;
import com.jaltero.standin.Backend.Req;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportApi {

	static class Data {
		List<Report> reports = new ArrayList<>();
		List<Category> categories = new ArrayList<>();
		List<String> recommend = new ArrayList<>();
		List<Officer> officers = new ArrayList<>();
	}

	/** A report; files are the addresses of what was uploaded with it. */
	static class Report {
		String id, user, title, content, t;
		List<String> files = new ArrayList<>();
	}

	static class Category {
		String id, name;
		List<Entry> channels = new ArrayList<>();
	}

	/** A channel one can subscribe to: entry id, channel id (of news.json) and description. */
	static class Entry {
		String id, channel, desc;
	}

	static class Officer {
		String id, name, sex, job, home, nation, birth, party, school, degree, work, desc;
		List<String> news = new ArrayList<>();
		/** start (at least 5 characters), province, post */
		List<List<String>> resumes = new ArrayList<>();
	}

	/** A subscription: who (user id, may be empty, and device) and which channel. */
	static class Sub {
		String uid, uip, channel;
	}

	final Backend backend;
	final Data data = Json.GSON.fromJson(Json.load("reports.json"), Data.class);
	final NewsData news = NewsData.load();
	final List<Sub> subs = new ArrayList<>();
	/** Uploaded files by their path under /files/. */
	final Map<String, byte[]> uploads = new LinkedHashMap<>();

	ReportApi(Backend backend) {
		this.backend = backend;
	}

	public static void register(Backend b) {
		ReportApi a = new ReportApi(b);
		b.route("B/publish/mynewsList", a::myReports);
		b.route("B/publish/postMultiNews", a::publish);
		b.route("B/subscriptionApi/subOne", a::categories);
		b.route("B/subscriptionApi/subscription", a::channelsOf);
		b.route("B/subscriptionApi/recommend", a::recommend);
		b.route("B/subscriptionApi/mySubscription", a::mySubscription);
		b.route("B/subscriptionApi/addMySubscription", a::subscribe);
		b.route("B/subscriptionApi/delMySub", a::unsubscribe);
		b.route("B/officer/listindex", a::officers);
		b.route("B/officer/listmain", a::officerPage);
		b.route("F/report/*", a::upload);
		for (Officer o : a.data.officers) a.image(b, "officer" + o.id);
		for (Category c : a.data.categories)
			for (Entry e : c.channels) a.image(b, "sub" + e.channel);
	}

	void image(Backend b, String name) {
		b.route("F/img/" + name + ".png", r -> new Reply("image/png", NewsFiles.png(name)));
	}

	String img(String name) {
		return backend.url() + "/files/img/" + name + ".png";
	}

	static Map<String, Object> json(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	static Reply json(int code, String msg, String key, Object value) {
		Map<String, Object> m = json(code, msg);
		m.put(key, value);
		return Reply.json(m);
	}

	/* ---------- publish ---------- */

	/**
	 * The user's reports, newest first: data.page, data.total and data.news (title, addTime, content, files). A user
	 * without reports gets an empty body, which the app shows as "暂无数据".
	 */
	synchronized Reply myReports(Req r) {
		String user = r.get("userId", "");
		List<Report> mine = new ArrayList<>();
		for (Report p : data.reports)
			if (p.user.equals(user)) mine.add(p);
		mine.sort((a, b) -> b.t.compareTo(a.t));
		if (mine.isEmpty()) return Reply.text("");
		int page = r.getInt("page", 1), size = r.getInt("pageSize", 20);
		List<Object> rows = new ArrayList<>();
		for (Report p : NewsApi.slice(mine, page, size)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", p.id);
			m.put("title", p.title);
			m.put("content", p.content);
			m.put("addTime", p.t);
			m.put("files", p.files);
			rows.add(m);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("page", "" + page);
		d.put("total", "" + mine.size());
		d.put("news", rows);
		return json(0, "", "data", d);
	}

	/** A new report of userid with its files (parts imgFile[]); title and content are required. */
	synchronized Reply publish(Req r) {
		String title = r.get("title", "").trim(), content = r.get("content", "").trim();
		if (title.isEmpty() || content.isEmpty()) return Reply.json(json(1, "标题和内容不能为空"));
		Report p = new Report();
		p.id = "r" + (data.reports.size() + 1);
		p.user = r.get("userid", "");
		p.title = title;
		p.content = content;
		p.t = NewsApi.now(0);
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			String path = "report/" + p.id + "_" + (p.files.size() + 1) + "_" + r.fileNames.get(f.getKey());
			uploads.put(path, f.getValue());
			p.files.add(backend.url() + "/files/" + path);
		}
		data.reports.add(p);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", p.id);
		d.put("files", p.files);
		return json(0, "发布成功", "data", d);
	}

	synchronized Reply upload(Req r) {
		byte[] b = uploads.get(r.path.substring("/files/".length()));
		if (b == null) return Reply.status(404, "no file");
		String name = r.path.toLowerCase();
		return new Reply(name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", b);
	}

	/* ---------- subscriptions ---------- */

	String channelName(String id) {
		for (NewsData.Chan c : news.channels)
			if (c.id.equals(id)) return c.name;
		return id;
	}

	Map<String, Object> entry(Entry e) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", e.id);
		m.put("channelId", e.channel);
		m.put("channelName", channelName(e.channel));
		m.put("description", e.desc);
		m.put("topimg", img("sub" + e.channel));
		return m;
	}

	/** The entry with this entry id or channel id (the app sends either as channelId). */
	Entry find(String id) {
		for (Category c : data.categories)
			for (Entry e : c.channels)
				if (e.id.equals(id) || e.channel.equals(id)) return e;
		return null;
	}

	Reply categories(Req r) {
		List<Object> list = new ArrayList<>();
		for (Category c : data.categories) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", c.id);
			m.put("cateName", c.name);
			list.add(m);
		}
		return json(0, "", "data", list);
	}

	Reply channelsOf(Req r) {
		List<Object> list = new ArrayList<>();
		for (Category c : data.categories)
			if (c.id.equals(r.get("id", "")))
				for (Entry e : c.channels) list.add(entry(e));
		return json(0, "", "data", list);
	}

	Reply recommend(Req r) {
		List<Object> list = new ArrayList<>();
		for (String id : data.recommend) list.add(entry(find(id)));
		return json(0, "", "data", list);
	}

	/** Whose subscriptions a request asks for: the user's when it names one, else the device's. */
	static boolean owns(Sub s, String uid, String uip) {
		return uid.isEmpty() || uid.equals("null") ? s.uip.equals(uip) : s.uid.equals(uid);
	}

	synchronized Reply mySubscription(Req r) {
		String uid = r.get("uid", ""), uip = r.get("uip", "");
		List<Object> all = new ArrayList<>();
		for (Sub s : subs)
			if (owns(s, uid, uip)) all.add(entry(find(s.channel)));
		Map<String, Object> m = json(0, "");
		m.put("total", all.size());
		m.put("data", NewsApi.slice(all, r.getInt("page", 1), r.getInt("pageSize", 20)));
		return Reply.json(m);
	}

	synchronized Reply subscribe(Req r) {
		String uid = r.get("uid", ""), uip = r.get("uip", "");
		Entry e = find(r.get("channelId", ""));
		if (e == null) return Reply.json(json(1, "栏目不存在"));
		for (Sub s : subs)
			if (s.channel.equals(e.channel) && owns(s, uid, uip)) return Reply.json(json(2, "已经订阅过了"));
		Sub s = new Sub();
		s.uid = uid.equals("null") ? "" : uid;
		s.uip = uip;
		s.channel = e.channel;
		subs.add(s);
		return Reply.json(json(0, "订阅成功"));
	}

	/** delMySub names the channel (id) and the device (uip) only. */
	synchronized Reply unsubscribe(Req r) {
		Entry e = find(r.get("id", ""));
		String uip = r.get("uip", "");
		boolean removed = e != null && subs.removeIf(s -> s.channel.equals(e.channel) && s.uip.equals(uip));
		return Reply.json(removed ? json(0, "取消订阅成功") : json(1, "没有订阅这个栏目"));
	}

	/* ---------- officers ---------- */

	Map<String, Object> officer(Officer o) {
		Map<String, Object> m = new LinkedHashMap<>();
		String[] kv = { "id", o.id, "name", o.name, "sex", o.sex, "logo", img("officer" + o.id), "description", o.desc, "current_job", o.job,
				"hometown", o.home, "nation", o.nation, "birth", o.birth, "join_c_c_p_date", o.party, "university", o.school,
				"edu_degree", o.degree, "start_work_date", o.work };
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** An officer's news rows, with the fields of OfficerNewsBean; titleImgUrl is always a string. */
	List<Object> newsOf(Officer o) {
		List<Object> list = new ArrayList<>();
		for (String id : o.news)
			for (NewsData.Item it : news.news)
				if (it.id.equals(id)) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("news_id", it.id);
					m.put("newsId", it.id);
					m.put("type", "1");
					m.put("title", it.title);
					m.put("titleImgUrl", it.img == null ? "" : backend.url() + "/files/img/" + it.img + ".png");
					m.put("summary", NewsApi.or(it.summary, ""));
					m.put("origin", NewsApi.or(it.src, ""));
					m.put("publishTime", it.t);
					list.add(m);
				}
		return list;
	}

	/** The officer feed: officers paged by pageSize, each with its news; total counts the officers. */
	Reply officers(Req r) {
		List<Object> list = new ArrayList<>();
		for (Officer o : NewsApi.slice(data.officers, r.getInt("page", 1), r.getInt("pageSize", 20))) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("officer", officer(o));
			m.put("news", newsOf(o));
			list.add(m);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("total", data.officers.size());
		d.put("list", list);
		return json(0, "", "data", d);
	}

	/** One officer's page: the news paged by pageSize (total counts them) and all resumes. */
	Reply officerPage(Req r) {
		for (Officer o : data.officers)
			if (o.id.equals(r.get("officer_id", ""))) {
				List<Object> all = newsOf(o), resumes = new ArrayList<>();
				for (List<String> rs : o.resumes) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("start_at_formated", rs.get(0));
					m.put("province_name", rs.get(1));
					m.put("post", rs.get(2));
					resumes.add(m);
				}
				Map<String, Object> d = new LinkedHashMap<>();
				d.put("total", all.size());
				d.put("news", NewsApi.slice(all, r.getInt("page", 1), r.getInt("pageSize", 20)));
				d.put("resumes", resumes);
				return json(0, "", "data", d);
			}
		return Reply.json(json(1, "官员不存在"));
	}
}
