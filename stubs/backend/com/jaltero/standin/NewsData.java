/* Part of the stand-in backend (see Backend): the seed data of the news area (news.json), read into plain classes. */
package com.jaltero.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewsData {
	List<Chan> channels = new ArrayList<>();
	List<Item> news = new ArrayList<>(), topics = new ArrayList<>(), galleries = new ArrayList<>(), videos = new ArrayList<>(),
			activities = new ArrayList<>(), webRows = new ArrayList<>();
	List<Ad> ads = new ArrayList<>();
	List<Vote> votes = new ArrayList<>();
	Map<String, List<Comment>> comments = new LinkedHashMap<>();
	List<Message> messages = new ArrayList<>();
	List<Service> services = new ArrayList<>();
	List<Live> lives = new ArrayList<>();
	Update update;
	Map<String, Page> pages = new LinkedHashMap<>();

	static NewsData load() {
		return Json.GSON.fromJson(Json.load("news.json"), NewsData.class);
	}

	/** A channel; group is main, sub, city, subs (sub-channels of a city), tab (video and picture tabs) or other. */
	static class Chan {
		String id, name, group, type, parent, region, date;
		boolean subscribe;
	}

	/** Anything shown as a list row: news, topics, galleries, videos, activities and web-page rows. */
	static class Item {
		String id, title, src, img, tag, t, row, body, status, video, photos, vote, live, media, summary, page, carousel;
		boolean top;
		List<String> ch = new ArrayList<>();
		List<Pic> pics = new ArrayList<>();
		List<Section> sections = new ArrayList<>();
		/** Set on loading: news, topic, gallery, video, activity or web. */
		transient String kind;
	}

	static class Pic {
		String img, desc;
	}

	static class Section {
		String id, name, type;
		List<String> items = new ArrayList<>();
	}

	/** An ad; place is splash, carousel, list (rows of a channel, at position) or detail. */
	static class Ad {
		String id, place, ch, adIndex, position, adType, title, desc, img, img1, img2, video, page, newsId, newsType, showSecond;
	}

	static class Vote {
		String id, title;
		List<VoteItem> items = new ArrayList<>();
	}

	static class VoteItem {
		String id, title;
		int count;
	}

	static class Comment {
		String user, location, t, content, praise;
	}

	static class Message {
		String content, newsId, newsType;
	}

	static class Service {
		String type, name, id, page;
	}

	static class Live {
		String name, media, logo;
	}

	static class Update {
		String pid, flag, version, systemId, prompt;
	}

	static class Page {
		String title, text;
	}
}
