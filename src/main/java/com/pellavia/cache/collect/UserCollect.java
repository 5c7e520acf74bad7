/*
 * Sends favourite requests for the current user and reports each outcome to a caller's Handler.
 * Each public method builds a CollectParamBean from the stored user id and device id, asks
 * CommonInterface for the request URL, and passes it to Interface.doNewGetJson. The callback
 * parses any non-empty reply into a bean and posts it with what 0, or posts what -1 with an empty
 * string, so callers must check what before casting obj.
 */
package com.pellavia.cache.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pellavia.cache.collect.bean.CollectParamBean;
import com.pellavia.cache.subscription.bean.SubOneBean;
import com.pellavia.request.result.json.BaseJsonBean;
import com.pellavia.util.JsonUtil;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.user.UserUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCollect {

	private Context context;
	/**
	 * Shared instance made on the first getInstace call; the context from that first call is kept
	 * and later contexts are ignored.
	 */
	private static UserCollect instace;

	public UserCollect(Context context) {
		this.context = context;
	}

	public static UserCollect getInstace(Context context) {
		if (instace == null) {
			instace = new UserCollect(context);
		}
		return instace;
	}
	/**
	 * 添加收藏
	 * @param newsId 新闻ID
	 * @param type 新闻类型
	 * @param handler 请求处理
	 */
	public void addCollect(String newsId,String type,final Handler handler) {
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		String uuid = App.getDeviceId_2();
		UserUtil.getAccountNum(context);
		String uid = UserUtil.getUserId(context);
		// A missing user id becomes the empty string, so the bean never holds a null uid and the
		// request still goes out.
		if (uid == null) {
			uid = "";
		}
		CollectParamBean param = new CollectParamBean();
		param.setUid(uid);
		param.setUipString(uuid);
		param.setNewsId(newsId);
		param.setNewsType(type);
		// Every request here passes the same query pair, response resource arrays and empty entity
		// and file maps; only the URL differs between methods.
		itf.doNewGetJson(context, CommonInterface.addCollect(param),
				new String[][] { { "c", "2007" } }, entity, files,
				R.array.news_detail, R.array.news_detail_root,
				R.array.news_detail_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> totalList) {
						Message msg = new Message();
						// Example: a reply of "" or null yields what -1 and obj ""; any other text
						// yields what 0 with the parsed bean, whatever that bean contains.
						if (xml != null && !xml.isEmpty()) {
							msg.what = 0;
							BaseJsonBean subob = JsonUtil.getObject(xml,
									BaseJsonBean.class);
							msg.obj = subob;
						} else {
							msg.what = -1;
							msg.obj = "";
						}
						// 传递消息给调用方
						handler.sendMessage(msg);
					}
				});
	}
	
	/**
	 * 删除收藏
	 * @param id 收藏的ID
	 * @param newsId 新闻Id
	 * @param handler 请求处理
	 */
	public void delCollect(String id , String newsId , final Handler handler){
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		String uuid = App.getDeviceId_2();
		UserUtil.getAccountNum(context);
		String uid = UserUtil.getUserId(context);
		if (uid == null) {
			uid = "";
		}
		CollectParamBean param = new CollectParamBean();
		param.setUid(uid);
		param.setUipString(uuid);
		itf.doNewGetJson(context, CommonInterface.delCollect(param,id,newsId),
				new String[][] { { "c", "2007" } }, entity, files,
				R.array.news_detail, R.array.news_detail_root,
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
						// 传递消息给调用方
						handler.sendMessage(msg);
					}
				});
	}
	
	/**
	 * 获取收藏列表
	 * @param page 请求页码
	 * @param pageSize 每页显示条数
	 * @param type 新闻类型
	 * @param handler 请求处理类
	 */
	public void listCollect(int page,int pageSize,int type,final Handler handler){
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// 附带的File
		HashMap<String, File> files = new HashMap<String, File>();
		String uuid = App.getDeviceId_2();
		UserUtil.getAccountNum(context);
		String uid = UserUtil.getUserId(context);
		if (uid == null) {
			uid = "";
		}
		CollectParamBean param = new CollectParamBean();
		param.setUid(uid);
		param.setUipString(uuid);
		itf.doNewGetJson(context, CommonInterface.getCollect(param,page,pageSize,type),
				new String[][] { { "c", "2007" } }, entity, files,
				R.array.news_detail, R.array.news_detail_root,
				R.array.news_detail_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> totalList) {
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
						// 传递消息给调用方
						handler.sendMessage(msg);
					}
				});
	}
	
}
