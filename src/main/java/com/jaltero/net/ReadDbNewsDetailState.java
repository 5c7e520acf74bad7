/*
 * Reads news detail from the database. It looks up XML cached under the task's news id and, when
 * found, passes it to the thread's parser state. It returns the parsed lists, or null when nothing
 * is cached.
 */
package com.jaltero.net;

import com.jaltero.bean.Task;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.threadPool.WorkThread;

public class ReadDbNewsDetailState extends ReadDbState {
	WorkThread workThread;
	Task task;

	public ReadDbNewsDetailState(WorkThread workThread, Task task) {
		this.task = task;
		this.workThread = workThread;
	}

	@Override
	public Object readDb() {
		DbNewsDetai _dbNewsDetai = new DbNewsDetai(task.getContext());
		String str = _dbNewsDetai.getNewsDetailById(task.getNewsId());
		Object object2;
		if (str == null) {
			object2 = null;
		} else {
			// 切换到解析状态后解析缓存的xml
			workThread.setState(workThread.getParserState());
			object2 = workThread.parser(str, task);
		}
		return object2;
	}

	@Override
	public Object parser(Object o, Task task) {
		// Always returns null, because this state parses through the thread's parser state in
		// readDb.
		return null;
	}

}
