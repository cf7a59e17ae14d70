package app.bridge;

// Holds a reference to the audio player.
public final class SessionRef{

	/**
	 * Set once at construction.
	 */
	public final AudioPlayerCore owner;

	public SessionRef(AudioPlayerCore owner){
		this.owner = owner;
	}

}// << class
