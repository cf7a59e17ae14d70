/*
 * Carries one release status to a listener as a Runnable, so it can be posted to a Handler and run
 * on that handler's thread.
 */
package app.bridge;

import app.common.SinkListener;
import audio.AudioTrackConfig;

// Tells the listener that the track built with config was released, with status 0, or 1 on failure.
public final class ReleaseNotifier implements Runnable{

	public final SinkListener listener;
	public final AudioTrackConfig config;
	public final int status;

	public ReleaseNotifier(SinkListener listener, AudioTrackConfig config, int status){

		this.listener = listener;
		this.config   = config;
		this.status   = status;

	}// << Constructor

	/**
	 * Calls the listener on whichever thread runs this, and listener must not be null.
	 */
	@Override public final void run(){ listener.onTrackReleased(config, status); }

}// << class
