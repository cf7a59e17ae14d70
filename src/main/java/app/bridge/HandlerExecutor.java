package app.bridge;

import android.os.Handler;

import java.util.concurrent.Executor;

import app.exec.SerialTaskQueue;

/**
 * Executor that posts to a Handler (kinds 0 and 1) or enqueues on a task queue (any other kind).
 */
public final class HandlerExecutor implements Executor {

	/**
	 * Kinds 0 and 1 behave alike. The channel must be a Handler for those kinds and a
	 * SerialTaskQueue otherwise, or execute throws ClassCastException.
	 */
	public final int    kind;

	public final Object channel;

	public HandlerExecutor(int kind, Object channel) {

		this.kind    = kind;
		this.channel =channel;

	}//<< Constructor

	@Override
	public final void execute(Runnable command) {

		switch (this.kind){

			case 0:

				((Handler)channel).post(command);

			break;
			case 1:

				((Handler)channel).post(command);

			break;
			default:

				((SerialTaskQueue)channel) .enqueue(command);

		}//<< SW

	}//<< method
}//
