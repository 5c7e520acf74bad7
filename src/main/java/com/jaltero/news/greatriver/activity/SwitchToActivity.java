/*
 * Turns the data map of a tapped list item into a News object and runs the click command that
 * matches it. Without an adIndex, the numeric type decides: 1 to 3 map directly. Header ad types
 * 11 to 15 become a web page when newsId is empty or "0", and otherwise follow their own newsType
 * field. Types 100 and 101 open the summary as a web page, and anything else becomes
 * NEWS_TYPE_UPDATA. With an adIndex, redirectType chooses between a plain ad, an activity or
 * NEWS_TYPE_UPDATA. The resulting newsType also selects the Command, and its execute is called
 * last.
 */
package com.jaltero.news.greatriver.activity;

import android.content.Context;
import android.text.TextUtils;

import com.jaltero.channel.Channel;
import com.jaltero.news.greatriver.fragment.ClickActivitiesCommand;
import com.jaltero.news.greatriver.fragment.ClickAdCommand;
import com.jaltero.news.greatriver.fragment.ClickHtmlCommand;
import com.jaltero.news.greatriver.fragment.ClickNewsCommand;
import com.jaltero.news.greatriver.fragment.ClickPhotosCommand;
import com.jaltero.news.greatriver.fragment.ClickSubjectCommand;
import com.jaltero.news.greatriver.fragment.ClickUpdataCommand;
import com.jaltero.news.greatriver.fragment.Command;
import com.jaltero.news.greatriver.fragment.Performer;
import com.jaltero.news.greatriver.fragment.pojo.News;

import java.util.Map;

public class SwitchToActivity implements SwitchToActivityInterface {
	// 没有ID 异常
	public static final int NEWS_TYPE_NONE = -1;
	// 普通新闻
	public static final int NEWS_TYPE_NOMAL = 1;
	// 专题
	public static final int NEWS_TYPE_SUBJECT = 2;
	// 图集
	public static final int NEWS_TYPE_PHOTOS = 3;
	// 广告
	public static final int NEWS_TYPE_NOMAL_AD = 4;
	// 联动广告 活动推荐
	public static final int NEWS_TYPE_ACTIVITIES_AD = 5;
	// 联动类型 活动推荐
	public static final int NEWS_TYPE_ACTIVITIES = 6;
	// 视频
	public static final int NEWS_TYPE_VIDEO_FROM_VIDEO_FRAGMENT_IN = 8;
	// 网页
	public static final int NEWS_TYPE_WEBVIEW = 9;
	// 投票
	public static final int NEWS_TYPE_VOTE = 10;
	// 头部广告-普通类型
	public static final int NEWS_ADV_NORMAL = 11;
	// 头部广告-单张图片
	public static final int NEWS_ADV_PIC = 12;
	// 头部广告-多张图片
	public static final int NEWS_ADV_PICS = 13;
	// 头部广告-视频
	public static final int NEWS_ADV_VIDEO = 14;
	// 头部广告-下载
	public static final int NEWS_ADV_DOWNLOAD = 15;
	// 专题 加载更多
	public static final int NEWS_TYPE_SUBJECT_LOAD_MORE = 16;

	public static final int MAX_NEWS_TYPE = 17;
	// 图集
	public static final int PHOTOS_TYPE = 4;
	Context context;
	/**
	 * Kept as a field, so its value outlives each switchToActivity call and getNewsType reports
	 * the last choice.
	 */
	int newsType;
	/**
	 * Null when the context-only constructor is used; the News then gets no channel type or
	 * category name.
	 */
	Channel channel;

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public SwitchToActivity(Context context, Channel channel) {
		this.context = context;
		this.channel = channel;
	}

	public SwitchToActivity(Context context) {

		this.context = context;
	}

