/*
 * Builds request URLs for the news server by appending a method name and query parameters to base
 * strings, one per server controller, and runs a few requests through a shared AQuery instance.
 * The request methods (getLives, getColumn, getSubChannel and the news list and detail calls)
 * parse JSON responses with Gson. They then either hand the results to a CommonInterfaceCallback
 * or rewrite caches: file caches hold raw responses, and ACache entries are keyed by user id plus
 * a list name. putLog adds device, location, user and app-version parameters to a URL before some
 * requests. The first request method called creates the static AQ, which is then reused and keeps
 * the Context it was first given.
 */
package com.jaltero.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pellavia.cache.FileCache;
import com.pellavia.cache.collect.bean.CollectParamBean;
import com.pellavia.util.ChannelHelper;
import com.jaltero.bean.ChannelBean;
import com.jaltero.bean.LiveBean;
import com.jaltero.bean.LiveListBean;
import com.jaltero.bean.NewsListBean;
import com.jaltero.bean.SubChannelBean;
import com.jaltero.channel.Channel;
import com.jaltero.common.FileUtils;
import com.jaltero.news.greatriver.fragment.LiveVideoList;
import com.jaltero.system.App;
import com.jaltero.ui.view.LiveVideo;
import com.jaltero.user.UserUtil;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.Util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;

public class CommonInterface {

	/**
	 * Shared AQuery used by every request method; each one creates it on first use if it is still
	 * null, so it is bound to the Context from that first call.
	 */
	static AQuery AQ = null;
	/**
	 * Goes into every base URL as the platform query parameter, and putLog appends it again.
	 */
	public static final int PLATFORM = 1;
	// 服务器地址：系统属性 greatriver.host 可指向另一台服务器
	private static final String HOST = System.getProperty("greatriver.host", "http://203.0.113.10");

	/**
	 * Most base strings end in "&m=" so callers append only the method name, e.g.
	 * getNewsChannelUrl yields HOST + "/webserver/index.php?c=news&platform=1&m=getNewsChannel".
	 */
	private static String NEW_APP_HOST = HOST
			+ "/webserver/index.php?c=news&platform=" + PLATFORM + "&m=";
	private static String TEST_NEW_APP_HOST = HOST
			+ "/webserver/index.php?c=apitest&platform=" + PLATFORM + "&m=";
	private static String APP_VOTE_HOST = HOST
			+ "/webserver/index.php?c=vote&platform=" + PLATFORM + "&m=";
	private static String APP_USER_HOST = HOST
			+ "/webserver/index.php?c=user&platform=" + PLATFORM + "&m=";
	private static String APP_PUBLISH_HOST = HOST
			+ "/webserver/index.php?c=publish&platform=" + PLATFORM + "&m=";
	private static String APP_LOG_HOST = HOST
			+ "/webserver/index.php?c=log&platform=" + PLATFORM + "&m=";
	/**
	 * This base string, and the login ones below, already carry their m parameter and are returned
	 * whole by their getters.
	 */
	private static String APP_SMS_HOST = HOST
			+ "/webserver/index.php?c=sms&m=sendsms&platform=" + PLATFORM
			+ " ";
	private static String APP_LOGIN_HOST = HOST
			+ "/webserver/index.php?c=user&m=userNewLogin&platform="
			+ PLATFORM + " ";
	private static String APP_THRID_LOGIN_HOST = HOST
			+ "/webserver/index.php?c=user&m=userNewThridLogin&platform="
			+ PLATFORM;
	private static String APP_NOTICE_LIST = HOST
			+ "/webserver/index.php?c=notice&platform=" + PLATFORM + "&m=";

	// 测试
	private static String NEW_TEST_APP_HOST = HOST
			+ "/dev/index.php?c=api&platform=" + PLATFORM + "&m=";
	private static String NEW_TEST_NEWS_APP_HOST = HOST
			+ "/dev/index.php?c=news&platform=" + PLATFORM + "&m=";

	private static String APP_Sub_HOST = HOST
			+ "/webserver/index.php?c=subscriptionApi&platform=" + PLATFORM
			+ "&m=";

