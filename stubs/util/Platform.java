// Stand-in for the media library's platform helpers.
package util;

import android.media.AudioFormat;
import android.os.Build;

public final class Platform {

	private Platform() {}

	public static final int sdkInt = Build.VERSION.SDK_INT;

	public static AudioFormat audioFormat(int sampleRate, int channelConfig, int encoding) {
		return new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelConfig).setEncoding(encoding).build();
	}
}
