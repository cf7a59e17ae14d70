// Stand-in for the media library's track selection type.
package selection;

public interface Selection {
}