	private static String APP_COLLECT_HOST = HOST
			+ "/webserver/index.php?c=userCollectApi&platform=" + PLATFORM
			+ "&m=";

	private static String APP_CATE_HOST = HOST
			+ "/webserver/index.php?c=api&m=getNewsChannel&platform="
			+ PLATFORM + " ";

	// 公众号
	private static String APP_OFFICER_INDEX = HOST
			+ "/webserver/index.php?c=officer&platform=" + PLATFORM + "&m=";
	/**
	 * Holds the same string as APP_OFFICER_INDEX; the two differ only by the method names that
	 * getGZIndex ("listindex") and getGZList ("listmain") append.
	 */
	private static String APP_OFFICER_LIST = HOST
			+ "/webserver/index.php?c=officer&platform=" + PLATFORM + "&m=";
	
	//志愿者
	private static String APP_VOLUNTEER_LOGIN = HOST
			+ "/webserver/index.php?c=user&platform=" + PLATFORM
			+ "&m=";

	/**
	 * 记录LOG入口
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static String putLog(Context context, String url) {

		// The appkey parameter is a digest of the installed package path rather than the path
		// itself.
		String appPath = context.getPackageResourcePath();
		appPath = Util.getMessageDigest(appPath);
		// Location values come from shared preferences and default to empty, except city_code,
		// which defaults to "0".
		String longitude = Util.getSharePreParam(context, "longitude", "");
		String latitude = Util.getSharePreParam(context, "latitude", "");
		String city = Util.getSharePreParam(context, "city", "");
		String district = Util.getSharePreParam(context, "district", "");
		String addr = Util.getSharePreParam(context, "addr", "");
		String cityCode = Util.getSharePreParam(context, "city_code", "0");

		int width = DimentionUtil.getScreenWidthPx(context);
		int height = DimentionUtil.getScreenHeightPx(context);
		String uuid = App.getDeviceId_2();
		String account_num = UserUtil.getAccountNum(context);
		String uid = UserUtil.getUserId(context);
		// Replaces a missing user id or account with an empty value, because string concatenation
		// would otherwise write the text "null" into the query.
		if (uid == null) {
			uid = "";
		}
		if (account_num == null) {
			account_num = "";
		}
		String logurl = "";
		// Every parameter starts with '&', so url must already contain a '?' query, as all the
		// base URLs here do; only the device value is URL-encoded.
		logurl += url;
		logurl += "&appkey=" + appPath;
		logurl += "&user_id=" + uid;
		logurl += "&user_name=" + account_num;
		logurl += "&uuid=" + uuid;
		logurl += "&longitude=" + longitude;
		logurl += "&latitude=" + latitude;
		logurl += "&city=" + city;
		logurl += "&cityCode=" + cityCode;
		logurl += "&device=" + getDeviceInf("common");
		logurl += "&district=" + district;
		logurl += "&network=" + getNetworkType(context);
		logurl += "&addr=" + addr;
		logurl += "&platform=" + PLATFORM;
		logurl += "&version=" + getAppVersionName(context);
		logurl += "&width=" + width;
		logurl += "&height=" + height;
		return logurl;
	}

	public static String getDeviceInf(String tag) {

		StringBuilder builder = new StringBuilder();
		// Produces text such as "BRAND:x=OS:y=" and URL-encodes it, because ':' and '=' would
		// otherwise break the query string; an encoding failure yields an empty string.
		builder.append("BRAND:").append(Build.BRAND).append("=");
		builder.append("OS:").append(Build.VERSION.RELEASE).append("=");
		String s = "";
		try {
			s = URLEncoder.encode(builder.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	public static String getNetworkType(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo may return null on devices without that network type; such a type is
		// then treated as not connected.
		NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
		// Mobile data is tested first, so when both mobile and Wi-Fi are up the result is "gprs";
		// when neither is connected or connecting the result is empty.
		if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
			return "gprs";
		} else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			return "wifi";
		}
		return "";
	}

	public static String getAppVersionName(Context context) {

		// Returns an empty string when the package lookup throws or the version name is empty, so
		// callers can append it directly.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (TextUtils.isEmpty(versionName)) {
				versionName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getNewsChannelUrl() {
		return NEW_APP_HOST + "getNewsChannel";
	}

	public static String getActivitysUrl(int page, int pageSize) {
		return String.format("%s%s&page=%d&pageSize=%d", NEW_APP_HOST,
				"getXMLADVList", page, pageSize);
	}

	public static String getNewLoadingAdv(int ad_image_height,
			int ad_image_width, int placeId) {
		// The height argument comes first but the format places width first, e.g.
		// getNewLoadingAdv(1920, 1080, 3) gives screenWidth=1080&screenHeight=1920&placeId=3.
		return String.format("%s%s&screenWidth=%s&screenHeight=%d&placeId=%d",
				NEW_APP_HOST, "getLoadingAdv", ad_image_width,
				ad_image_height, placeId);
	}

	/**
	 * getNewNewsList calls this with a fixed pageSize of 20.
	 */
	public static String getNewNews(String channelId, int page, int pageSize) {
		return String.format("%s%s&categoryId=%s&page=%d&pageSize=%d",
				NEW_APP_HOST, "getXMLNewsListAdvByChannel", channelId, page,
				pageSize);
	}
	public static String getNewDetailNews(String newsId,String type){
		return String.format("%s%s&contentid=%s&type=%s", NEW_APP_HOST,
				"getNewsContentVote", newsId,type);
	}

