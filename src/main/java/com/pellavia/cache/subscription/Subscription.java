/*
 * Requests subscription data (top categories, sub-categories, hot categories, a user's
 * subscriptions) and adds or removes a user's subscriptions, passing each reply to a caller's
 * Handler. Every request goes through Interface.doNewGetJson with a URL from CommonInterface and
 * the same query pair, resource arrays and empty maps. Replies are parsed into a bean type chosen
 * per method and posted with what 0; null or empty replies post what -1 with an empty string. The
 * instance is a lazily created shared object that keeps the first context it was given.
 */
package com.pellavia.cache.subscription;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pellavia.cache.subscription.bean.SubMyBean;
import com.pellavia.cache.subscription.bean.SubOneBean;
import com.pellavia.cache.subscription.bean.SubSubBean;
import com.pellavia.request.result.json.BaseJsonBean;
import com.pellavia.util.JsonUtil;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Subscription {
	private Context context;
	/**
	 * Set by the first getInstace call and never replaced, so the first context given is used for
	 * every later request made through the shared instance.
	 */
	private static Subscription instace;

	public Subscription(Context context) {
		this.context = context;
	}

	public static Subscription getInstace(Context context) {
		if (instace == null) {
			instace = new Subscription(context);
		}
		return instace;
	}

	/**
	 * Loads the top-level categories; a non-empty reply is parsed as SubOneBean.
	 */
	public void getCategory(final Handler handler) {
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		itf.doNewGetJson(context, CommonInterface.getSubscriptionUrl(),
				new String[][] { { "c", "2007" } }, entity, files,
				R.array.news_detail, R.array.news_detail_root,
				R.array.news_detail_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> totalList) {
						// A new Message is built for each reply; its what and obj carry the result
						// to the thread the handler belongs to.
						Message msg = new Message();
						if (xml != null && !xml.isEmpty()) {
							msg.what = 0;
							SubOneBean subob = JsonUtil.getObject(xml,
									SubOneBean.class);
							msg.obj = subob;
						} else {
							msg.what = -1;
							msg.obj = "";
						}
						// 传递消息到订阅栏目页面
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * cid selects the parent category for the URL; a non-empty reply is parsed as SubSubBean.
	 */
	public void getSubCategory(final Handler handler, String cid) {
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		itf.doNewGetJson(context, CommonInterface.getSubscriptionSubUrl(cid),
				new String[][] { { "c", "2007" } }, entity, files,
				R.array.news_detail, R.array.news_detail_root,
				R.array.news_detail_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> totalList) {
						Message msg = new Message();
						if (xml != null && !xml.isEmpty()) {
							msg.what = 0;
							SubSubBean subob = JsonUtil.getObject(xml,
									SubSubBean.class);
							msg.obj = subob;
						} else {
							msg.what = -1;
							msg.obj = "";
						}
						// 传递消息到订阅栏目页面
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Takes no arguments for the URL and parses the reply as SubSubBean, the same bean type as
	 * getSubCategory.
	 */
	public void getHotCategory(final Handler handler) {
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		itf.doNewGetJson(context, CommonInterface.getHotSubscriptionSubUrl(),
				new String[][] { { "c", "2007" } }, entity, files,
				R.array.news_detail, R.array.news_detail_root,
				R.array.news_detail_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> totalList) {
						Message msg = new Message();
						if (xml != null && !xml.isEmpty()) {
							msg.what = 0;
							SubSubBean subob = JsonUtil.getObject(xml,
									SubSubBean.class);
							msg.obj = subob;
						} else {
							msg.what = -1;
							msg.obj = "";
						}
						// 传递消息到订阅栏目页面
						handler.sendMessage(msg);
					}
				});
	}

	public void initMySubscription(final String uid, final String devid,
			final String channelId, final String parentId,
			final String sequence, final Handler handler) {
	}

	/**
	 * 获取我的订阅栏目
	 * 
	 * @param uid
	 * @param devid
	 * @param handler
	 */
	public void mySubscription(final String uid, final String devid,
			final int page, final int pageSize, final Handler handler) {
		// uid, devid, page and pageSize all go into the URL; a non-empty reply is parsed as
		// SubMyBean, unlike the other list requests here.
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		itf.doNewGetJson(context,
				CommonInterface.getUserSubscriptionSubUrl(uid, devid, page,
						pageSize), new String[][] { { "c", "2007" } }, entity,
				files, R.array.news_detail, R.array.news_detail_root,
				R.array.news_detail_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> totalList) {
						Message msg = new Message();
						if (xml != null && !xml.isEmpty()) {
							msg.what = 0;
							SubMyBean subob = JsonUtil.getObject(xml,
									SubMyBean.class);
							msg.obj = subob;
						} else {
							msg.what = -1;
							msg.obj = "";
						}
						// 传递消息到订阅栏目页面
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * 添加至我的订阅
	 * 
	 * @param uid
	 * @param devid
	 * @param channelId
	 * @param parentId
	 * @param sequence
	 */
	public void addMySubscription(final String uid, final String devid,
			final String channelId, final String parentId,
			final String sequence, final Handler handler) {
		// The five ids go into the URL in the order given; a non-empty reply is parsed as
		// BaseJsonBean rather than a list bean.
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		itf.doNewGetJson(context,
				CommonInterface.getAddSubscriptionUrl(uid, devid, channelId,
						parentId, sequence), new String[][] { { "c", "2007" } },
				entity, files, R.array.news_detail, R.array.news_detail_root,
				R.array.news_detail_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> totalList) {
						Message msg = new Message();
						if (xml != null && !xml.isEmpty()) {
							msg.what = 0;
							BaseJsonBean subob = JsonUtil.getObject(xml,
									BaseJsonBean.class);
							msg.obj = subob;
						} else {
							msg.what = -1;
							msg.obj = "";
						}
						// 传递消息到订阅栏目页面
						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * Parameters arrive as devid, id, uid but are passed to the URL builder as id, uid, devid, so
	 * callers must follow this method's order, not the builder's.
	 */
	public void delMySub(final String devid, final String id, final String uid,
			final Handler handler) {
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		itf.doNewGetJson(context, CommonInterface.getDelSubscriptionUrl(id,uid,devid),
				new String[][] { { "c", "2007" } }, entity, files,
				R.array.news_detail, R.array.news_detail_root,
				R.array.news_detail_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> totalList) {
						Message msg = new Message();
						// Example: a null reply posts what -1 with obj ""; handlers should test
						// what before casting obj to BaseJsonBean.
						if (xml != null && !xml.isEmpty()) {
							msg.what = 0;
							BaseJsonBean subob = JsonUtil.getObject(xml,
									BaseJsonBean.class);
							msg.obj = subob;
						} else {
							msg.what = -1;
							msg.obj = "";
						}
						// 传递消息到订阅栏目页面
						handler.sendMessage(msg);
					}

				});
	}

}
