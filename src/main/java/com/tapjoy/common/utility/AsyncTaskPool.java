/*
 * Runs AsyncTasks with a cap on how many run at once. Both methods are synchronized on the pool,
 * so the running list, the waiting list and the parallel waitingParams list change together. A
 * task must call removeAndExecuteNext when it finishes; otherwise its slot is never freed and
 * queued tasks never start.
 */
package com.tapjoy.common.utility;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs at most maxRunning tasks at once. Further tasks wait in order until a running task reports
 * itself done with removeAndExecuteNext.
 */
public class AsyncTaskPool {

	private int maxRunning;

	private ArrayList<AsyncTask<Object, ?, ?>> running = new ArrayList<AsyncTask<Object, ?, ?>>();

	private ArrayList<AsyncTask<Object, ?, ?>> waiting = new ArrayList<AsyncTask<Object, ?, ?>>();

	/**
	 * Index-aligned with waiting: entry i holds the parameters for waiting task i, so both lists
	 * are always added to and removed from at the same position.
	 */
	private ArrayList<Object[]> waitingParams = new ArrayList<Object[]>();

	public AsyncTaskPool(int maxRunning) {
		this.maxRunning = maxRunning;
	}

	/**
	 * Starts the task now if fewer than maxRunning run, else queues it with its parameters.
	 */
	public synchronized void addTask(AsyncTask<Object, ?, ?> task, Object... params) throws RejectedExecutionException {
		if (running.size() < maxRunning) {
			running.add(task);
			task.execute(params);
		} else {
			waiting.add(task);
			waitingParams.add(params);
		}
	}

	/**
	 * Called by a task when it is done: it leaves the pool and the oldest waiting task starts.
	 */
	public synchronized void removeAndExecuteNext(AsyncTask<Object, ?, ?> task) {
		running.remove(task);
		if (!waiting.isEmpty() && running.size() < maxRunning) {
			// Goes back through addTask so the size check runs again. For example, with maxRunning
			// 2 and three tasks queued, each finished task starts exactly one more, oldest first.
			addTask(waiting.remove(0), waitingParams.remove(0));
		}
	}
}