	/**
	 * Builds exactly the same URL as getNewNews for the same arguments.
	 */
	public static String getVoteNewNews(String channelId, int page, int pageSize) {
		return String.format("%s%s&categoryId=%s&page=%d&pageSize=%d",
				NEW_APP_HOST, "getXMLNewsListAdvByChannel", channelId, page,
				pageSize);
	}

	public static String getNewPics(String channelId, int page, int pageSize) {
		return String.format("%s%s&categoryId=%s&page=%d&pageSize=%d",
				NEW_APP_HOST, "getXMLNewsListByChannelPic", channelId, page,
				pageSize);
	}

	public static String getNewPicsDetail(String newsId) {
		return String.format("%s%s&newsId=%s", NEW_APP_HOST, "getPicGrallyById",
				newsId);
	}

	public static String getXMLNewsComment(String channelId, String newsId,
			int page, int pageSize) {
		// The type=xml parameter is fixed, so only the channel, news id and paging vary.
		return String.format(
				"%s%s&channelId=%s&newsId=%s&page=%d&pageSize=%d&type=xml",
				NEW_APP_HOST, "getCommentList", channelId, newsId, page,
				pageSize);
	}

	/**
	 * getXMLTopic 专题的URL
	 * 
	 * @param topicId
	 * @return
	 */
	public static String getXMLTopic(String topicId) {
		return String.format("%s%s&newsId=%s", NEW_APP_HOST, "getTopicContent",
				topicId);
	}

	// 二级分类
	public static String getAreaNewsChannel(String parentId) {
		return String
				.format("%s%s&channelId=%s", NEW_APP_HOST, "getSubChannel", parentId);
	}

	// 新闻列表
	public static String getAreaNews(String channelId, int page) {
		// Takes no page size; getNewsList uses this URL.
		return String.format("%s%s&channelId=%s&page=%d", NEW_APP_HOST,
				"getNewsList", channelId, page);
	}

	// 获取新闻内容
	public static String getNewsContent(String contentId, String type) {
		return String.format("%s%s&contentid=%s&type=%s", NEW_APP_HOST,
				"getNewsContent", contentId, type);
	}

	// 提交新闻评论
	public static String getNewsCommentUrl() {
		return String.format("%s%s", NEW_APP_HOST, "addComment");
	}

	public static String getBianMinUrl() {
		return String.format("%s%s", NEW_APP_HOST, "getBianMin");
	}

