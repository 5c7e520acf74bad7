/*
 * Worker thread that takes Task objects from the queue it shares with ThreadPoolManager, runs each
 * one and posts the result as message 0 to the task's Handler after the task's delay. Tasks of
 * type "func" run through XmlConsole. For "xml_t" tasks, the code picks a WorkThreadState by
 * network availability: with no network it reads from the database, otherwise it loads. readDb,
 * load, parser and cacheDb all delegate to whichever state setState last installed, so a state
 * must be set before they are called.
 */
package com.jaltero.threadPool;

import android.os.Handler;
import android.os.Message;

import com.jaltero.bean.Task;
import com.jaltero.net.CacheDbNewsDetailState;
import com.jaltero.net.LoadState;
import com.jaltero.net.ParserState;
import com.jaltero.net.ReadDbNewsDetailState;
import com.jaltero.net.WorkThreadState;
import com.jaltero.net.XMLClient;
import com.jaltero.net.XmlConsole;
import com.jaltero.netjudge.NetworkUtils;

import java.util.Vector;

/**
 * 工作线程
 * 
 */
public class WorkThread extends Thread {
	public static final String ENUM_taskType_Xml_t = "xml_t";
	public static final String ENUM_taskType_func = "func";
	public int one = 0;
	/** 表明此线程是否还活着 */
	private boolean shutDown = false;
	/** 等待运行的任务队列 */
	private Vector<Task> taskQueue;
	ThreadPoolManager mgr;

	/**
	 * The current state that readDb, load, parser and cacheDb forward to; it stays null until
	 * setState is first called.
	 */
	WorkThreadState state;

	WorkThreadState readDbNewsDetailState;
	WorkThreadState readDbNewsListState;
	WorkThreadState loadState;
	WorkThreadState parserState;
	WorkThreadState cacheDbNewsListState;
	WorkThreadState cacheDbNewsDetailState;

	public WorkThread(ThreadPoolManager mgr, String name,
			Vector<Task> taskQueue) {
		super(name);
		this.mgr = mgr;
		this.taskQueue = taskQueue;
	}

	/**
	 * 取出下一个任务，队列为空时等待
	 */
	public Task getTask() {
		synchronized (taskQueue) {

			// The loop re-checks its condition after each wake-up, so a notify that another worker
			// answered first just sends this one back to waiting.
			while (!shutDown && taskQueue.isEmpty())
				try {
					taskQueue.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			// After shutdown, any task still queued is handed out, and null comes back only once
			// the queue is empty.
			return taskQueue.isEmpty() ? null : taskQueue.remove(0);
		}
	}

	public void run() {
		// Background priority keeps this pool's work from competing with the UI thread for the
		// CPU.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		while (!shutDown) {
			Task task = this.getTask();
			if (task != null) {
				XMLClient.getInstance();
				if (task != null) {

					// Only tasks with status "0" run, and the status becomes "1" first, so queuing
					// the same Task object again does not run it a second time.
					if (task.getStatus().equals("0")) {
						if (task.getTaskType().equalsIgnoreCase(ENUM_taskType_func)) {
							task.setStatus("1");
							Handler handler = task.getHandler();
							XmlConsole xmlConsole = new XmlConsole(
									 task);
							// The worker's result travels as obj of message what=0, so the handler
							// has to tell tasks apart some other way.
							Message msg = handler.obtainMessage(0,
									xmlConsole.work());
							handler.sendMessageDelayed(msg,
									task.getDelayedTime());
						} else if (task.getTaskType().equalsIgnoreCase(
								ENUM_taskType_Xml_t)) {
							task.setStatus("1");
							Object object;
							// A fresh set of state objects is built for every xml_t task, each
							// tied to this thread and, where the constructor takes it, to the
							// task.
							cacheDbNewsDetailState = new CacheDbNewsDetailState(
									this, task);
							readDbNewsDetailState = new ReadDbNewsDetailState(
									this, task);
							parserState = new ParserState(this);
							loadState = new LoadState(this, task);
							// No network: read the cached copy from the database; otherwise load
							// it over the network.
							if (!NetworkUtils.isNetworkAvailable(task
									.getContext())) {
								setState(readDbNewsDetailState);
								object = this.readDb();

							} else {
								setState(loadState);
								object = this.load();
							}
							Handler handler = task.getHandler();
							Message msg = handler.obtainMessage(0, object);
							handler.sendMessageDelayed(msg,
									task.getDelayedTime());

						}
					}
				}

			}
			try {
				// A 100 ms pause between tasks, which also runs when getTask returned null.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public WorkThreadState getReadDbNewsDetailState() {
		return readDbNewsDetailState;
	}

	public WorkThreadState getReadDbNewsListState() {
		return readDbNewsListState;
	}

	public WorkThreadState getLoadState() {
		return loadState;
	}

	public WorkThreadState getParserState() {
		return parserState;
	}

	public WorkThreadState getCacheDbNewsListState() {
		return cacheDbNewsListState;
	}

	public WorkThreadState getCacheDbNewsDetailState() {
		return cacheDbNewsDetailState;
	}

	public void setState(WorkThreadState state) {
		this.state = state;

	}

	public Object readDb() {

		return state.readDb();
	}

	public Object load() {

		return state.load();
	}

	public Object parser(Object object, Task task) {
		return state.parser(object,task );
	}

	public void cacheDb(Object object) {
		state.cacheDb(object);
	}

	/**
	 * 将此工作线程休眠,即不能取新的任务来执行
	 */
	public void shutDown() {
		// Only sets the flag; a thread already blocked in getTask keeps waiting until the queue is
		// notified.
		this.shutDown = true;
	}

	/**
	 * 将此工作线程唤醒,可以取新的任务来执行
	 */
	public void awake() {
		// Clears the flag again, but a thread whose run loop has already ended does not start
		// over.
		this.shutDown = false;
	}
}
