/*
 * Fetches and parses XML for one task. If the task already holds XML, that XML is parsed directly.
 * Otherwise the shared XMLClient sends its last built request, a response for a news id is cached
 * to the database, and the response is parsed into lists of node maps.
 */
package com.jaltero.net;

import android.text.TextUtils;
import android.util.Log;

import com.jaltero.bean.Task;
import com.jaltero.db.DbNewsDetai;

import java.util.List;
import java.util.Map;

public class XmlConsole {
	Task task;

	public XmlConsole(Task task) {
		this.task = task;
	}

	public XmlConsole() {

	}

	public List<List<Map<String, Object>>> work() {
		List<List<Map<String, Object>>> contentsList = null;

		XMLClient client = XMLClient.getInstance();

		Object result = null;
		String str = task.getXml();
		if (!TextUtils.isEmpty((String) str)) {
			result = str;
			contentsList = getListFromXml(result);
		} else {
			// Sends whatever URL and entity the XMLClient instance holds, so a URL must be built
			// on the client first. A null response leaves the result null.
			result = client.requestHttpRpc();
			Log.d("do net work", "-------------------------------result-------------------------------\n" + result);
			if (result != null) {
				// The raw XML is stored under the news id, the same key ReadDbNewsDetailState
				// reads by.
				if (task.getNewsId() != null) {
					DbNewsDetai _dbNewsDetai = new DbNewsDetai(task.getContext());
					_dbNewsDetai.cacheToDb((String) result, task.getNewsId());
				}
				contentsList = getListFromXml(result);
			}
		}
		return contentsList;

	}

	/**
	 * Same parsing steps as ParserState.parser but without a null check; it needs a task, so the
	 * no-argument constructor leaves it unusable.
	 */
	public List<List<Map<String, Object>>> getListFromXml(Object result) {
		SAXPraserHelper handler = new SAXPraserHelper(task.getContext());
		SAXPraserService p = new SAXPraserService();
		handler.setNode(task.getParentNodesId(), task.getMapNodeId(), task.getNodesId());
		p.setContentHandler(handler);
		List<List<Map<String, Object>>> contentsList = p.execute((String) result, true);
		return contentsList;
	}
}