	@Override
	public void switchToActivity(Map<String, Object> map) {
		Performer performer = new Performer();

		String ad_position = (String) map.get("adIndex");
		String type_s = (String) map.get("type");
		String id = (String) map.get("id");
		String title = (String) map.get("title");
		String url = (String) map.get("title_img_url");
		// The image falls back to top_img_url when title_img_url is missing or empty.
		if (TextUtils.isEmpty(url))
			url = (String) map.get("top_img_url");

		News news = new News();

		// An empty adIndex means an ordinary item classified by type; a non-empty one means an ad
		// classified by redirectType.
		if (TextUtils.isEmpty(ad_position)) {
			if (!TextUtils.isEmpty(type_s)) {
				// A non-numeric type makes parseInt throw NumberFormatException.
				int type = Integer.parseInt(type_s);
				switch (type) {
				// Type -1 has no case in the command switch below, so it ends up with
				// ClickUpdataCommand like unknown types.
				case NEWS_TYPE_NONE:
					newsType = NEWS_TYPE_NONE;
					break;
				case NEWS_TYPE_NOMAL:
					newsType = NEWS_TYPE_NOMAL;
					break;
				case NEWS_TYPE_SUBJECT:
					newsType = NEWS_TYPE_SUBJECT;
					break;
				case NEWS_TYPE_PHOTOS:
					newsType = NEWS_TYPE_PHOTOS;
					break;
				case NEWS_ADV_NORMAL:
					/**
					 * newsId不为0时，代表的是一个文章，不然就是一个链接
					 */
				case NEWS_ADV_PIC:
				case NEWS_ADV_PICS:
				case NEWS_ADV_VIDEO:
				case NEWS_ADV_DOWNLOAD:
					String newsId = (String) map.get("newsId");
					// Example: newsId "0" with linkUrl set gives NEWS_TYPE_WEBVIEW with that link
					// as web_url, while newsId "42" with newsType "3" gives NEWS_TYPE_PHOTOS.
					if (newsId == null || newsId.equals("")
							|| newsId.equals("0")) {
						newsType = NEWS_TYPE_WEBVIEW;
						url = (String) map.get("linkUrl");
						news.setWeb_url(url);
					} else {
						String newsAdvType = (String) map.get("newsType");
						// Values other than 1 to 4 leave newsType as it was from any earlier call.
						if (newsAdvType != null && !newsAdvType.equals("")) {
							if (newsAdvType.equals("1")) {
								newsType = NEWS_TYPE_NOMAL;
							}
							if (newsAdvType.equals("2")) {
								newsType = NEWS_TYPE_SUBJECT;
							}
							if (newsAdvType.equals("3")) {
								newsType = NEWS_TYPE_PHOTOS;
							}
							if (newsAdvType.equals("4")) {
								newsType = NEWS_TYPE_ACTIVITIES;
							}
						}
					}
					break;
				//type=100、101表示该新闻为urlHTML页面
				case 100:
				case 101:
					newsType=NEWS_TYPE_WEBVIEW;
					url=(String)map.get("summary");
					news.setWeb_url(url);
					break;
					
				default:
					// Any other number, including 4 to 10 and 16, lands here.
					newsType = NEWS_TYPE_UPDATA;
				}
			} else {
				newsType = NEWS_TYPE_UPDATA;
			}
		} else {
			// 活动推荐
			String redirect_type = (String) map.get("redirectType");
			if (TextUtils.isEmpty(redirect_type)) {
				newsType = NEWS_TYPE_NOMAL_AD;
			} else {
				if (redirect_type.equals("1")) {
					newsType = NEWS_TYPE_ACTIVITIES;
					// For redirectType "1" the News carries relatedId instead of the item's own
					// id.
					id = (String) map.get("relatedId");
				} else {
					newsType = NEWS_TYPE_UPDATA;
				}
			}
		}
		news.setId(id);
		news.setTitle(title);
		news.setImage_url(url);
		news.setNewsType(newsType);

		if (channel != null) {
			String channel_type = channel.getChannel_type();
			if (TextUtils.isEmpty(channel_type)) {
				// An empty channel type defaults to 1, and a non-numeric one makes Integer.valueOf
				// throw.
				channel_type = "1";
			}
			news.setChannelType(Integer.valueOf(channel_type));
			news.setCategoryName(channel.getName());
		}

		performer.setNews(news);

		Command command = null;

		// Types 1 and 8 share ClickNewsCommand, while NONE, VOTE and every value without a case
		// fall to ClickUpdataCommand.
		switch (newsType) {
		case NEWS_TYPE_NOMAL:
			command = new ClickNewsCommand(context, performer);
			break;
		case NEWS_TYPE_SUBJECT:
			command = new ClickSubjectCommand(context, performer);
			break;
		case NEWS_TYPE_PHOTOS:
			command = new ClickPhotosCommand(context, performer);
			break;
		case NEWS_TYPE_NOMAL_AD:
			command = new ClickAdCommand(context, performer);
			break;
		case NEWS_TYPE_ACTIVITIES:
			command = new ClickActivitiesCommand(context, performer);
			break;
		case NEWS_TYPE_VIDEO_FROM_VIDEO_FRAGMENT_IN:
			command = new ClickNewsCommand(context, performer);
			break;
		case NEWS_TYPE_WEBVIEW:
			command = new ClickHtmlCommand(context, performer);
			break;
		case NEWS_TYPE_UPDATA:
		default:
			command = new ClickUpdataCommand(context, performer);
			break;
		}
		if (command != null) {
			command.execute();
		}
	}

	public void setNewsParam(Performer performer, String id, String title,
			String url) {

		// Builds a News with channel type fixed at 1 and without a news type, and only attaches it
		// to the performer; no command is run.
		News news = new News();

		news.setId(id);
		news.setTitle(title);
		news.setImage_url(url);
		news.setChannelType(1);

		performer.setNews(news);
	}

}
