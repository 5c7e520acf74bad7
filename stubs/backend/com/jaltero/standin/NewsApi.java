/*
 * Part of the stand-in backend (see Backend): the news area. Host A port.do commands (serials, update check, push
 * messages, comments, services, ad page, search, complaint lists) and host B news, vote and favourites methods,
 * computed from news.json and what the app posts (comments, votes, favourites). Files are in NewsFiles.
 */
package com.jaltero.standin;

import com.jaltero.standin.Backend.Reply;
import com.jaltero.standin.Backend.Req;
import com.jaltero.standin.NewsData.Ad;
import com.jaltero.standin.NewsData.Chan;
import com.jaltero.standin.NewsData.Comment;
import com.jaltero.standin.NewsData.Item;
import com.jaltero.standin.NewsData.Pic;
import com.jaltero.standin.NewsData.Section;
import com.jaltero.standin.NewsData.Vote;
import com.jaltero.standin.NewsData.VoteItem;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsApi {
	static final String[] KINDS = { "news", "topic", "gallery", "video", "activity", "web" };

	final Backend backend;
	final NewsData data = NewsData.load();
	/** Every row item by id. */
	final Map<String, Item> items = new LinkedHashMap<>();
	/** Serial ids by device id (c=2000). */
	final Map<String, String> serials = new HashMap<>();
	/** Push messages already sent, by receiver (toId). */
	final Map<String, Set<Integer>> pushed = new HashMap<>();
	/** Users or devices who voted, by vote id. */
	final Map<String, Set<String>> voters = new HashMap<>();
	/** Favourites by user ("u" + user id) or device ("d" + uip): news id and type, newest last. */
	final Map<String, List<String[]>> favourites = new HashMap<>();

	NewsApi(Backend backend) {
		this.backend = backend;
		List<List<Item>> lists = List.of(data.news, data.topics, data.galleries, data.videos, data.activities, data.webRows);
		for (int i = 0; i < lists.size(); i++)
			for (Item it : lists.get(i)) {
				it.kind = KINDS[i];
				items.put(it.id, it);
			}
	}

	public static void register(Backend b) {
		NewsApi n = new NewsApi(b);
		b.route("A/2000", n::serial);
		b.route("A/2001", n::checkUpdate);
		b.route("A/2006", n::push);
		b.route("A/2010", r -> n.comments(r.get("newsId"), r.getInt("page", 1), r.getInt("pagesize", 20)));
		b.route("A/2018", n::columns);
		b.route("A/2019", r -> n.newsList(r.get("categoryId", ""), r.getInt("page", 1), r.getInt("pagesize", 20), false));
		b.route("A/2020", r -> n.detail(r.get("newsId", "")));
		b.route("A/2023", n::search);
		b.route("A/2029", n::services);
		b.route("A/2201", r -> NewsFiles.adPage(n, r.get("adId", "")));
		b.route("B/news/getNewsChannel", n::channels);
		b.route("B/news/getSubChannel", n::subChannels);
		b.route("B/news/getlive", n::lives);
		b.route("B/news/getLoadingAdv", n::loadingAd);
		b.route("B/news/getXMLNewsListAdvByChannel", r -> n.newsList(r.get("categoryId", ""), r.getInt("page", 1), r.getInt("pageSize", 20), true));
		b.route("B/news/getXMLNewsListByChannelPic", r -> n.newsList(r.get("categoryId", ""), r.getInt("page", 1), r.getInt("pageSize", 20), true));
		b.route("B/news/getNewsContentVote", r -> n.detail(r.get("contentid", "")));
		b.route("B/news/getCommentList", r -> n.comments(r.get("newsId"), r.getInt("page", 1), r.getInt("pageSize", 20)));
		b.route("B/news/addComment", n::addComment);
		b.route("B/news/getPicGrallyById", n::gallery);
		b.route("B/news/getTopicContent", n::topic);
		b.route("B/vote/saveVote", n::saveVote);
		b.route("B/userCollectApi/newsCollect", n::collect);
		b.route("B/userCollectApi/delUserCollect", n::uncollect);
		b.route("B/userCollectApi/newsCollectList", n::collectList);
		NewsFiles.register(b, n);
	}

	/* ---------- addresses of the files NewsFiles serves ---------- */

	String img(String name) {
		return name == null || name.isEmpty() ? "" : backend.url() + "/files/img/" + name + ".png";
	}

	String media(String name) {
		return backend.url() + "/files/media/" + name;
	}

	String page(String name) {
		return name == null || name.isEmpty() ? "" : backend.url() + "/files/page/" + name + ".html";
	}

	static String now(long plusMillis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMillis));
	}

	static String or(String s, String def) {
		return s == null || s.isEmpty() ? def : s;
	}

	/* ---------- the XML reply shape of DATA.md: head (list 0), then lists ---------- */

	static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null) m.put(kv[i], kv[i + 1]);
		return m;
	}

	static Xml head(Map<String, String> head) {
		return new Xml().open("result").open("head").map("item", head).close();
	}

	static Xml list(Xml x, List<Map<String, String>> rows) {
		x.open("list");
		for (Map<String, String> m : rows) x.map("item", m);
		return x.close();
	}

	static Reply fail(String error) {
		return Reply.xml(head(map("status", "0", "error", error)));
	}

	static int maxPage(int count, int size) {
		return Math.max(1, (count + size - 1) / size);
	}

	static <T> List<T> slice(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static Map<String, String> pageHead(int page, int maxPage) {
		return map("status", "1", "page", "" + page, "maxpage", "" + maxPage);
	}

	/* ---------- rows ---------- */

	List<Comment> commentsOf(String id) {
		return data.comments.computeIfAbsent(id, k -> new ArrayList<>());
	}

	/** The list row of an item, with the keys NewsListAdapter, PicListAdapter, the complaint adapter and SwitchToActivity read. */
	Map<String, String> row(Item it) {
		String type = or(it.row, "1"), tag = or(it.tag, ""), live = or(it.live, ""), summary = or(it.summary, "");
		Map<String, String> m = map("id", it.id, "title", it.title, "title_img_url", img(it.img), "top_img_url", img(it.img),
				"publish_time", it.t, "follow_count", "" + commentsOf(it.id).size(), "index", it.id);
		switch (it.kind) {
		case "topic":
			type = "2";
			tag = "3";
			break;
		case "gallery":
			type = "3";
			tag = "2";
			m.put("pic_count", "" + it.pics.size());
			for (int i = 0; i < 3 && i < it.pics.size(); i++) m.put(i == 0 ? "image_url" : "image_url" + i, img(it.pics.get(i).img));
			break;
		case "video":
			live = or(it.live, "0");
			m.put("videoUrl", media(it.media));
			break;
		case "activity":
			// An adIndex makes SwitchToActivity route the row by redirectType: "1" opens the activity relatedId.
			type = "6";
			tag = "6";
			m.put("adIndex", or(it.carousel, "1"));
			m.put("redirectType", "1");
			m.put("relatedId", it.id);
			break;
		case "web":
			type = "100";
			summary = page(it.page);
			break;
		default:
			if (it.status != null) m.put("status", it.status);
		}
		// Big picture (12) and inline video (14) rows are routed as linked rows, by newsId and newsType.
		if (type.equals("12") || type.equals("14")) {
			m.put("newsId", it.id);
			m.put("newsType", "1");
		}
		m.put("type", type);
		m.put("tag", tag);
		m.put("live_flag", live);
		m.put("summary", summary);
		return m;
	}

	List<Item> itemsIn(String channel) {
		List<Item> list = new ArrayList<>();
		for (Item it : items.values())
			if (it.ch.contains(channel)) list.add(it);
		list.sort(Comparator.comparing((Item it) -> it.t).reversed());
		return list;
	}

	/** An ad of the list rows: every field Base64, as ListBaseFragment.fillListView decodes them. */
	Map<String, String> listAd(Ad ad) {
		String[] kv = { "placeId", ad.position, "adType", ad.adType, "title", ad.title, "description", ad.desc, "linkUrl", page(ad.page),
				"newsId", or(ad.newsId, "0"), "photo", img(ad.img), "photo1", img(ad.img1), "photo2", img(ad.img2),
				"videoUrl", ad.video == null ? "" : media(ad.video), "downUrlAndroid", "", "downUrlIos", "",
				"startTime", now(-86400000L), "endTime", now(30 * 86400000L) };
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], Base64.getEncoder().encodeToString(or(kv[i + 1], "").getBytes(StandardCharsets.UTF_8)));
		// Plain: SwitchToActivity opens id with newsType when newsId is set.
		m.put("id", or(ad.newsId, ad.id));
		m.put("newsType", or(ad.newsType, ""));
		return m;
	}

	/**
	 * A channel's news list: head (page, maxpage), carousel (top items), large images (carousel ads and activities at
	 * adIndex; left out when largeImage is false, as complaint channels read), rows, list ads. Carousel, large images
	 * and ads come with page 1 only.
	 */
	synchronized Reply newsList(String channel, int page, int size, boolean largeImage) {
		List<Map<String, String>> top = new ArrayList<>(), large = new ArrayList<>(), rows = new ArrayList<>(), ads = new ArrayList<>();
		for (Item it : itemsIn(channel)) {
			if (it.top) top.add(row(it));
			else if (it.carousel != null) large.add(row(it));
			else rows.add(row(it));
		}
		for (Ad ad : data.ads) {
			if (!channel.equals(ad.ch)) continue;
			if (ad.place.equals("carousel"))
				large.add(map("id", ad.id, "adIndex", ad.adIndex, "redirectType", "", "title", ad.title, "top_img_url", img(ad.img), "tag", "1", "live_flag", "", "type", "1"));
			else if (ad.place.equals("list")) ads.add(listAd(ad));
		}
		large.sort(Comparator.comparing(m -> m.get("adIndex")));
		int max = maxPage(rows.size(), size);
		Xml x = head(pageHead(page, max));
		boolean first = page == 1;
		list(x, first ? top : List.of());
		if (largeImage) list(x, first ? large : List.of());
		list(x, slice(rows, page, size));
		list(x, first ? ads : List.of());
		return Reply.xml(x);
	}

	/* ---------- host A ---------- */

	synchronized Reply serial(Req r) {
		String device = r.get("device_id", "");
		String serial = serials.computeIfAbsent(device, k -> String.format("JX%06d", serials.size() + 1));
		return Reply.xml(head(map("status", "1", "serial_id", serial)));
	}

	Reply checkUpdate(Req r) {
		NewsData.Update u = data.update;
		if (!u.pid.equals(r.get("pid", ""))) return fail("未知的产品");
		return Reply.xml(head(map("status", "1", "upgrade_flag", u.flag, "url", backend.url() + "/app/port.do", "system_id", u.systemId,
				"upgrade_url", backend.url() + "/files/update/app.apk", "upgrade_prompt", u.prompt, "last_version", u.version)));
	}

	/** Messages not yet sent to this receiver: total, then per message a content list and a list of key/value params. */
	synchronized Reply push(Req r) {
		String to = r.get("toId", "");
		List<Integer> fresh = new ArrayList<>();
		if (data.update.systemId.equals(r.get("systemId")) && !to.isEmpty()) {
			Set<Integer> sent = pushed.computeIfAbsent(to, k -> new HashSet<>());
			for (int i = 0; i < data.messages.size(); i++)
				if (sent.add(i)) fresh.add(i);
		}
		Xml x = head(map("total", "" + fresh.size()));
		for (int i : fresh) {
			NewsData.Message m = data.messages.get(i);
			list(x, List.of(map("content", m.content)));
			list(x, List.of(map("key", "newsId", "value", m.newsId), map("key", "newsType", "value", m.newsType)));
		}
		return Reply.xml(x);
	}

	synchronized Reply comments(String newsId, int page, int size) {
		List<Comment> all = new ArrayList<>(commentsOf(or(newsId, "")));
		// newest first; of those posted in the same second, the last posted first
		java.util.Collections.reverse(all);
		all.sort(Comparator.comparing((Comment c) -> c.t).reversed());
		List<Map<String, String>> rows = new ArrayList<>();
		for (Comment c : slice(all, page, size))
			rows.add(map("user_id", or(c.user, ""), "location", c.location, "create_time", c.t, "content", c.content, "praise", or(c.praise, "0")));
		return Reply.xml(list(head(pageHead(page, maxPage(all.size(), size))), rows));
	}

	/** Channels under parent_id (c=2018). */
	Reply columns(Req r) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Chan c : data.channels)
			if (r.get("parent_id", "").equals(c.parent)) rows.add(map("id", c.id, "name", c.name));
		return Reply.xml(list(head(map("status", "1")), rows));
	}

	/** Items whose title holds the keyword, newest first: head, two empty lists (SearchActivity skips them), rows. */
	synchronized Reply search(Req r) {
		String key = r.get("keyword", "");
		int page = r.getInt("page", 1), size = r.getInt("pagesize", 20);
		List<Item> found = new ArrayList<>();
		for (Item it : items.values())
			if (it.title.contains(key)) found.add(it);
		found.sort(Comparator.comparing((Item it) -> it.t).reversed());
		List<Map<String, String>> rows = new ArrayList<>();
		for (Item it : slice(found, page, size)) rows.add(row(it));
		Xml x = head(pageHead(page, maxPage(found.size(), size)));
		list(x, List.of());
		list(x, List.of());
		return Reply.xml(list(x, rows));
	}

	Reply services(Req r) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (NewsData.Service s : data.services)
			rows.add(map("type", s.type, "name", s.name, "id", or(s.id, ""), "url", page(s.page)));
		return Reply.xml(list(head(map("status", "1")), rows));
	}

	/* ---------- host B: JSON ---------- */

	Map<String, Object> channel(Chan c, int position) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("channelId", c.id);
		m.put("parentId", or(c.parent, "1001"));
		m.put("channelName", c.name);
		m.put("type", or(c.type, "1"));
		m.put("isNeedAdd", "1");
		m.put("position", position);
		m.put("regionFlag", or(c.region, ""));
		m.put("need_date_format", or(c.date, "0"));
		m.put("locate_channel_flag", "0");
		m.put("district1_type", "");
		m.put("district_type", "1".equals(c.region) ? "2" : "");
		m.put("pre_locate_channel_flag", "0");
		return m;
	}

	static Map<String, Object> json(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	Reply channels(Req r) {
		Map<String, Object> d = new LinkedHashMap<>();
		for (String group : new String[] { "main", "sub", "subscription", "city" }) {
			List<Object> list = new ArrayList<>();
			for (Chan c : data.channels)
				if (group.equals("subscription") ? c.subscribe : group.equals(c.group)) list.add(channel(c, list.size()));
			d.put(group, list);
		}
		Map<String, Object> m = json(0, "");
		m.put("data", d);
		return Reply.json(m);
	}

	Reply subChannels(Req r) {
		List<Object> list = new ArrayList<>();
		for (Chan c : data.channels)
			if (r.get("channelId", "").equals(c.parent)) list.add(channel(c, list.size()));
		Map<String, Object> m = json(0, "");
		m.put("data", list);
		return Reply.json(m);
	}

	Reply lives(Req r) {
		List<Object> list = new ArrayList<>();
		for (NewsData.Live l : data.lives) list.add(map("name", l.name, "url", media(l.media), "logo", img(l.logo)));
		Map<String, Object> m = json(0, "");
		m.put("data", list);
		return Reply.json(m);
	}

	/* ---------- host B: XML ---------- */

	/** The splash ad, inside its time window from a day ago to thirty days on. */
	Reply loadingAd(Req r) {
		for (Ad ad : data.ads)
			if (ad.place.equals("splash"))
				return Reply.xml(list(head(map("status", "1")), List.of(map("id", ad.id, "title", ad.title, "top_img_url", img(ad.img),
						"showSecond", ad.showSecond, "startTime", now(-86400000L), "endTime", now(30 * 86400000L)))));
		return fail("暂无广告");
	}

	/** HTML body of an item: its paragraphs, the pictures after the first one. */
	String content(Item it) {
		StringBuilder sb = new StringBuilder();
		String[] paras = or(it.body, or(it.summary, it.title)).split("\n");
		for (int i = 0; i < paras.length; i++) {
			sb.append("<p>").append(paras[i]).append("</p>");
			if (i == 0 && !it.kind.equals("gallery"))
				for (Pic p : it.pics)
					sb.append("<p><img src=\"").append(img(p.img)).append("\" alt=\"").append(p.desc).append("\" width=\"160\" height=\"120\"/></p>");
		}
		return sb.toString();
	}

	/**
	 * A news detail: head, detail (with its video and gallery if it has them), detail ads, related news (others of its
	 * channel), vote, vote options.
	 */
	synchronized Reply detail(String id) {
		Item it = items.get(id);
		if (it == null) return fail("新闻不存在");
		Map<String, String> d = map("id", it.id, "title", it.title, "source", or(it.src, ""), "publish_time", it.t,
				"follow_count", "" + commentsOf(it.id).size(), "weblink", page(it.kind + it.id), "summary", or(it.body, or(it.summary, "")).split("\n")[0],
				"content", content(it), "live_flag", or(it.live, "0"));
		Item video = it.kind.equals("video") ? it : items.get(or(it.video, ""));
		if (video != null) {
			d.put("video_url", media(video.media));
			d.put("video_img", img(video.img));
		}
		Item photos = items.get(or(it.photos, ""));
		if (photos != null) {
			d.put("photos_id", photos.id);
			d.put("photos_title", photos.title);
			d.put("photos_img", img(photos.img));
		}
		List<Map<String, String>> ads = new ArrayList<>(), related = new ArrayList<>(), vote = new ArrayList<>(), options = new ArrayList<>();
		for (Ad ad : data.ads)
			if (ad.place.equals("detail")) ads.add(map("id", ad.id, "title", ad.title, "photo", img(ad.img)));
		for (Item o : itemsIn(it.ch.get(0)))
			if (o != it && o.kind.equals("news") && related.size() < 3)
				related.add(map("id", o.id, "title", o.title, "title_img_url", img(o.img), "publish_time", o.t, "type", "1"));
		for (Vote v : data.votes)
			if (v.id.equals(it.vote)) {
				int total = 0;
				for (VoteItem vi : v.items) {
					options.add(map("id", vi.id, "title", vi.title, "count", "" + vi.count));
					total += vi.count;
				}
				vote.add(map("id", v.id, "title", v.title, "total", "" + total));
			}
		Xml x = list(head(map("status", "1")), List.of(d));
		list(x, ads);
		list(x, related);
		list(x, vote);
		return Reply.xml(list(x, options));
	}

	synchronized Reply addComment(Req r) {
		String content = r.get("content", "").trim(), id = r.get("newsId", "");
		if (content.isEmpty()) return fail("评论内容不能为空");
		if (!items.containsKey(id)) return fail("新闻不存在");
		Comment c = new Comment();
		c.user = r.get("userId", "");
		c.location = or(r.get("location"), "江西") + "网友";
		c.t = now(0);
		c.content = content;
		c.praise = "0";
		commentsOf(id).add(c);
		return Reply.xml(head(map("status", "1")));
	}

	synchronized Reply gallery(Req r) {
		Item it = items.get(r.get("newsId", ""));
		if (it == null || !it.kind.equals("gallery")) return fail("图集不存在");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Pic p : it.pics) rows.add(map("sourceUrl", img(p.img), "description", p.desc));
		return Reply.xml(list(head(map("status", "1", "title", it.title, "follow_count", "" + commentsOf(it.id).size(),
				"weblink", page(it.kind + it.id), "pic_count", "" + it.pics.size())), rows));
	}

	/** A topic: head (with its header fields), then per section a list with the section and a list with its rows. */
	synchronized Reply topic(Req r) {
		Item it = items.get(r.get("newsId", ""));
		if (it == null || !it.kind.equals("topic")) return fail("专题不存在");
		Xml x = head(map("status", "1", "page", "1", "maxpage", "1", "title", it.title, "topic_image", img(it.img),
				"topic_summary", it.summary, "weblink", page(it.kind + it.id)));
		for (Section s : it.sections) {
			list(x, List.of(map("classify_id", s.id, "classify_name", s.name, "classify_type", s.type)));
			List<Map<String, String>> rows = new ArrayList<>();
			for (String id : s.items)
				if (items.containsKey(id)) rows.add(row(items.get(id)));
			list(x, rows);
		}
		return Reply.xml(x);
	}

	/** Counts a vote once per user (or device), if its sign starts with md5(voteId + voteId + itemId + uid + uuid). */
	synchronized Reply saveVote(Req r) throws Exception {
		String voteId = r.get("voteId", ""), itemId = r.get("itemId", ""), uid = r.get("uid", ""), uuid = r.get("uuid", "");
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest((voteId + voteId + itemId + uid + uuid).getBytes(StandardCharsets.UTF_8)))
			md5.append(String.format("%02x", b));
		if (!r.get("sign", "").toLowerCase().startsWith(md5.toString())) return Reply.json(json(1, "签名错误"));
		for (Vote v : data.votes)
			for (VoteItem vi : v.items)
				if (v.id.equals(voteId) && vi.id.equals(itemId)) {
					if (!voters.computeIfAbsent(voteId, k -> new HashSet<>()).add(uid.isEmpty() ? "d" + uuid : "u" + uid))
						return Reply.json(json(2, "您已经投过票了"));
					vi.count++;
					return Reply.json(json(0, "投票成功"));
				}
		return Reply.json(json(3, "投票不存在"));
	}

	/* ---------- favourites: the first "id" is the user id (delUserCollect sends a second, the favourite id) ---------- */

	List<String[]> favouritesOf(Req r) {
		String uid = r.get("id", "");
		return favourites.computeIfAbsent(uid.isEmpty() ? "d" + r.get("uip", "") : "u" + uid, k -> new ArrayList<>());
	}

	synchronized Reply collect(Req r) {
		String id = r.get("newsId", "");
		if (!items.containsKey(id)) return Reply.json(json(1, "新闻不存在"));
		List<String[]> list = favouritesOf(r);
		for (String[] f : list)
			if (f[0].equals(id)) return Reply.json(json(2, "已经收藏过了"));
		list.add(new String[] { id, r.get("type", "1") });
		return Reply.json(json(0, "收藏成功"));
	}

	synchronized Reply uncollect(Req r) {
		boolean removed = favouritesOf(r).removeIf(f -> f[0].equals(r.get("newsId", "")));
		return Reply.json(removed ? json(0, "取消收藏成功") : json(1, "没有收藏这条新闻"));
	}

	/** Newest first, of the type asked for; each entry: id (news id), cateName (title), type. */
	synchronized Reply collectList(Req r) {
		List<Object> all = new ArrayList<>();
		List<String[]> list = favouritesOf(r);
		for (int i = list.size() - 1; i >= 0; i--)
			if (list.get(i)[1].equals(r.get("type", list.get(i)[1])))
				all.add(map("id", list.get(i)[0], "cateName", items.get(list.get(i)[0]).title, "type", list.get(i)[1]));
		Map<String, Object> m = json(0, "");
		m.put("total", all.size());
		m.put("data", slice(all, r.getInt("page", 1), r.getInt("pageSize", 20)));
		return Reply.json(m);
	}
}