	public static String getLiveUrl() {
		return String.format("%s%s", NEW_APP_HOST, "getlive");
	}

	/**
	 * Yields the same URL as getNewsCommentUrl.
	 */
	public static String getCommentUrl() {
		return String.format("%s%s", NEW_APP_HOST, "addComment");
	}

	// 用户注册
	public static String getUserRegUrl(String password, String contact,
			String name, String uuid, String username) {
		return String.format("%s%s", NEW_APP_HOST, "userReg");
	}

	// 投票
	public static String getVoteUrl(String VoteId, String itemId, String uid,
			String uuid, String sign) {
		// All values are substituted without URL encoding, so ids and the sign must already be
		// query-safe.
		return String
				.format("%s%s&voteId=%s&itemId=%s&uid=%s&uuid=%s&sign=%s",
						APP_VOTE_HOST, "saveVote", VoteId, itemId, uid, uuid,
						sign);
	}

	public static String getNewsContentById(String id, String type) {
		return String.format("%s%s&contentid=%s&type=%s", NEW_APP_HOST,
				"getNewsContent", id, type);
	}

	// 注册
	public static String getRegisterUrl() {
		return String.format("%s%s", APP_USER_HOST, "userReg");
	}

	// 登录
	public static String getLoginUrl() {
		return String.format("%s%s", APP_USER_HOST, "userLogin");
	}

	// 修改密码
	public static String getChangePwdUrl() {
		return String.format("%s%s", APP_USER_HOST, "changePwd");
	}

	// 修改昵称
	public static String getChangeNickUrl() {
		return String.format("%s%s", APP_USER_HOST, "changeNick");
	}

	// 修改送报信息
	public static String getChangeSBMUrl() {
		return String.format("%s%s", APP_USER_HOST, "changesbm");
	}

	// 修改昵称\头像
	public static String getRegisterNickUrl() {
		return String.format("%s%s", APP_USER_HOST, "setUserInfo");
	}

	// 我发布的信息列表
	public static String myPublishFileUrl() {
		return String.format("%s%s", APP_PUBLISH_HOST, "mynewsList");
	}

	// 发布新闻
	public static String publishUrl() {
		return String.format("%s%s", APP_PUBLISH_HOST, "postNews");
	}

	// 上传新闻附件
	public static String publishFileUrl() {
		return String.format("%s%s", APP_PUBLISH_HOST, "uploadFile");
	}

	// 发布多文件新闻
	public static String publishMultiUrl() {
		return String.format("%s%s", APP_PUBLISH_HOST, "postMultiNews");
	}

	// 上传用户LOG
	public static String uploadLogUrl() {
		return String.format("%s%s", APP_LOG_HOST, "mobilelog");
	}

	// 我的订阅转接
	public static String getSubscriptionUrl() {
		return String.format("%s%s", APP_Sub_HOST, "subOne");
	}

	// 转接订阅
	public static String getSubscriptionSubUrl(String id) {
		return String.format("%s%s&id=%s", APP_Sub_HOST, "subscription", id);
	}

	// 热门订阅
	public static String getHotSubscriptionSubUrl() {
		return String.format("%s%s", APP_Sub_HOST, "recommend");
	}

	// 用户订阅列表
	public static String getUserSubscriptionSubUrl(String uid, String devid,
			int page, int pageSize) {
		// The device id goes out under the parameter name uip.
		return String.format("%s%s&uid=%s&uip=%s&page=%d&pageSize=%d",
				APP_Sub_HOST, "mySubscription", uid, devid, page, pageSize);
	}

	// 用户订阅
	public static String getAddSubscriptionUrl(String uid, String devid,
			String channelId, String parentId, String sequence) {
		return String
				.format("%s%s&uid=%s&uip=%s&channelId=%s&parentId=%s&sequence=%s",
						APP_Sub_HOST, "addMySubscription", uid, devid,
						channelId, parentId, sequence);
	}

	// 删除订阅
	public static String getDelSubscriptionUrl(String id, String uid,
			String devid) {
		return String.format("%s%s&id=%s&uip=%s", APP_Sub_HOST,
				"delMySub", id, devid);
	}

