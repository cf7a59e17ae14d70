/*
 * Bundles a player's Context with shared defaults. The capability set, buffer sizes and playback
 * helper come from static constants, so every instance refers to the same objects. The mutable
 * fields start null or false.
 */
package app.bridge;

import android.content.Context;

import app.common.RoutingMonitor;
import app.pigeon.MediaPlaybackHelper;

public final class Settings{

	public final Context appContext;
	public final OutputCapabilities capabilities;
	public final BufferSizes config;// Defaults to Defaults.config

	public final MediaPlaybackHelper playbackHelper;

	public SupportProvider supportProvider;
	public RoutingMonitor routingMonitor;
	public boolean paused, enabled, released;

	public Settings(Context context){

		this.appContext       =    context;
		this.capabilities = OutputCapabilities.DEFAULT;
		this.config   = Defaults.config;
		this.playbackHelper = Constants.playbackHelper;

	}// <<Constructor

}// <<Class
