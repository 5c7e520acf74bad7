/*
 * Operations each work-thread state supplies: database read, load, database cache and parse.
 */
package com.jaltero.net;

import com.jaltero.bean.Task;

public interface WorkThreadState {
	public Object readDb();

	public Object load();

	public void cacheDb(Object object);

	public Object parser(Object object, Task task);
}
