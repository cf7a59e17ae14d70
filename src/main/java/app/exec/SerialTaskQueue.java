/*
 * Wraps a single-thread executor, so enqueued tasks never overlap.
 */
package app.exec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs its tasks one after another, in the order given, on a worker thread of its own.
public final class SerialTaskQueue{

	private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "SerialTaskQueue");
		// A daemon thread, so an idle worker does not keep the JVM running.
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Returns at once; a task that throws does not stop the tasks queued after it.
	 */
	public void enqueue(Runnable task){ worker.execute(task); }

}// << class
