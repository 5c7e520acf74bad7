/*
 * Turns a news detail map or a raw HTML fragment into one self-contained HTML page and loads it
 * into this WebView. Each LoadData call first replaces the image, ad, gallery and video lists. It
 * then builds the body while appending host calls to an onload buffer, and show() wraps both with
 * STYLE and SCRIPT. Every picture becomes a placeholder whose class is 'k' plus the disk hash of
 * its URL. Position numbers written into the page are list indexes taken while writing, so the
 * lists and the page must always be rebuilt together.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaltero.image.ImageCache;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.ui.pojo.Image;
import com.jaltero.ui.pojo.Video;
import com.jaltero.util.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新闻正文页：把新闻详情（或一段HTML正文）连同图片、图集、广告、视频、相关新闻和投票生成网页。
 * 图片先显示 default_img.png，页面加载后逐张调用 news.imageNeedsPrepare，
 * 由页面宿主下载后调用 javascript:replaceImage(hashKeyForDisk(url), 本地路径, 高, 宽) 换上；
 * 视频调用 news.showVideoImage 和 news.playVideo(hashKeyForDisk(视频地址), 类型, 视频地址)。
 * 相关新闻的链接由 NewsWebViewClient 拦截。
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewsWebView extends WebView {

	private static final String DEFAULT_IMG = "file:///android_asset/default_img.png";
	private static final String RELATE_NEWS_URL = "http://portal.example/getRelateNews?id=";
	/**
	 * Group 1 is a quoted src value. The whitespace required before src keeps attributes such as
	 * data-src from matching, and an unquoted src leaves the tag untouched.
	 */
	private static final Pattern IMG = Pattern.compile(
			"<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
	/**
	 * Group 1 is the tag name and group 2 the quoted src. The back-referenced closing tag, for
	 * example </video> after <video ...>, is consumed only when nothing but whitespace lies
	 * between them.
	 */
	private static final Pattern VIDEO = Pattern.compile(
			"<(video|embed)[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>(\\s*</\\1>)?", Pattern.CASE_INSENSITIVE);
	/**
	 * Takes at most the first five digits, so parseInt cannot overflow: width="640px" yields 640
	 * and width="123456" yields 12345.
	 */
	private static final Pattern WIDTH = Pattern.compile("\\swidth\\s*=\\s*[\"']?(\\d{1,5})", Pattern.CASE_INSENSITIVE);
	private static final Pattern HEIGHT = Pattern.compile("\\sheight\\s*=\\s*[\"']?(\\d{1,5})", Pattern.CASE_INSENSITIVE);
	/**
	 * Only quoted alt values are read; an image without one gets an empty caption.
	 */
	private static final Pattern ALT = Pattern.compile("\\salt\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * These are page-side helpers. changefont maps index 0..4 to a pixel size and any other index
	 * to 17. fit shrinks an image to the body width minus 16 and keeps the ratio: with a body of
	 * 336 and an image of 640x480, W=320, so the result is 320x240. replaceImage resizes only when
	 * both sizes are positive and swaps src only when path is not '0'. zoom swallows the click
	 * that follows a long press.
	 */
	private static final String SCRIPT = "<script type=\"text/javascript\">"
			+ "var tna={longClick:false,adjustMarginBottom:function(){document.body.style.marginBottom='48px';}};"
			+ "function changefont(n){var s=[17,15,17,20,23][n]||17;document.getElementById('content').style.fontSize=s+'px';}"
			+ "function fit(img,w,h){var W=document.body.clientWidth-16;if(W>0&&w>W){h=Math.round(h*W/w);w=W;}"
			+ "img.style.width=w+'px';img.style.height=h+'px';}"
			+ "function replaceImage(key,path,h,w){var a=document.getElementsByClassName('k'+key);"
			+ "for(var i=0;i<a.length;i++){if(w>0&&h>0)fit(a[i],w,h);if(path!='0')a[i].src='file://'+path;}}"
			+ "function zoom(img,pos){if(tna.longClick){tna.longClick=false;return;}news.zoomImage(img.src,pos);}"
			+ "function prepare(){var a=document.getElementsByTagName('img');"
			+ "for(var i=0;i<a.length;i++){var w=a[i].getAttribute('data-w'),h=a[i].getAttribute('data-h');if(w&&h)fit(a[i],w,h);}}"
			+ "</script>";
	/**
	 * The play overlay has pointer-events none, so a tap on it reaches the poster image below,
	 * whose onclick starts the video.
	 */
	private static final String STYLE = "<style type=\"text/css\">"
			+ "body{margin:8px;color:#333;word-wrap:break-word;}h1{font-size:20px;margin:4px 0;}"
			+ ".info{color:#999;font-size:12px;margin-bottom:8px;}img{max-width:100%;}"
			+ ".video{position:relative;text-align:center;}.play{position:absolute;left:0;right:0;top:40%;font-size:40px;color:#fff;pointer-events:none;}"
			+ ".block{margin-top:12px;}.block h3{font-size:16px;border-left:3px solid #2a7fd4;padding-left:6px;}"
			+ ".block a{display:block;padding:6px 0;color:#2a7fd4;text-decoration:none;}"
			+ "</style>";

	/**
	 * Starts true and is cleared only by destroy().
	 */
	private boolean live = true;
	private int channel_type;
	/**
	 * The index in this list is the position passed to news.imageNeedsPrepare and zoom for content
	 * images.
	 */
	private List<Image> imageList = new ArrayList<Image>();
	/**
	 * The index here is the first argument of the ad's news.imageNeedsPrepare call.
	 */
	private List<Image> adImageList = new ArrayList<Image>();
	/**
	 * Holds at most one entry, the gallery cover of the current detail.
	 */
	private List<Image> photosImageList = new ArrayList<Image>();
	private List<Video> videoList = new ArrayList<Video>();

	public NewsWebView(Context context) {
		super(context);
		init();
	}

	public NewsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("utf-8");
		// NewsWebViewClient 在页面加载完后放开网络图片
		settings.setBlockNetworkImage(true);
	}

	public void setChannel_type(int channel_type) {
		this.channel_type = channel_type;
	}

	/**
	 * destroy() 之后为false，宿主不再向页面发送脚本。
	 */
	public boolean isLive() {
		return live;
	}

	@Override
	public void destroy() {
		live = false;
		super.destroy();
	}

	public List<Image> getImageList() {
		return imageList;
	}

	public List<Image> getAdImageList() {
		return adImageList;
	}

	public List<Image> getPhotosImageList() {
		return photosImageList;
	}

	public List<Video> getVideoList() {
		return videoList;
	}

	public Video getVideo() {
		// On a detail page the video_url entry is added before the content is scanned, so it comes
		// first. Returns null when the page has no video.
		return videoList.isEmpty() ? null : videoList.get(0);
	}

	/**
	 * 显示一段HTML正文（活动介绍），图片按 news.imageNeedsPrepare(位置,'0') 请求。
	 */
	public void LoadData(String content) {
		// Clearing first restarts positions at 0; images here use the two-argument request form.
		clearLists();
		StringBuilder onload = new StringBuilder();
		String body = "<div id=\"content\">" + processContent(content, onload, false) + "</div>";
		show(body, onload);
	}

	/**
	 * 显示新闻详情：标题、来源时间、视频、正文、图集、广告，新闻详情页还有相关新闻和投票。
	 * 详情键：title（义工项目为 project_name）、source、publish_time、content、video_url、video_img、
	 * photos_id、photos_title、photos_img；广告键：id、title、photo。
	 */
	public void LoadData(Map<String, Object> detail, List<Map<String, Object>> ads) {
		clearLists();
		StringBuilder onload = new StringBuilder();
		StringBuilder body = new StringBuilder();
		String title = str(detail.get("title"));
		// str maps a missing key to an empty string, so both an absent title and an empty one fall
		// back to project_name.
		if (title.length() == 0) {
			title = str(detail.get("project_name"));
		}
		body.append("<h1>").append(html(title)).append("</h1>");
		body.append("<div class=\"info\">").append(html(str(detail.get("source")))).append("&nbsp;&nbsp;")
				.append(html(str(detail.get("publish_time")))).append("</div>");
		String videoUrl = str(detail.get("video_url"));
		if (videoUrl.length() > 0) {
			String poster = str(detail.get("video_img"));
			// Without video_img the video URL doubles as poster, so the placeholder key is then
			// the hash of the video URL.
			body.append(videoBlock(videoUrl, poster.length() > 0 ? poster : videoUrl));
			videoList.add(new Video(videoUrl));
		}
		body.append("<div id=\"content\">")
				.append(processContent(str(detail.get("content")), onload, true)).append("</div>");

		String photosId = str(detail.get("photos_id"));
		String photosImg = str(detail.get("photos_img"));
		// The gallery block appears only when both its id and its cover image are present. Its
		// request passes '0','0' and the gallery id.
		if (photosId.length() > 0 && photosImg.length() > 0) {
			String photosTitle = str(detail.get("photos_title"));
			photosImageList.add(new Image(photosImg, photosId, photosTitle));
			body.append("<div class=\"block\">").append(placeholder(photosImg, 0, 0,
					"news.loadPhotos('" + js(photosId) + "')")).append("<p>").append(html(photosTitle)).append("</p></div>");
			onload.append("news.imageNeedsPrepare('0','0','").append(js(photosId)).append("');");
		}
		if (ads != null) {
			for (Map<String, Object> ad : ads) {
				String adId = str(ad.get("id"));
				String photo = str(ad.get("photo"));
				// Skipped ads are not counted, so positions stay dense: for ads [A without photo,
				// B], B gets position 0.
				if (adId.length() == 0 || photo.length() == 0) {
					continue;
				}
				String adTitle = str(ad.get("title"));
				body.append("<div class=\"block\">").append(placeholder(photo, 0, 0,
						"news.loadAd('" + js(adId) + "')")).append("<p>").append(html(adTitle)).append("</p></div>");
				// The position is read before the add, so it equals the ad's index in adImageList.
				onload.append("news.imageNeedsPrepare('").append(adImageList.size()).append("','")
						.append(js(adId)).append("','0');");
				adImageList.add(new Image(photo, adId, adTitle));
			}
		}
		// Related news and the vote block are built only when the page sits in a
		// NewsDetailActivity; any other host gets just the detail and the ads.
		if (getContext() instanceof NewsDetailActivity) {
			NewsDetailActivity activity = (NewsDetailActivity) getContext();
			appendRelativeNews(body, activity.getRelativeNews());
			appendVote(body, activity.getRelativeVote(), activity.getRelativeVoteOptions());
		}
		show(body.toString(), onload);
	}

	private void appendRelativeNews(StringBuilder body, List<Map<String, Object>> relativeNews) {
		if (relativeNews == null || relativeNews.isEmpty()) {
			return;
		}
		body.append("<div class=\"block\"><h3>相关新闻</h3>");
		for (Map<String, Object> map : relativeNews) {
			body.append("<a href=\"").append(RELATE_NEWS_URL).append(html(str(map.get("id")))).append("\">")
					.append(html(str(map.get("title")))).append("</a>");
		}
		body.append("</div>");
	}

	private void appendVote(StringBuilder body, Map<String, Object> vote, List<Map<String, Object>> options) {
		// Nothing is added without a vote, a vote id, or at least one option.
		if (vote == null || vote.get("id") == null || options == null || options.isEmpty()) {
			return;
		}
		String voteId = js(str(vote.get("id")));
		body.append("<div class=\"block\"><h3>").append(html(str(vote.get("title")))).append("</h3>");
		for (Map<String, Object> option : options) {
			// javascript:void(0) keeps the link from navigating. The click instead calls
			// news.submitVote with the vote id and the option id, both js-escaped.
			body.append("<a href=\"javascript:void(0)\" onclick=\"news.submitVote('").append(voteId).append("','")
					.append(js(str(option.get("id")))).append("')\">").append(html(str(option.get("title")))).append("</a>");
		}
		body.append("</div>");
	}

	/**
	 * 把正文中的 img 换成占位图并记入图片列表（alt 为图片说明），把 video/embed 换成视频块并记入视频列表。
	 * threeArgs 为 true 时按新闻详情的三参数形式请求图片。
	 */
	private String processContent(String content, StringBuilder onload, boolean threeArgs) {
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		// StringBuffer is used because Matcher.appendReplacement takes one. Videos are replaced
		// first, so their placeholder img tags are already in the text when the image pass runs.
		StringBuffer sb = new StringBuffer();
		Matcher m = VIDEO.matcher(content);
		while (m.find()) {
			String url = m.group(2);
			videoList.add(new Video(url));
			// quoteReplacement stops $ and backslashes in the block from being read as group
			// references.
			m.appendReplacement(sb, Matcher.quoteReplacement(videoBlock(url, url)));
		}
		m.appendTail(sb);
		content = sb.toString();

		sb = new StringBuffer();
		m = IMG.matcher(content);
		while (m.find()) {
			String tag = m.group();
			// Skips the placeholders the video pass just inserted, which start with exactly this
			// class prefix and use DEFAULT_IMG, so a video poster is never registered as a content
			// image.
			if (m.group(1).equals(DEFAULT_IMG) && tag.startsWith("<img class=\"k")) {
				continue;
			}
			Matcher alt = ALT.matcher(tag);
			Image image = new Image(m.group(1), null, alt.find() ? alt.group(1) : "");
			image.setWidth(number(WIDTH, tag));
			image.setHeight(number(HEIGHT, tag));
			// The position is the size before the add, which is the new index. The third image
			// gets 2 and writes news.imageNeedsPrepare('2','0','0'); on a detail page, or
			// news.imageNeedsPrepare('2','0'); otherwise.
			int position = imageList.size();
			imageList.add(image);
			onload.append("news.imageNeedsPrepare('").append(position).append(threeArgs ? "','0','0');" : "','0');");
			m.appendReplacement(sb, Matcher.quoteReplacement(placeholder(image.getUrl(), image.getWidth(),
					image.getHeight(), "zoom(this,'" + position + "')")));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private String videoBlock(String videoUrl, String posterUrl) {
		// The play call carries the disk hash of the video URL, '0' and the escaped URL, while the
		// placeholder class is keyed by the poster URL.
		return "<div class=\"video\">" + placeholder(posterUrl, 0, 0, "news.playVideo('"
				+ ImageCache.hashKeyForDisk(videoUrl) + "','0','" + js(videoUrl) + "')")
				+ "<div class=\"play\">&#9654;</div></div>";
	}

	private String placeholder(String url, int width, int height, String onclick) {
		// Every placeholder with the same URL shares this class, so one replaceImage call updates
		// all of them.
		StringBuilder sb = new StringBuilder("<img class=\"k").append(ImageCache.hashKeyForDisk(url))
				.append("\" src=\"").append(DEFAULT_IMG).append("\"");
		// data-w and data-h are written only when both sizes are known, which lets prepare() size
		// the box before the real image arrives.
		if (width > 0 && height > 0) {
			sb.append(" data-w=\"").append(width).append("\" data-h=\"").append(height).append("\"");
		}
		return sb.append(" onclick=\"").append(onclick).append("\"/>").toString();
	}

	private void show(String body, StringBuilder onload) {
		// showVideoImage is appended after every image request, so it runs last in window.onload.
		if (!videoList.isEmpty()) {
			onload.append("news.showVideoImage();");
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\"/>"
				+ STYLE + SCRIPT + "</head><body onclick=\"news.toggleMenu()\">" + body
				+ "<script type=\"text/javascript\">window.onload=function(){changefont("
				+ Config.getTextSize(getContext()) + ");prepare();" + onload + "};</script></body></html>";
		loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
	}

	private void clearLists() {
		// Fresh lists are made instead of calling clear(), so lists handed out by the getters
		// before this call keep their old contents.
		imageList = new ArrayList<Image>();
		adImageList = new ArrayList<Image>();
		photosImageList = new ArrayList<Image>();
		videoList = new ArrayList<Video>();
	}

	private static int number(Pattern p, String tag) {
		Matcher m = p.matcher(tag);
		// Returns 0 when the attribute is absent, so the result always lies in 0..99999.
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	private static String str(Object o) {
		// Null becomes an empty string, which all the length checks above rely on.
		return o == null ? "" : o.toString();
	}

	private static String html(String s) {
		// & is replaced first so that the entities added afterwards are not escaped again: a<"b"
		// becomes a&lt;&quot;b&quot;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String js(String s) {
		// Escapes text for a single-quoted JS string inside a double-quoted onclick attribute.
		// Backslash goes first; then ' becomes \' and " becomes &quot;, so the attribute is not
		// closed early. O'Neil becomes O\'Neil.
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "&quot;");
	}
}
