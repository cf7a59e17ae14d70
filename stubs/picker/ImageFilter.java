// Stand-in for the photo picker's filter of images only.
package picker;

public final class ImageFilter implements MediaFilter {
}
