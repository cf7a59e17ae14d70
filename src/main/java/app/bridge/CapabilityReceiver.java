/*
 * Records the last device given to onRoutedDevice; routedDevice stays null until the first call.
 */
package app.bridge;

import android.media.AudioDeviceInfo;

// Keeps the device that the track was last routed to.
public class CapabilityReceiver{

	public AudioDeviceInfo routedDevice;

	public void onRoutedDevice(AudioDeviceInfo device){ this.routedDevice = device; }

}// << class
