package app.bridge;

// Holds a reference to the audio player.
public final class CodecOwner{

	/**
	 * Set once at construction.
	 */
	public final AudioPlayerCore player;

	public CodecOwner(AudioPlayerCore player) { this.player = player; }

}
