/*
 * Part of the stand-in backend (see Backend): recruiting activities and volunteers. Host B getXMLADVList, host A
 * c=2301/2302/2303 (activity detail, sign-up with its photo body, sign-up list) and the volunteer server's
 * /phone/*.php (projects, project detail, comments, excellent volunteers, profiles, punches, new comments with
 * pictures), computed from activities.json and what the app posts (sign-ups, punches, comments). Dates are kept as
 * day offsets from now in the data file, so activities stay current or past whenever the tests run.
 */
package com.jaltero.standin;

import static com.jaltero.standin.NewsApi.head;
import static com.jaltero.standin.NewsApi.list;
import static com.jaltero.standin.NewsApi.map;
import static com.jaltero.standin.NewsApi.maxPage;
import static com.jaltero.standin.NewsApi.now;
import static com.jaltero.standin.NewsApi.slice;

import com.jaltero.standin.Backend.Reply;
import com.jaltero.standin.Backend.Req;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityApi {
	static final long DAY = 86400000L;

	static class Data {
		List<Act> activities = new ArrayList<>();
		List<SignUp> signups = new ArrayList<>();
		List<Volunteer> volunteers = new ArrayList<>();
		List<Project> projects = new ArrayList<>();
		List<Comment> comments = new ArrayList<>();
	}

	/** An activity; ends is the day offset of its end (negative: past), detail the name of its detail picture if any. */
	static class Act {
		String id, title, img, detail, place, text;
		int ends;
	}

	static class SignUp {
		String activity, username, name, mobile, age, sex, job, note, t;
		int days, photo;
		boolean accepted;
	}

	static class Volunteer {
		String uid, username, password, id, name, gender, area, integral, servicedistrict, organization, servicetype, photo, c_id, z_id, a_id;
	}

	static class Project {
		String id, name, intro, start, org, text;
		List<String> members = new ArrayList<>();
	}

	static class Comment {
		String pid, uid, content, t;
		int days;
		List<String> pics = new ArrayList<>();
	}

	static class Punch {
		String uid, pid, start, end;
	}

	final Backend backend;
	final Data data = Json.GSON.fromJson(Json.load("activities.json"), Data.class);
	final List<Punch> punches = new ArrayList<>();
	/** Pictures posted with comments, by file name under /files/vcomment/. */
	final Map<String, byte[]> pictures = new HashMap<>();

	ActivityApi(Backend backend) {
		this.backend = backend;
		for (SignUp s : data.signups) s.t = now(s.days * DAY);
		for (Comment c : data.comments) c.t = now(c.days * DAY);
	}

	public static void register(Backend b) {
		ActivityApi a = new ActivityApi(b);
		b.route("B/news/getXMLADVList", a::activities);
		b.route("A/2301", a::detail);
		b.route("A/2302", a::signUp);
		b.route("A/2303", a::signList);
		b.route("C/project_list.php", a::projects);
		b.route("C/show_xm.php", a::project);
		b.route("C/comments_list.php", a::comments);
		b.route("C/comments_receive.php", a::addComment);
		b.route("C/leader_list.php", a::leaders);
		b.route("C/users.php", a::profile);
		b.route("C/daka_sj.php", a::punch);
		for (Act act : a.data.activities) {
			a.image(act.img);
			a.image(act.detail);
			b.route("F/activity/" + act.id + ".html", r -> NewsFiles.html(act.title, a.content(act)));
		}
		for (Volunteer v : a.data.volunteers) a.image(v.photo);
		for (Comment c : a.data.comments)
			for (String p : c.pics) a.image(p);
		b.route("F/vcomment/*", r -> {
			byte[] pic = a.pictures.get(r.path.substring(r.path.lastIndexOf('/') + 1));
			return pic == null ? Reply.status(404, "no picture") : new Reply("image/png", pic);
		});
	}

	void image(String name) {
		if (name != null) backend.route("F/img/" + name + ".png", r -> new Reply("image/png", NewsFiles.png(name)));
	}

	String img(String name) {
		return name == null ? "" : backend.url() + "/files/img/" + name + ".png";
	}

	static Reply fail(String error) {
		return NewsApi.fail(error);
	}

	static Map<String, String> pageHead(int page, int max) {
		return map("status", "1", "page", "" + page, "maxpage", "" + max);
	}

	/* ---------- recruiting activities ---------- */

	Act act(String id) {
		for (Act a : data.activities)
			if (a.id.equals(id)) return a;
		return null;
	}

	String content(Act a) {
		return "<p>" + a.text + "</p><p>活动地点：" + a.place + "</p><p>截止时间：" + endTime(a) + "</p>";
	}

	static String endTime(Act a) {
		return now(a.ends * DAY).substring(0, 10) + " 18:00:00";
	}

	List<SignUp> signUps(String activity) {
		List<SignUp> list = new ArrayList<>();
		for (SignUp s : data.signups)
			if (s.activity.equals(activity)) list.add(s);
		list.sort(Comparator.comparing((SignUp s) -> s.t).reversed());
		return list;
	}

	/** B getXMLADVList: current activities first (soonest end first), then past ones; type 1 current, 2 past. */
	synchronized Reply activities(Req r) {
		int page = r.getInt("page", 1), size = r.getInt("pageSize", 10);
		List<Act> all = new ArrayList<>(data.activities);
		all.sort(Comparator.comparing((Act a) -> a.ends < 0).thenComparing(a -> Math.abs(a.ends)));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Act a : slice(all, page, size))
			rows.add(map("id", a.id, "title", a.title, "type", a.ends < 0 ? "2" : "1", "end_days", a.ends < 0 ? "已结束" : "还剩" + a.ends + "天",
					"show_image", img(a.img), "index", a.id));
		return Reply.xml(list(head(pageHead(page, maxPage(all.size(), size))), rows));
	}

	/** A c=2301: the activity, whether this user has signed up, whether it is over. */
	synchronized Reply detail(Req r) {
		Act a = act(r.get("activity_id", ""));
		if (a == null) return fail("活动不存在");
		String user = r.get("username", "");
		boolean joined = false;
		for (SignUp s : signUps(a.id))
			if (!user.isEmpty() && s.username.equals(user)) joined = true;
		return Reply.xml(list(head(map("status", "1")), List.of(map("detail_image", img(a.detail), "title", a.title, "content", content(a),
				"join_flag", joined ? "1" : "0", "past_flag", a.ends < 0 ? "1" : "0", "join_num", "" + signUps(a.id).size(),
				"end_time", endTime(a), "wap_link", backend.url() + "/files/activity/" + a.id + ".html"))));
	}

	/** A c=2302: a sign-up by a logged-in user, once per activity, while it is open; a photo comes as the POST body. */
	synchronized Reply signUp(Req r) {
		Act a = act(r.get("activity_id", ""));
		String user = r.get("username", ""), name = r.get("name", ""), mobile = r.get("mobile", "");
		if (a == null) return fail("活动不存在");
		if (a.ends < 0) return fail("报名已结束");
		if (user.isEmpty()) return fail("请先登录");
		if (name.isEmpty() || !mobile.matches("1\\d{10}")) return fail("请填写姓名和正确的手机号");
		for (SignUp s : signUps(a.id))
			if (s.username.equals(user)) return fail("您已报过名");
		SignUp s = new SignUp();
		s.activity = a.id;
		s.username = user;
		s.name = name;
		s.mobile = mobile;
		s.age = r.get("age");
		s.sex = r.get("sex");
		s.job = r.get("job");
		s.note = r.get("note");
		s.photo = r.method.equals("POST") ? r.body.length : 0;
		s.t = now(0);
		data.signups.add(s);
		return Reply.xml(head(map("status", "1", "error", "报名成功，请等待审核")));
	}

	/** A c=2303: the sign-ups of an activity, newest first, 20 a page, with the counts. */
	synchronized Reply signList(Req r) {
		Act a = act(r.get("activity_id", ""));
		if (a == null) return fail("活动不存在");
		int page = r.getInt("page", 1), size = r.getInt("pagesize", 20);
		List<SignUp> all = signUps(a.id);
		int accepted = 0;
		for (SignUp s : all)
			if (s.accepted) accepted++;
		List<Map<String, String>> rows = new ArrayList<>();
		for (SignUp s : slice(all, page, size))
			rows.add(map("join_time", s.t, "name", s.name, "mobile", s.mobile, "index", s.username));
		Map<String, String> head = pageHead(page, maxPage(all.size(), size));
		head.put("join_num", "" + all.size());
		head.put("accept_num", "" + accepted);
		return Reply.xml(list(head(head), rows));
	}

	/* ---------- volunteers ---------- */

	Volunteer volunteer(String uid) {
		for (Volunteer v : data.volunteers)
			if (v.uid.equals(uid)) return v;
		return null;
	}

	Project project(String id) {
		for (Project p : data.projects)
			if (p.id.equals(id)) return p;
		return null;
	}

	/** C project_list.php: the projects the volunteer serves in. */
	synchronized Reply projects(Req r) {
		String uid = r.get("uid", "");
		int page = r.getInt("page", 1), size = r.getInt("pagesize", 20);
		List<Map<String, String>> all = new ArrayList<>();
		for (Project p : data.projects)
			if (p.members.contains(uid))
				all.add(map("project_id", p.id, "project_name", p.name, "project_introduction", p.intro, "project_starttime", p.start.substring(0, 10),
						"index", p.id));
		return Reply.xml(list(head(pageHead(page, maxPage(all.size(), size))), slice(all, page, size)));
	}

	/** C show_xm.php: one project; NewsDetailActivity reads it from the head. */
	synchronized Reply project(Req r) {
		Project p = project(r.get("pid", ""));
		if (p == null) return fail("项目不存在");
		return Reply.xml(head(map("status", "1", "project_name", p.name, "source", p.org, "publish_time", p.start,
				"content", "<p>" + p.text + "</p><p>参与志愿者：" + p.members.size() + "人</p>")));
	}

	/** C comments_list.php: a project's comments, newest first, with up to four pictures each. */
	synchronized Reply comments(Req r) {
		String pid = r.get("pid", "");
		int page = r.getInt("page", 1), size = r.getInt("pagesize", 20);
		List<Comment> all = new ArrayList<>();
		for (Comment c : data.comments)
			if (c.pid.equals(pid)) all.add(c);
		all.sort(Comparator.comparing((Comment c) -> c.t).reversed());
		List<Map<String, String>> rows = new ArrayList<>();
		for (Comment c : slice(all, page, size)) {
			Volunteer v = volunteer(c.uid);
			Map<String, String> m = map("usernames", v == null ? c.uid : v.name, "create_time", c.t, "content", c.content, "index", pid + c.t + c.uid);
			for (int i = 0; i < c.pics.size() && i < 4; i++) {
				String pic = c.pics.get(i);
				m.put("pic" + (i + 1), pic.contains(".") ? backend.url() + "/files/vcomment/" + pic : img(pic));
			}
			rows.add(m);
		}
		return Reply.xml(list(head(pageHead(page, maxPage(all.size(), size))), rows));
	}

	/** C comments_receive.php: a volunteer's comment on a project, text and/or pictures (multipart pic1..pic4). */
	synchronized Reply addComment(Req r) {
		Volunteer v = volunteer(r.get("uid", ""));
		String text = r.get("comments", "");
		if (v == null) return fail("请先登录志愿者账号");
		if (project(r.get("pid", "")) == null) return fail("项目不存在");
		if (text.isEmpty() && r.files.isEmpty()) return fail("评论内容不能为空");
		Comment c = new Comment();
		c.pid = r.get("pid");
		c.uid = v.uid;
		c.content = text;
		c.t = now(0);
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			String name = "c" + (data.comments.size() + 1) + "_" + f.getKey() + ".png";
			pictures.put(name, f.getValue());
			c.pics.add(name);
		}
		data.comments.add(c);
		return Reply.xml(head(map("status", "1")));
	}

	/** C leader_list.php: the excellent volunteers of a unit (id = c_id), by points, 10 a page. */
	synchronized Reply leaders(Req r) {
		String unit = r.get("id", "");
		int page = r.getInt("page", 1), size = 10;
		List<Volunteer> all = new ArrayList<>();
		for (Volunteer v : data.volunteers)
			if (v.c_id.equals(unit)) all.add(v);
		all.sort(Comparator.comparing((Volunteer v) -> Integer.parseInt(v.integral)).reversed());
		List<Map<String, String>> rows = new ArrayList<>();
		for (Volunteer v : slice(all, page, size))
			rows.add(map("usernames", v.name, "pic", img(v.photo), "uid", v.uid, "index", v.uid));
		return Reply.xml(list(head(pageHead(page, maxPage(all.size(), size))), rows));
	}

	/** C users.php: a volunteer's profile. */
	synchronized Reply profile(Req r) {
		Volunteer v = volunteer(r.get("uid", ""));
		if (v == null) return fail("志愿者不存在");
		return Reply.xml(list(head(map("status", "1")), List.of(map("usernames", v.name, "gender", v.gender, "area", v.area, "integral", v.integral,
				"servicedistrict", v.servicedistrict, "organization", v.organization, "servicetype", v.servicetype, "photo", img(v.photo)))));
	}

	static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	/**
	 * C daka_sj.php (JSON): bj 1 starts a service at the scanned project, bj 2 ends it. The request is signed:
	 * cm = md5(md5(pid+"+"+uid+"+"+zid+"+"+bj)) with the volunteer's own zid.
	 */
	synchronized Reply punch(Req r) throws Exception {
		String pid = r.get("pid", ""), uid = r.get("uid", ""), zid = r.get("zid", ""), bj = r.get("bj", "");
		Volunteer v = volunteer(uid);
		Project p = project(pid);
		Map<String, String> out = new HashMap<>();
		out.put("status", "0");
		Punch open = null;
		for (Punch x : punches)
			if (x.uid.equals(uid) && x.end == null) open = x;
		if (v == null || !v.z_id.equals(zid) || !md5(md5(pid + "+" + uid + "+" + zid + "+" + bj)).equals(r.get("cm", "")))
			out.put("error", "签名校验失败");
		else if (p == null) out.put("error", "二维码不是有效的项目");
		else if (bj.equals("1") && open != null) out.put("error", "您已上岗，请先下岗打卡");
		else if (bj.equals("2") && (open == null || !open.pid.equals(pid))) out.put("error", "您还没有在该项目上岗");
		else if (!bj.equals("1") && !bj.equals("2")) out.put("error", "打卡类型错误");
		else {
			if (bj.equals("1")) {
				open = new Punch();
				open.uid = uid;
				open.pid = pid;
				open.start = now(0);
				punches.add(open);
			} else open.end = now(0);
			out.put("status", "1");
			out.put("time_start", open.start);
			out.put("project_name", p.name);
			if (open.end != null) out.put("time_end", open.end);
		}
		return Reply.json(out);
	}
}
