package app.bridge;

import android.content.Context;

import app.common.RoutingMonitor;
import app.pigeon.MediaPlaybackHelper;

public final class Settings{

	public final Context appContext;
	public final OutputCapabilities provider;
	/**
	 * This is the shared Defaults.config instance, not a copy, so changing its fields affects
	 * every Settings.
	 */
	public final BufferSizes config;// Defaults to Defaults.config

	public final MediaPlaybackHelper defaultValues;

	public SupportProvider state;
	public RoutingMonitor callback;
	/**
	 * All three start false.
	 */
	public boolean paused, enabled, released;

	public Settings(Context context){

		this.appContext       =    context;
		this.provider     = OutputCapabilities.DEFAULT;
		this.config   = Defaults.config;
		this.defaultValues  = Constants.playbackHelper;

	}// <<Constructor

}// <<Class
