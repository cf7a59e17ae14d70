// Stand-in for the media library's AudioTrack.Builder helpers.
package audio;

import android.media.AudioTrack;

public final class AudioTrackBuilders {

	private AudioTrackBuilders() {}

	public static AudioTrack.Builder create() { return new AudioTrack.Builder(); }

	/** Sets stream mode, as a track built without the builder has. */
	public static AudioTrack.Builder configure(AudioTrack.Builder builder) { return builder.setTransferMode(AudioTrack.MODE_STREAM); }
}
