// Stand-in for the media library's audio track configuration: the values a track is built with.
package audio;

public final class AudioTrackConfig {

	public final int sampleRate, channelConfig, encoding, bufferSize;
	public final boolean tunneling, offload;

	public AudioTrackConfig(int sampleRate, int channelConfig, int encoding, int bufferSize, boolean tunneling, boolean offload) {
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.encoding = encoding;
		this.bufferSize = bufferSize;
		this.tunneling = tunneling;
		this.offload = offload;
	}
}
