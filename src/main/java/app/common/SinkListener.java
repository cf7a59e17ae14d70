package app.common;

import audio.AudioTrackConfig;

// Hears about the player's track; implemented by the caller.
public abstract class SinkListener{

	/**
	 * The renderer this listener belongs to; StreamCallback reads it as a RendererHost.
	 */
	public Object renderer;

	/**
	 * Called on the main looper once the track built with config is released: status 0, or 1 when
	 * the release threw.
	 */
	public abstract void onTrackReleased(AudioTrackConfig config, int status);

}// << class
