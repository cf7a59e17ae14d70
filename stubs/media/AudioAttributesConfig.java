// Stand-in for the media library's audio attributes: its values, and the platform attributes built from them.
package media;

import android.media.AudioAttributes;

public final class AudioAttributesConfig {

	public final int contentType, flags, usage;

	public AudioAttributesConfig(int contentType, int flags, int usage) {
		this.contentType = contentType;
		this.flags = flags;
		this.usage = usage;
	}

	public PlatformAttributes getPlatformAttributes() {
		return new PlatformAttributes(new AudioAttributes.Builder().setContentType(contentType).setFlags(flags).setUsage(usage).build());
	}

	public static final class PlatformAttributes {

		public final AudioAttributes audioAttributes;

		PlatformAttributes(AudioAttributes audioAttributes) { this.audioAttributes = audioAttributes; }
	}
}
