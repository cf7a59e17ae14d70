// Stand-in for the media library's offload helper (API 29 and up).
package audio;

import android.media.AudioTrack;

public final class OffloadHelper {

	private OffloadHelper() {}

	public static void setOffload(AudioTrack.Builder builder, boolean offload) { builder.setOffloadedPlayback(offload); }
}
