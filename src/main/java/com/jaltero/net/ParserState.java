/*
 * Parses a raw XML response for a work thread. Only parser does any work; readDb, load and cacheDb
 * return null or do nothing. The task supplies the context and the resource ids that name which
 * XML nodes to collect.
 */
package com.jaltero.net;

import android.util.Log;

import com.jaltero.bean.Task;
import com.jaltero.threadPool.WorkThread;

import java.util.List;
import java.util.Map;

public class ParserState implements WorkThreadState {
	WorkThread workThread;

	public ParserState(WorkThread workThread) {
		this.workThread = workThread;
	}

	@Override
	public Object readDb() {
		return null;
	}

	@Override
	public Object load() {
		return null;
	}

	@Override
	public void cacheDb(Object o) {

	}

	@Override
	public synchronized Object parser(Object o, Task task) {

		List<List<Map<String, Object>>> contentsList = null;
		if (o != null) {
			Log.d("do net work", "-------------------------------result-------------------------------\n" + o);
			SAXPraserHelper handler = new SAXPraserHelper(task.getContext());
			SAXPraserService p = new SAXPraserService();
			handler.setNode(task.getParentNodesId(), task.getMapNodeId(), task.getNodesId());
			p.setContentHandler(handler);
			// The cast means a non-String input throws ClassCastException here.
			contentsList = p.execute((String) o, true);
		}

		return contentsList;
	}

}
