/*
 * Holds the one current AudioTrack of a player. open() builds it through settings.playbackHelper
 * and, for an offload config, attaches a stream event callback. release() hands the track, its
 * config, the listener and a main-looper Handler to one release thread that all players share,
 * then forgets the track. The static counter and executor are touched only under releaseLock, so a
 * caller can wait for pendingReleaseCount to reach 0.
 */
package app.bridge;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.SinkListener;
import audio.AudioTrackConfig;
import media.AudioAttributesConfig;

// Plays through one AudioTrack at a time; a released track is flushed and released off the main thread.
public final class AudioPlayerCore{

	/**
	 * Guards pendingReleaseCount and releaseExecutor, which all players share. The executor is made
	 * for the first pending release and shut down by the last (ChannelTask case 0).
	 */
	public static final Object releaseLock = new Object();
	/**
	 * The number of releases submitted through release(); it is raised only under releaseLock.
	 */
	public static int pendingReleaseCount;
	/**
	 * Null until the first release. Being single-threaded, it runs releases from every player in
	 * the order they were submitted.
	 */
	public static ExecutorService releaseExecutor;

	public final Settings settings;

	/**
	 * Null before open() and after release().
	 */
	public AudioTrack audioTrack;
	public AudioTrackConfig config;// The config audioTrack was built with
	public SinkListener listener;
	public boolean active, presentationEnded;

	public AudioPlayerCore(Settings settings){ this.settings = settings; }

	/**
	 * An offloaded track also gets the stream callback, run on the calling thread's looper.
	 */
	public void open(AudioTrackConfig config, AudioAttributesConfig attributes, int sessionId){

		// Stored before the track is built, so the config that release() passes on is the one this
		// track came from.
		this.config     = config;
		this.audioTrack = settings.playbackHelper.createAudioTrack(config, attributes, sessionId);

		if(config.offload){
			StreamHolder holder = new StreamHolder(this);
			audioTrack.registerStreamEventCallback(new HandlerExecutor(0, holder.handler), holder.callback);
		}

	}// << method

	// Hands the track to the release executor; the listener hears the status on the main looper.
	public void release(){

		// A second release(), or one before open(), returns here and leaves the counter untouched.
		if(audioTrack == null) return;

		synchronized(releaseLock){
			pendingReleaseCount++;
			if(releaseExecutor == null) releaseExecutor = Executors.newSingleThreadExecutor();
			// The main-looper Handler is made here, so the status reaches the listener on the main
			// looper whatever thread calls release().
			releaseExecutor.submit(new ChannelTask(audioTrack, listener, new Handler(Looper.getMainLooper()), config, 0));
		}
		// Cleared outside the lock; the submitted task keeps its own reference to the track.
		audioTrack = null;

	}// << method

}// << class
