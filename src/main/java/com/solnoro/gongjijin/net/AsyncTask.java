package com.solnoro.gongjijin.net;

import android.os.Handler;
import android.os.Message;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;

import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * <p>
 * AsyncTask enables proper and easy use of the UI thread. This class allows to
 * perform background operations and publish results on the UI thread without
 * having to manipulate threads and/or handlers.
 * <p>
 * 异步链接类, 若task中包含对UI的操作, 回调方法会在主线程(UI)中执行.
 * 
 * 
 * @param <Params>
 *            The type of the parameters sent to the task upon execution.
 * @param <Result>
 *            The type of the result returned.
 */
public abstract class AsyncTask<Params, Result> {

	private static Executor mPool = null;
	private Task mCurrentTask;
	private boolean isCancled;
	private boolean isToastException = true;

	private final Stack<Task> mRunnableStack = new Stack<Task>();

	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			boolean isSuccess = msg.arg1 != -1;
			@SuppressWarnings("unchecked")
			Task task = (Task) msg.obj;

			onPreResult(isSuccess, msg.what);

			if (msg.arg1 == -1) {
				if (task.e != null && isToastException) {
					task.e.makeToast(BaseApplication.mApplication);
				}
			} else {
				onResult(task.what, task.t);
			}
		};
	};

	public AsyncTask() {
		if (mPool == null)
			mPool = Executors.newFixedThreadPool(5); //单例池
	}

	public final void execute() {
		execute(null);
	}

	public final void execute(int what) {
		execute(what, (Params[]) null);
	}
	
	public final void execute(Params... params) {
		execute(0, params);
	}

	public final void execute(int what, Params... params) {
		onPreExecute(what);
		isCancled = false;
		isToastException = true;
		Task task = new Task(null, null, what, params);
		mPool.execute(task); //开启线程
	}

	/**
	 * execute 方法前的准备工作. 需要在主线程(UI)中执行的代码可放到此方法中.
	 */
	protected void onPreExecute(int what) {
	}

	/**
	 * Runs on the UI thread after doInBackground(what, params) returned a
	 * non-null result.<br>
	 * <br>
	 * This method is used to update the UI.
	 * 
	 * @see #onPreResult(boolean, int)
	 * @see #doInBackground(int, Object...)
	 * 
	 * @param result
	 *            The result of the operation computed by
	 *            {@link #doInBackground(int, Object...)}
	 */
	protected void onResult(int what, Result result) {
	}

	/**
	 * 请求成功或失败的处理.
	 * 
	 * @param isSuccess
	 *            请求时候否成功
	 */
	protected void onPreResult(boolean isSuccess, int what) {

	}

	/**
	 * 不要调用此方法
	 */
	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public final String toString() {
		return "CurrentTask:" + (mCurrentTask != null ? mCurrentTask.toString() : "null") + " | Tasks:"
				+ mRunnableStack.toString();
	}

	/**
	 * Override this method to perform a computation on a background thread. The
	 * specified parameters are the parameters passed to
	 * {@link #execute(int, Object...)} by the caller of this task.
	 * 
	 * @param params
	 *            The parameters of the task.
	 * 
	 * @param what
	 * 			  为了区分不同Task的标识
	 * 
	 * @return A result, defined by the subclass of this task.
	 * 
	 * @see #onPreExecute(int)
	 * @see #onResult(int, Object)
	 */
	protected abstract Result doInBackground(int what, Params... params) throws AppException;

	private class Task extends Thread {

		AppException e;
		Result t;
		int what;
		Params[] params;

		public Task(AppException e, Result t, int what, Params... params) {
			this.e = e;
			this.t = t;
			this.what = what;
			this.params = params;
		}

		@Override
		public void run() {
			mRunnableStack.add(this); //往栈中加入对象
			try {
				mCurrentTask = this;
				t = doInBackground(what, params); //异步执行
			} catch (Exception e) {
				this.e = AppException.e(e);
				e.printStackTrace();
			}

			AsyncTask.this.mRunnableStack.remove(this); //将对象从栈中删除
			mCurrentTask = null;

			Message msg = mHandler.obtainMessage();
			msg.obj = this;
			msg.arg1 = t == null ? -1 : what;
			msg.what = what;
			if (!isCancled) {
				msg.sendToTarget(); //发送到主线程
			}

		}

		@Override
		public String toString() {
			return "Task [e=" + (e == null ? "null" : e.getMessage()) + ", t=" + t + ", what=" + what + "]";
		}

	}

}
