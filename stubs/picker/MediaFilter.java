// Stand-in for the photo picker's media type filter.
package picker;

public interface MediaFilter {
}
