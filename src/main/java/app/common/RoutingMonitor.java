/*
 * Subscribes a RoutingObserverHandle to one AudioTrack's routing changes when it is built, and
 * unsubscribes it in release(). The handle is built with this monitor, so it can reach receiver.
 * track and receiver are fixed for the monitor's whole life.
 */
package app.common;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import app.bridge.CapabilityReceiver;
import app.bridge.RoutingObserverHandle;

// Passes the routing changes of one track to the receiver until release().
public final class RoutingMonitor{

	public final AudioTrack track;
	public final CapabilityReceiver receiver;
	public RoutingObserverHandle routingListener;

	/**
	 * The listener runs on the calling thread's looper, so build this on a looper thread.
	 */
	public RoutingMonitor(AudioTrack track, CapabilityReceiver receiver){

		this.track           = track;
		this.receiver        = receiver;
		this.routingListener = new RoutingObserverHandle(this);
		track.addOnRoutingChangedListener(routingListener, new Handler(Looper.myLooper()));

	}// << Constructor

	public void release(){

		track.removeOnRoutingChangedListener(routingListener);
		// Cleared after removal, so the monitor keeps no reference to the handle it removed.
		routingListener = null;

	}// << method

}// << class
