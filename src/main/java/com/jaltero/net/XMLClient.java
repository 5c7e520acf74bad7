/*
 * Builds request URLs and sends them over HTTP for the app, as one shared instance. init loads the
 * version name, device id and serial id. Each create…URL method then checks its required values,
 * builds a query string and stores it in _url, or sets _url to null when a value is missing.
 * requestHttpRpc sends whatever _url and _entity currently hold. This makes URL building and
 * sending a two-step sequence on shared state, so a request goes to the URL built by the latest
 * create call.
 */
package com.jaltero.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.jaltero.common.XmlKey;
import com.jaltero.system.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;

public class XMLClient {

	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static XMLClient _xmlClient = null;

	/**
	 * Reads the host from the "greatriver.host" system property, falls back to a built-in default,
	 * and appends the port path. The result ends in "?" so createURL can append pairs directly.
	 */
	public String get_rootUrl() {
		return System.getProperty("greatriver.host", "http://mp.portal.example") + "/app/port.do?";
	}

	private Context _context;
	public static String _rootUrl_volunteer = System.getProperty("greatriver.host", "http://www.activity.example") + "/phone/";// 志愿者活动根目录

	/**
	 * 发送post请求携带xml，生成url
	 * 
	 * @param keyValuePairs
	 * @param entity
	 * @return
	 */
	public String createPostURL(String[][] keyValuePairs, HttpEntity entity) {
		// The entity is kept until the next requestHttpRpc, which then sends a POST. The URL is
		// built the same way as a GET URL.
		_entity = entity;
		return createGetURL(keyValuePairs);
	}

	/**
	 * 发送请求
	 * 
	 * @return
	 */
	public synchronized Object requestHttpRpc() {
		// Returns null without a network call when no URL has been built.
		String result = null;

		if (_url != null) {
			if (_entity != null) {
				HttpEntity entity = _entity;
				// The entity is cleared before sending, so it is used by only one request. Later
				// requests are GETs unless createPostURL is called again.
				_entity = null;
				result = _httpClientUtil.connectHttpPost(_url, entity, encode);
			} else {
				result = _httpClientUtil.connectHttpGet(_url, encode);
			}
		}
		return result;
	}

	private String _systemId;
	private String _userId;

	public String getSerialId() {
		return _serialId;
	}

	/**
	 * 创建注册序列号url
	 * 
	 * @return
	 */
	public String createGetSerialIdURL() {
		String url = null;
		// Needs only the version name, not a serial id, since this command is used to obtain one.
		if (_versionCode == null) {
			url = null;
			_url = null;
		} else {
			// Command 2000 sends version, platform, soft type, an empty channel and the device id.
			keyValuePairs = new String[][] { { COMMAND, "2000" }, { VERSION, _versionCode },
					{ PALTFROM, PALTFROM_VALUE }, { SOFTTYPE, "1" }, { CHANNEL, ZERO }, { DEVICE_ID, _device_id } };
			_url = createURL(get_rootUrl(), keyValuePairs);
			url = _url;
		}
		return url;
	}

	/**
	 * 生成推送消息URL
	 * 
	 * @return
	 */
	public String createPushMessgeURL() {
		String url = null;
		// All four values are required. If any is empty, _url is reset to null and requestHttpRpc
		// sends nothing.
		if (!TextUtils.isEmpty(_serialId) && !TextUtils.isEmpty(_rootUrl_push)
				&& !TextUtils.isEmpty(_systemId) && _versionCode != null) {
			// The "|" is URL-encoded to %7C by createURL, and the ZERO prefix adds nothing.
			String toId = "2|" + _serialId;
			keyValuePairs = new String[][] { { COMMAND, "2006" }, { VERSION, _versionCode },
					{ PALTFROM, PALTFROM_VALUE }, { SOFT_TYPE, "1" }, { CHANNEL, ZERO }, { FORMAT, "xml" },
					{ SYSTEMID, _systemId }, { TOID, ZERO + toId } };
			// This request goes to the push root rather than get_rootUrl and uses the softType and
			// format keys.
			_url = createURL(_rootUrl_push + "?", keyValuePairs);
			Log.d("url", "createPushMessgeURL:" + _url);
			url = _url;
		} else {
			url = null;
			_url = null;
		}
		return url;
	}

	String[][] keyValuePairs;

	/**
	 * 生成新闻获取url
	 * 
	 * @param keyValuePairs
	 *            请求参数
	 * @return
	 */
	public String createGetURL(String[][] keyValuePairs) {

		String url = null;
		// Every general request needs a serial id. Without one the URL is null, and any entity set
		// by createPostURL stays pending.
		if (TextUtils.isEmpty(_serialId)) {
			url = null;
			_url = null;
		} else {
			String[][] defaultKeyValuePairs = null;
			// When flag is false, the default pairs are left out and only the caller's pairs are
			// sent.
			if (flag) {
				defaultKeyValuePairs = new String[][] { { VERSION, _versionCode }, { PALTFROM, PALTFROM_VALUE },
						{ SOFTTYPE, "1" }, { CHANNEL, ZERO }, { SERIALID, _serialId }, { ENCRYTCODE, ZERO }, };
			}
			_url = createURL(get_rootUrl(), defaultKeyValuePairs, keyValuePairs);
			url = _url;
		}
		return url;
	}

