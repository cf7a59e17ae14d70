package app.bridge;

import android.media.AudioRouting;

import app.common.RoutingMonitor;

public final class RoutingObserverHandle implements AudioRouting.OnRoutingChangedListener {

	public final RoutingMonitor owner;

	public RoutingObserverHandle(RoutingMonitor owner) { this.owner = owner; }

	// Passes the routed device on while a routing listener is registered.
	@Override public final void onRoutingChanged(AudioRouting    audioRouting) {
		RoutingMonitor principal = owner;
		// getRoutedDevice can return null, and such changes are dropped. Forwarding stops once
		// routingListener is cleared.
		if ((AudioRouting.OnRoutingChangedListener) principal.routingListener != null && audioRouting.getRoutedDevice() != null) ((CapabilityReceiver) principal.receiver).onRoutedDevice(audioRouting.getRoutedDevice());
	}

}// << class