	// 添加收藏
	public static String addCollect(CollectParamBean param) {
		// The user id from the bean is sent as the id parameter, and its uip string alongside it.
		return String.format("%s%s&id=%s&uip=%s&newsId=%s&type=%s",
				APP_COLLECT_HOST, "newsCollect", param.getUid(),
				param.getUipString(), param.getNewsId(), param.getNewsType());
	}

	public static String delCollect(CollectParamBean param, String cid,
			String newsId) {
		return String.format("%s%s&id=%s&uip=%s&id=%s&newsId=%s",
				APP_COLLECT_HOST, "delUserCollect", param.getUid(),
				param.getUipString(), cid, newsId);
	}

	// 获取收藏列表
	public static String getCollect(CollectParamBean param, int page,
			int pageSize, int type) {
		// The type is numeric here, unlike the string news type in addCollect.
		return String.format(
				"%s%s&id=%s&uip=%s&page=%d&pageSize=%d&type=%d",
				APP_COLLECT_HOST, "newsCollectList", param.getUid(),
				param.getUipString(), page, pageSize, type);
	}

	// 短信接口
	public static String getSmsUrl() {
		return APP_SMS_HOST;
	}

	// 新用户登录接口
	public static String getNewUserLoginUrl() {
		return APP_LOGIN_HOST;
	}

	public static String getNewUserThridLoginUrl() {
		return APP_THRID_LOGIN_HOST;
	}

	public static String getGZIndex(int page, int pageSize) {
		// Built by concatenation instead of String.format; page and pageSize are appended as
		// decimal text.
		return APP_OFFICER_INDEX + "listindex" + "&page=" + page + "&pageSize="
				+ pageSize;
	}

	public static String getGZList(String officer_id, int page, int pageSize) {
		return APP_OFFICER_LIST + "listmain" + "&officer_id=" + officer_id
				+ "&page=" + page + "&pageSize=" + pageSize;
	}

	public static String getSystemNoticeIndex(int page, int pageSize) {
		return APP_NOTICE_LIST + "listindex" + "&page=" + page + "&pageSize="
				+ pageSize;
	}
	
	public static String getVolunteerLogin() {
		return APP_VOLUNTEER_LOGIN + "userVolunteerLogin";
	}

