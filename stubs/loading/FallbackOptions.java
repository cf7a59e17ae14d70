// Stand-in for the media library's fallback options: the locations (type 1) and tracks (type 2) there are, and how many are excluded.
package loading;

public final class FallbackOptions {

	public final int locations, excludedLocations, tracks, excludedTracks;

	public FallbackOptions(int locations, int excludedLocations, int tracks, int excludedTracks) {
		this.locations = locations;
		this.excludedLocations = excludedLocations;
		this.tracks = tracks;
		this.excludedTracks = excludedTracks;
	}

	/** A fallback is there while more than one of its kind is left, the failing one and another. */
	public boolean isAvailable(int type) {
		switch (type) {
			case 1: return locations - excludedLocations > 1;
			case 2: return tracks - excludedTracks > 1;
			default: return false;
		}
	}
}
