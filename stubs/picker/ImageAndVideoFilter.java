// Stand-in for the photo picker's filter of images and videos.
package picker;

public final class ImageAndVideoFilter implements MediaFilter {
}
