package app.bridge;

import android.media.AudioRouting;

import app.common.RoutingMonitor;

public final class RoutingObserverHandle implements AudioRouting.OnRoutingChangedListener {

	public final RoutingMonitor owner;

	public RoutingObserverHandle(RoutingMonitor owner) { this.owner = owner; }

	// Passes the routed device on while a routing listener is registered.
	@Override public final void onRoutingChanged(AudioRouting    audioRouting) {
		// getRoutedDevice can return null, and such changes are dropped. Forwarding stops once
		// routingListener is cleared.
		if (owner.routingListener != null && audioRouting.getRoutedDevice() != null) owner.receiver.onRoutedDevice(audioRouting.getRoutedDevice());
	}

}// << class
