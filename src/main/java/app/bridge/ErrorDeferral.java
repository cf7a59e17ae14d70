package app.bridge;

import android.os.SystemClock;

public final class ErrorDeferral{
	// Defers an error instead of throwing it at once. The first error is kept; once no
	// audio track release is pending, a 200ms deadline starts. Errors reported after the
	// deadline cause the first error to be thrown, with the current one attached as
	// suppressed, and the state is reset.


	public long deadlineMs = -9223372036854775807L;
	/**
	 * This value marks an unset time; every comparison below tests for it.
	 */
	public long nextCheckMs = -9223372036854775807L;

	public Exception pendingError;// First error captured during the deferral window

	public void handleError(Exception e){
		long currentTimeMs=SystemClock.elapsedRealtime();

		// Capture the first error that occurs.
		if(this.pendingError==null){
			this.pendingError= e;
		}

		// Begin a 200ms deferral window if not already started and no release is pending.
		if(this.deadlineMs==-9223372036854775807L){
			// While a release is pending no deadline starts, so errors keep being deferred.
			boolean releasing;
			synchronized (AudioPlayerCore.releaseLock) {
				releasing = AudioPlayerCore.pendingReleaseCount > 0;
			}
			if (!releasing) {
				this.deadlineMs   =currentTimeMs +200;
			}
		}

		// After the deferral window expires, throw the captured error.
		if(this.deadlineMs!=-9223372036854775807L&&currentTimeMs>=this.deadlineMs){
			// Adding an exception to itself as suppressed throws IllegalArgumentException, hence
			// the check. Example: the first error at 1000 ms sets the deadline to 1200; an error
			// at 1150 is not kept; an error at 1210 throws the first with the 1210 one attached.
			if(this.pendingError!=e){
				// Attach the current error as suppressed.
				this.pendingError.addSuppressed(e);
			}
			// Throw captured error and reset all state for next error lifecycle.
			var toThrow=this.pendingError;
			this.pendingError= null;
			this.deadlineMs= -9223372036854775807L;
			this.nextCheckMs= -9223372036854775807L;
			throw ErrorDeferral.<RuntimeException>rethrow(toThrow);

		}

		// Next retry time, 50ms ahead.
		this.nextCheckMs=currentTimeMs+50;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
		// The cast is erased, so the checked exception passes through unchanged and the caller's
		// throw never runs.
		throw (T) error;
	}
}