	private String _page = null;

	/**
	 * 生成广告加载url
	 * 
	 * @param adId
	 * @param userId
	 * @return
	 */
	public String createLoadAdURL(String adId, String userId) {
		String url = null;

		// userId may be empty, in which case it is sent as "userId=".
		if (TextUtils.isEmpty(_serialId) || TextUtils.isEmpty(adId) || _versionCode == null) {
			url = null;
			_url = null;
		} else {
			String[][] keyValuePairs = new String[][] { { COMMAND, "2201" }, { VERSION, _versionCode }, { PALTFROM, PALTFROM_VALUE },
					{ SOFTTYPE, "1" }, { CHANNEL, ZERO }, { SERIALID, _serialId }, { ENCRYTCODE, ZERO }, { AD_ID, adId },
					{ USER_ID, userId }, };
			_url = createURL(get_rootUrl(), keyValuePairs);
			url = _url;
		}
		return url;
	}

	/**
	 * 投票接口临时
	 * 
	 * @param vote_url
	 */
	public String createTempVoteURL(String vote_url) {
		String s = null;
		if (TextUtils.isEmpty(vote_url)) {
			s = null;
			_url = null;
		} else {
			// Only "|" is escaped, becoming %7C. If encoding fails, the literal "|" is used, so
			// the URL is left unchanged.
			String bar = "|";
			try {
				bar = URLEncoder.encode(bar, "UTF-8");
			} catch (Exception e) {
			}
			vote_url = vote_url.replace("|", bar);
			_url = vote_url;
			s = _url;
		}
		return s;
	}

	/**
	 * 编码
	 */
	String encode;

	public String getEncode() {
		return encode;
	}

	/**
	 * Character set passed to HttpClientUtil for each request; init sets it to "utf-8".
	 */
	public void setEncode(String encode) {
		this.encode = encode;
	}

	public static final String CONTENT = "content";

	public static final String PERIODICAL_ID = "periodicalId";
	public static final String CATEGORYID = "categoryId";
	private static final String PAGEINDEX = "pageindex";

