/*
 * Keeps a fixed set of WorkThread workers that all wait on and pull from one shared Vector of Task
 * objects. The workers are started once, when the lazily created singleton is built. addTask
 * attaches the caller's Handler, queues the task and wakes one waiting worker, which later posts
 * its result through that Handler. The Vector is also the monitor for wait and notify, so queue
 * changes that workers must notice happen inside synchronized(taskQueue).
 */
package com.jaltero.threadPool;

import android.os.Handler;

import com.jaltero.bean.Task;

import java.util.Iterator;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 线程池管理器
 * 
 */
public class ThreadPoolManager {
	/** 此类的实例，懒汉模式实现单例 */
	private static ThreadPoolManager pool;

	/** 默认池的大小 */
	public static int DEFAULT_POOL_SIZE = 5;

	/** 池的大小 */
	private int poolSize;

	/** 空闲线程集合 */
	private Queue<WorkThread> idleThread;

	/** 任务队列 */
	private Vector<Task> taskQueue;

	/**
	 * 获取实例
	 */
	public static ThreadPoolManager getInstance() {
		if (pool == null)
			pool = new ThreadPoolManager();
		return pool;
	}

	/**
	 * 构造池，使用默认池的大小
	 */
	private ThreadPoolManager() {
		this(DEFAULT_POOL_SIZE);
	}

	/**
	 * 构造池，使用指定池的大小
	 * 
	 * @param poolSize
	 *            线程池成员的数量
	 */
	private ThreadPoolManager(int poolSize) {
		// Only negative sizes fall back to the default; a size of 0 is kept, which starts no
		// workers.
		if (poolSize < 0)
			this.poolSize = DEFAULT_POOL_SIZE;
		else
			this.poolSize = poolSize;
		idleThread = new ConcurrentLinkedQueue<WorkThread>();
		taskQueue = new Vector<Task>();
		startup();
	}

	/**
	 * 在使用前必须启动，并且只启动一次
	 */
	private void startup() {
		synchronized (taskQueue) {
			for (int i = 0; i < poolSize; i++) {
				WorkThread workThread = new WorkThread(this, "Thread " + i,
						taskQueue);
				idleThread.add(workThread);
				workThread.start();
			}
		}
	}

	/**
	 * 关闭所有工作线程
	 */
	public void shutDown() {
		synchronized (taskQueue) {
			for (Iterator<WorkThread> itr = idleThread.iterator(); itr.hasNext();) {
				itr.next().shutDown();
			}
			// Workers blocked in wait() only recheck their shutDown flag once woken, so all of
			// them are notified after the flags are set.
			taskQueue.notifyAll();
		}
	}

	/**
	 * 销毁此线程池
	 */
	public void destroy() {
		// Checks every ten seconds until the workers have emptied the queue, so destroy blocks its
		// caller until then.
		while (!taskQueue.isEmpty()) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		synchronized (idleThread) {
			for (Iterator<WorkThread> itr = idleThread.iterator(); itr.hasNext();) {
				itr.next().shutDown();
			}
		}
		synchronized (taskQueue) {
			taskQueue.clear();
			taskQueue.notifyAll();
		}
		// Dropping the instance makes the next getInstance build and start a fresh pool.
		pool = null;
	}

	/**
	 * 加入一个新任务
	 * 
	 * @param newTask
	 *            新任务
	 */
	public void addTask(Task newTask, Handler handler) {
		synchronized (taskQueue) {
			newTask.setHandler(handler);
			taskQueue.add(newTask);
			// A single notify is enough here, because one new task needs only one worker.
			taskQueue.notify();
		}
	}

	public Vector<Task> getTaskQueue() {
		return taskQueue;
	}

	public void clearTaskQueue() {
		synchronized (taskQueue) {
			taskQueue.clear();
		}
	}
	public void pauseAllThread(){
		this.clearTaskQueue();
		// Interrupting a worker that is waiting or sleeping only throws an InterruptedException,
		// which that worker catches before it goes on looping.
		for (WorkThread workThread : idleThread) {
			workThread.interrupt();
		}
	}
}
