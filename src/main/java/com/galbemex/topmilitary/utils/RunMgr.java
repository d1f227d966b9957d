/*
 * Process-wide serial queue whose state is guarded by synchronized methods. push, didComplete and
 * setStop each end in runNext.
 */
package com.galbemex.topmilitary.utils;

import java.util.LinkedList;

/**
 * 后台任务队列: 任务按顺序一个一个在后台线程运行, 任务结束时调用 didComplete 开始下一个.
 * 界面进入后台时 setStop(true), 排队的任务等到 setStop(false) 或者前台界面 push 新任务时再继续.
 */
public class RunMgr {

	private static RunMgr mInstance;
	private final LinkedList<Runnable> mQueue = new LinkedList<Runnable>();
	private Runnable mRunning;
	private boolean mStop;

	private RunMgr() {
	}

	public static synchronized RunMgr getInstance() {
		if (mInstance == null) {
			mInstance = new RunMgr();
		}
		return mInstance;
	}

	public synchronized void push(Runnable run) {
		mQueue.add(run);
		// Pushing clears the stop flag, so a new task also restarts work that was waiting in the
		// queue.
		mStop = false;
		runNext();
	}

	public synchronized void didComplete(Runnable run) {
		// A completion reported for any runnable other than the current one leaves mRunning set,
		// so a second task cannot start while one is still running.
		if (mRunning == run) {
			mRunning = null;
		}
		runNext();
	}

	public synchronized void setStop(boolean stop) {
		mStop = stop;
		runNext();
	}

	private void runNext() {
		if (mStop || mRunning != null || mQueue.isEmpty()) {
			return;
		}
		mRunning = mQueue.removeFirst();
		// Each task gets its own thread, and it must call didComplete with itself, or the queue
		// stays blocked behind it.
		new Thread(mRunning, "RunMgr").start();
	}
}
