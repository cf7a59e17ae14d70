// Stand-in for the media library's track format, with the members read here.
package media;

public final class TrackFormat {

	public final String sampleMimeType;
	/** Null when the track is not protected. */
	public final Object drmInitData;

	public TrackFormat(String sampleMimeType, Object drmInitData) {
		this.sampleMimeType = sampleMimeType;
		this.drmInitData = drmInitData;
	}
}
