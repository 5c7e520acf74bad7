/*
 * A WorkThreadState whose only working step is cacheDb, which stores a non-null result in
 * DbNewsDetai under the task's news id; readDb, load and parser all return null.
 */
package com.jaltero.net;

import com.jaltero.bean.Task;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.threadPool.WorkThread;

public class CacheDbNewsDetailState implements WorkThreadState {
	Task task;
	WorkThread workThread;

	public CacheDbNewsDetailState(WorkThread workThread, Task task) {
		this.task = task;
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
	public Object parser(Object object, Task task) {
		return null;
	}

	@Override
	public void cacheDb(Object object) {
		if (object != null) {
			DbNewsDetai dbNewsDetai = new DbNewsDetai(task.getContext());
			// The object must be a String, or the cast throws ClassCastException; null input is
			// skipped above.
			dbNewsDetai.cacheToDb((String) object, task.getNewsId());
		}
	}
}