	/**
	 * Joins the default pairs and then the caller's pairs as key=value&…, URL-encoding each value
	 * in UTF-8. The trailing "&" is removed before the result is appended to url.
	 */
	private String createURL(String url, String[][] defaultKeyValuePairs, String[][] keyValuePairs) {
		StringBuilder sb = new StringBuilder();

		if (defaultKeyValuePairs != null) {
			for (int i = 0; i < defaultKeyValuePairs.length; i++) {
				String[] kv = defaultKeyValuePairs[i];
				String val = null;
				try {
					if (!TextUtils.isEmpty(kv[1]))
						val = URLEncoder.encode(kv[1], "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// A null or empty value becomes ZERO, so the key is still sent with an empty
				// value, such as "channel=".
				val = (val == null ? ZERO : val);
				sb.append(kv[0]).append("=").append(val).append("&");
			}
		}

		for (int i = 0; i < keyValuePairs.length; i++) {
			String[] kv = keyValuePairs[i];
			String val = null;
			try {
				if (!TextUtils.isEmpty(kv[1]))
					val = URLEncoder.encode(kv[1], "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			val = (val == null ? ZERO : val);
			sb.append(kv[0]).append("=").append(val).append("&");
		}

		sb.deleteCharAt(sb.length() - 1);// 去掉末尾的"&"
		return (url + sb.toString()).toString();
	}

	/**
	 * 拼装url
	 * @param rootUrl
	 * @param keyValuePairs
	 * @return
	 */
	public String createURL(String rootUrl, String[][] keyValuePairs) {
		// Example: {{"c","2201"},{"adId","a b"}} becomes rootUrl + "c=2201&adId=a+b", since
		// URLEncoder turns a space into "+". A null array returns rootUrl unchanged.
		if (keyValuePairs != null) {
			StringBuilder sb = new StringBuilder();// 拼装URL
			for (int i = 0; i < keyValuePairs.length; i++) {
				String[] kv = keyValuePairs[i];
				String val = null;
				try {
					if (!TextUtils.isEmpty(kv[1]))
						val = URLEncoder.encode(kv[1], "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				val = (val == null ? ZERO : val);
				sb.append(kv[0]).append("=").append(val).append("&");
			}
			sb.deleteCharAt(sb.length() - 1);// 去掉末尾的"&"
			rootUrl = rootUrl + sb.toString();
			return rootUrl.toString();
		} else {
			return rootUrl;
		}
	}

	private String _device_id = null;
	/**
	 * Body for the next POST; requestHttpRpc clears it after one use.
	 */
	HttpEntity _entity;

	private String _rootUrl_push = null;

	public String get_rootUrl_push() {
		return _rootUrl_push;
	}

	public void set_rootUrl_push(String _rootUrl_push) {
		this._rootUrl_push = _rootUrl_push;
	}

	/**
	 * The last URL built; create…URL methods overwrite it, or set it to null when they fail a
	 * check.
	 */
	private String _url = null;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Must run before any create…URL call, since the version name, device id and serial id
		// read here are the values those methods check.
		this._context = context;
		// Stored in a static field, so every XMLClient reference sees the same value.
		_versionCode = getCurrentVersionName();
		_url = null;
		_device_id = App.getDeviceId_2();// 获取设备序列号
		// Turns the default pairs back on and clears any pending URL or entity.
		flag = true;
		encode = "utf-8";
		_entity = null;
		_serialId = XmlKey.getSerialId(_context);
		Log.d("push", "_rootUrl_push init " + _rootUrl_push);
		Log.d("push", "_systemId init " + _systemId);
	}

	public String getDeviceId() {
		return null;

	}

	public String getCurrentVersionName() {
		String verName = null;
		try {
			// Returns null if the package lookup fails, which later makes every method that needs
			// a version fail its check.
			PackageInfo pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
			verName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	public static final String NEWSID = "newsId";
	private static final String AD_ID = "adId";

	private static final String ENCRYTCODE = "encryptCode";
	public static final String PAGESIZE = "pagesize";
	private static final String PALTFROM = "platform";
	private static final String PALTFROM_VALUE = "android";

	private static final String SERIALID = "serial_id";
	private static final String SOFTTYPE = "soft_type";

	public static final String USER_NAME = "username";
	private static final String VERSION = "version";
	private static String _versionCode = null;

	/**
	 * Substitute for empty values and an empty prefix; it adds no characters to the URL.
	 */
	private static final String ZERO = "";
	public static final String NAME = "name";
	public static final String NOTE = "note";
	public static final String JOB = "job";
	public static final String NICK_NAME = "name";
	public static final String SEX = "sex";
	public static final String AGE = "age";
	public static final String USER_ID = "userId";

	public static final String ACTIVITY_ID = "activity_id";
	public static final String PLACE_ID = "placeId";
	public static final String COMMENTS = "comments";

	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	public static final String KET_WOED = "keyword";
	public static final String PAGE = "page";

	public static final String PID = "pid";

	private static final String PID_VALUE = "4";

	public static final String TAG = "tag";
	private static final String CHANNEL_ID = "channelId";

	public static final String PARENT_ID = "parent_id";

	private static final String CHANNEL = "channel";
	public static final String TOPICR_ID = "topicId";
	public static final String SCREEN_WIDTH = "screenWidth";
	public static final String SCREEN_HEIGHT = "screenHeight";
	public static final String UID = "uid";
	public static final String OLD_CHANNEL = "oldChannel";
	private static final String FORMAT = "format";
	public static final String NEW_CHANNEL = "newChannel";
	private static final String FORMAT_VALUE = "xml";

	public static final String NEW_PASSWORD = "newpaswd";
	public static final String PASSWORD = "password";
	public static final String COMMAND = "c";

	public static final String CATEGORY_ID = "categoryId";
	public static final String NEED_DATE_FORMAT = "need_date_format";
	public static final String DEVICE_ID = "device_id";
	private static final String DEVICEID = "deviceId";
	private static final String SYSTEMID = "systemId";
	private static final String TOID = "toId";
	public static final String MOBILE = "mobile";
	public static final String UUID = "uuid";
	public static final String CONTACT = "contact";
	private static final String TOTYPE = "toType";
	private static final String SOFT_TYPE = "softType";
	public static final String CHANGE_TYPE = "changeType";
	public static final String CHANNELS = "channels";

	HttpClientUtil _httpClientUtil = new HttpClientUtil();

	private String _serialId = null;

	private XMLClient() {
	}

	/**
	 * Creates the instance on first call; init is still needed before URLs can be built.
	 */
	public static XMLClient getInstance() {
		if (_xmlClient == null) {
			_xmlClient = new XMLClient();
		}
		return _xmlClient;
	}

	/**
	 * Controls whether createGetURL adds the default pairs.
	 */
	boolean flag = true;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public Context getContext() {
		return _context;
	}

	public String get_systemId() {
		return _systemId;
	}

	public void set_systemId(String _systemId) {
		this._systemId = _systemId;
	}

	public String get_url() {
		return _url;
	}

	public void set_url(String _url) {
		this._url = _url;
	}

	String tag = "XMLClient";
public HttpEntity get_entity() {
	return _entity;
}

public void set_entity(HttpEntity _entity) {
	this._entity = _entity;
}
}
