// Stand-in for the photo picker's filter of videos only.
package picker;

public final class VideoFilter implements MediaFilter {
}