	/************************* 请求数据controller **************************/
	// 获取直播数据
	public static void getLives(final Context context) {
		// Lazy creation of the shared AQuery; later calls reuse it even with a different Context.
		if (AQ == null) {
			AQ = new AQuery(context);
		}
		// Only the live and channel requests pass their URL through putLog; the other request
		// methods send bare URLs.
		String url = putLog(context, getLiveUrl());
		// The request is asynchronous; the callback runs later, so getLives returns before the
		// list is updated.
		AQ.ajax(url, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String value, AjaxStatus status) {
				Gson gson = new Gson();
				// A null or malformed response makes bean null, and the call then returns early.
				LiveListBean bean;
				try {
					bean = gson.fromJson(value, LiveListBean.class);
				} catch (JsonParseException e) {
					return;
				}
				if (bean == null || bean.data == null) {
					return;
				}

				// The raw JSON goes into lives_json.json only after it parsed into a bean with
				// non-null data, so an invalid response never overwrites the cached copy.
				FileCache fc = new FileCache();
				// The raw response is cached before the list is rebuilt, once it has parsed.
				fc.write(context, "lives_json.json", value);

				LiveVideoList lvlInstance = LiveVideoList
						.getInstance(context);
				// The singleton's own list is cleared and refilled in place, keeping the response
				// order, and then set back on the instance.
				List<LiveVideo> liveVideos = lvlInstance.getList();
				liveVideos.clear();
				for (LiveBean liveBean : bean.data) {
					LiveVideo liveVideo = new LiveVideo(liveBean.getName(),
							liveBean.getUrl(), liveBean.getLogo());
					liveVideos.add(liveVideo);
				}
				lvlInstance.setList(liveVideos);
			}
		});
	}

	public static void getColumn(final Context context) {

		if (AQ == null) {
			AQ = new AQuery(context);
		}
		String url = putLog(context, getNewsChannelUrl());
		AQ.ajax(url, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String value, AjaxStatus status) {
				Gson gson = new Gson();
				// Unlike getLives, parsing is not wrapped in a try, and bean.data and its lists
				// are used without null checks.
				ChannelBean bean = gson.fromJson(value, ChannelBean.class);
				/*
				 * data: { main: [], sub: [], subscription: [], city:[] }
				 */
				if (bean != null) {

					// When the user has saved a city channel, it takes the place of the channel
					// with id "10001" in the main list, e.g. saved id "5" with name "A" turns that
					// entry into id 5, name A.
					String channelId = Util.getSharePreParam(context,
							"city_channelId", "");

					String channelName = Util.getSharePreParam(context,
							"city_channelName", "");
					String parentId = Util.getSharePreParam(context,
							"city_parentId", "");
					if (channelId != null && !channelId.equals("")) {
						for (int i = 0; i < bean.data.main.size(); i++) {
							Channel channel = bean.data.main.get(i);
							if (channel.getId().equals("10001")) {
								channel.setId(channelId);
								channel.setName(channelName);
								channel.setParent_id(parentId);
								channel.setDistrict_type("2");
								// Setting pre_locate_channel_flag to "1" stops FindLocateIndex
								// from later picking this substituted channel.
								channel.setPre_locate_channel_flag("1");
								channel.regionFlag = "1";
							}
						}
					}

					// 发送刷新频道的广播
					Intent intent = new Intent("action_change_column");
					// The refresh broadcast goes out before any of the channel caches below are
					// written in this callback.
					context.sendBroadcast(intent);

					/***************** 查找定位频道 *********************/
					int index = FindLocateIndex(bean.data.main);
					// A located channel found in main is moved to the end of sub and cached; one
					// found only in sub is cached but stays where it is.
					if (index != -1) {
						Channel channel = bean.data.main.remove(index);
						putAcheLocateChannel(context, channel);

						bean.data.sub.add(channel);
					} else {
						int index1 = FindLocateIndex(bean.data.sub);
						if (index1 != -1) {
							Channel channel = bean.data.sub.get(index1);
							putAcheLocateChannel(context, channel);
						}
					}

					// 放入频道缓存list1
					putAcheList(context, "list1", bean.data.main);
					// 放入频道缓存listall
					putAcheList(context, "listall", bean.data.main);

					// 构造江西频道
					Channel jianxi = new Channel("10001", "\u6c5f\u897f");
					// A built-in channel with id "10001" is created and placed at the head of both
					// sub and city.
					jianxi.isNeedAdd = "1" + "";
					jianxi.parentId = "10001";
					bean.data.sub.add(0, jianxi);
					// 将江西加入到市
					bean.data.city.add(0, jianxi);

					Channel channel_main_jx = null;
					// Looks for a real "10001" channel in main; if none exists, the built-in one
					// is inserted at index 1, which requires main to hold at least one channel.
					for (Channel channel : bean.data.main) {
						if (channel.getId().equals("10001")) {
							channel_main_jx = channel;
							break;
						}
					}
					if (channel_main_jx == null) {
						channel_main_jx = jianxi;
						bean.data.main.add(1, channel_main_jx);
					}

					// 用户未保存频道时，以主频道作为用户频道
					List<Channel> userItems = ChannelHelper.getInstance(
							context).getChannels();
					// First-time users get the main list as their channel list, written while it
					// still contains the "10001" channel.
					if (userItems.size() <= 0) {
						putAcheList(context, "itemsUser", bean.data.main);
					}
					// 从主频道中去除江西频道

					if (channel_main_jx != null) {
						// The "10001" channel is taken out of main only after itemsUser was
						// stored, so list_main_channel excludes it and itemsUser keeps it.
						bean.data.main.remove(channel_main_jx);
					}

					// 放入频道缓存list3
					putAcheList(context, "list3", bean.data.sub);

					// 放入主频道、订阅和城市频道
					putAcheList(context, "list_main_channel", bean.data.main);
					putAcheList(context, "list_scription_channel",
							bean.data.subscription);
					putAcheList(context, "list_city_channel", bean.data.city);

				}
			}
		});
	}

	/**
	 * 获取父类下的子频道
	 * 
	 * @param context
	 * @param parentId
	 * @param callback
	 */
	public static void getSubChannel(final Context context,
			final String parentId, final CommonInterfaceCallback callback) {
		if (AQ == null) {
			AQ = new AQuery(context);
		}
		// Unlike getColumn, this URL is not passed through putLog.
		String url = getAreaNewsChannel(parentId);
		final String subCateCacheStr = FileUtils.read(context, "sub_cat"
				+ parentId);
		// Cache first: a non-empty cached copy is delivered at once, and the network reply then
		// only refreshes the file without calling back again; without a cache, the callback fires
		// once, from the network reply.
		if (subCateCacheStr != null && !subCateCacheStr.equals("")) {
			List<List<Map<String, Object>>> list = dispatchSubCat(subCateCacheStr);
			if (callback != null) {
				callback.onReceive(0, null, list);
			}
		}
		AQ.ajax(url, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String value, AjaxStatus status) {
				Gson gson = new Gson();
				SubChannelBean bean = gson.fromJson(value,
						SubChannelBean.class);

				if (bean != null) {
					// Cache key is "sub_cat" followed by the parent id, so each parent keeps its
					// own file.
					FileUtils.write(context, "sub_cat" + parentId, value);
					List<List<Map<String, Object>>> list = dispatchSubCat(value);
					if (subCateCacheStr == null
							|| subCateCacheStr.equals("")) {
						if (callback != null) {
							callback.onReceive(0, null, list);
						}
					}
				}

			}
		});
	}

	/**
	 * 分解出二级频道的数据
	 * 
	 * @param subCatJsonContent
	 * @return
	 */
	public static List<List<Map<String, Object>>> dispatchSubCat(
			String subCatJsonContent) {
		// All channels go into a single inner list, so the result has exactly one element, e.g.
		// three channels give [[m1, m2, m3]]; the JSON must parse to a bean with non-null data.
		Gson gson = new Gson();
		SubChannelBean bean = gson.fromJson(subCatJsonContent,
				SubChannelBean.class);
		List<List<Map<String, Object>>> list = new ArrayList<List<Map<String, Object>>>();
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < bean.data.size(); i++) {
			Channel chanel = bean.data.get(i);
			listItem.add(chanel.toMap());
		}
		list.add(listItem);

		return list;
	}

	/**
	 * @param context
	 * @param channelId
	 * @param page
	 * @param callback
	 */
	public static void getNewNewsList(final Context context,
			final String channelId, final int page,
			final CommonInterfaceCallback callback) {
		if (AQ == null) {
			AQ = new AQuery(context);
		}
		// Page size is fixed at 20 per request.
		String url = getNewNews(channelId, page, 20);
		AQ.ajax(url, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String value, AjaxStatus status) {
				Gson gson = new Gson();
				NewsListBean bean = gson.fromJson(value,
						NewsListBean.class);
				if (bean != null) {
					if (callback != null) {
						// The page is passed to getMapList as a string; code 0 and a null message
						// are the only values sent.
						callback.onReceive(0, null, bean.getMapList(page + ""));
					}
				}

			}
		});
	}
	
	
	public static void getNewsList(final Context context,
			final String channelId, final int page,
			final CommonInterfaceCallback callback) {
		if (AQ == null) {
			AQ = new AQuery(context);
		}
		String url = getAreaNews(channelId, page);
		AQ.ajax(url, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String value, AjaxStatus status) {
				Gson gson = new Gson();
				NewsListBean bean = gson.fromJson(value,
						NewsListBean.class);
				if (bean != null) {
					if (callback != null) {
						callback.onReceive(0, null, bean.getMapList(page + ""));
					}
				}

			}
		});
	}
	
	/**
	 * 获取新闻详情
	 * @param context
	 * @param channelId
	 * @param type
	 * @param callback
	 */
	public static void getNewsDetail(final Context context,
			final String channelId, final String type,
			final CommonInterfaceCallback callback) {
		if (AQ == null) {
			AQ = new AQuery(context);
		}
		// The channelId argument is sent as the content id; the callback receives a null list and
		// only signals that the response parsed.
		String url = getNewsContent(channelId, type);
		AQ.ajax(url, String.class, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String value, AjaxStatus status) {
				Gson gson = new Gson();
				NewsListBean bean = gson.fromJson(value,
						NewsListBean.class);
				if (bean != null) {
					if (callback != null) {
						callback.onReceive(0, null, null);
					}
				}

			}
		});
	}

	// 查找当前定位
	public static int FindLocateIndex(List<Channel> items) {
		// Returns the index of the first channel that is marked located and not marked
		// pre-located, or -1; both flags must be non-null on every channel.
		for (int i = 0; i < items.size(); i++) {
			Channel channel = items.get(i);
			if (channel.locate_channel_flag.equals("1")
					&& channel.pre_locate_channel_flag.equals("0")) {
				return i;
			}
		}
		return -1;

	}

	/**
	 * Removes the first channel, other than the one at fix_location, whose id matches; e.g. ids
	 * [a, b, a] with fix_location 0 and channel a lose index 2. The same list is returned, changed
	 * in place, and null or empty input comes back unchanged.
	 */
	public static List<Channel> removeFromList(int fix_location,
			Channel channel, List<Channel> items) {

		String id = channel.getId();
		if (items != null && items.size() > 0) {

			for (int i = 0; i < items.size(); i++) {
				if (i == fix_location) {
					continue;
				}

				Channel channel_t = items.get(i);
				if (id.equals(channel_t.getId())) {
					items.remove(i);
					break;
				}
			}
		}

		return items;

	}

	/********************************************************************
	 * 缓存list
	 ***************************************************************************/
	public static String getUserId(Context context) {

		// Logged-out users fall back to the device id, so cache keys stay separate per user and
		// per device.
		String userId = UserUtil.getUserId(context);
		if (TextUtils.isEmpty(userId)) {
			userId = App.getDeviceId_2();
		}
		return userId;
	}

	/**
	 * Always returns a new ArrayList, empty when nothing is cached, so callers can change it
	 * without touching the cached object.
	 */
	@SuppressWarnings("unchecked")
	public static List<Channel> getAcheList(Context context, String name) {
		List<Channel> list = new ArrayList<Channel>();
		ACache aCache = ACache.get(context);
		List<Channel> result = (List<Channel>) aCache.getAsObject(getUserId(context)
				+ name);

		if (result != null) {
			list.addAll(result);
		}
		return list;
	}

	public static void putAcheList(Context context, String name,
			List<Channel> list) {

		// The key is the user id plus name, matching getAcheList; the list must be Serializable,
		// since the cast fails otherwise.
		ACache aCache = ACache.get(context);
		aCache.put(
				getUserId(context) + name,
				(Serializable) list);
	}

	public static void putAcheLocateChannel(Context context, Channel channel) {
		ACache aCache = ACache.get(context);
		// Stored under the user id plus "channel"; getAcheLocateChannel reads the same key.
		aCache.put(
				getUserId(context) + "channel", channel);
	}

	public static Channel getAcheLocateChannel(Context context) {
		ACache aCache = ACache.get(context);
		// Returns null when no located channel has been cached for the current user id.
		Channel channel = (Channel) aCache.getAsObject(
				getUserId(context) + "channel");
		return channel;
	}

	/*************************************************
	 * callback
	 ************************************************************/
	public interface CommonInterfaceCallback {
		/**
		 * Calls in this class always pass code 0 and a null message; list is null for the news
		 * detail request.
		 */
		public void onReceive(int code, String message,
				List<List<Map<String, Object>>> list);
	}

}
