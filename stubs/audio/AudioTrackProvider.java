// Stand-in for the media library's audio track provider type.
package audio;

public interface AudioTrackProvider {
}
