// Stand-in for the media library's track selection factory type.
package selection;

public interface SelectionFactory {
}
