/*
 * Worker-thread state that fetches a Task's URL through XMLClient. It passes the raw reply to the
 * news-detail cache state when the Task has a newsId, then switches to the parser state and
 * returns its result.
 */
package com.jaltero.net;

import com.jaltero.bean.Task;
import com.jaltero.threadPool.WorkThread;

public class LoadState implements WorkThreadState{

	Task task;
	WorkThread workThread;
	public LoadState(WorkThread workThread,Task task) {
		this.task=task;
		this.workThread=workThread;
	}
	@Override
	public Object readDb() {
		return null;
	}

	@Override
	public Object load() {
		Object result = null;
		XMLClient xmlClinet = XMLClient.getInstance();
		// The lock keeps set_url and the request paired.
		synchronized (xmlClinet) {
			xmlClinet.set_url(task.getUrl());
			result = xmlClinet.requestHttpRpc();
		}
		if(task.getNewsId()!=null){
			this.workThread.setState(this.workThread.getCacheDbNewsDetailState());
			this.workThread.cacheDb(result);
		}
		this.workThread.setState(this.workThread.getParserState());
		return this.workThread.parser(result,task);
	}

	@Override
	public Object parser(Object object,Task task) {
		return null;
	}

	@Override
	public void cacheDb(Object object) {
	}

}
