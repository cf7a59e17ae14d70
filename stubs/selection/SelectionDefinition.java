// Stand-in for the media library's track selection definition: a group, the chosen tracks in it, and the selection type.
package selection;

public final class SelectionDefinition {

	public final Object group;
	public final int[] tracks;
	public final int type;

	public SelectionDefinition(Object group, int[] tracks, int type) {
		this.group = group;
		this.tracks = tracks;
		this.type = type;
	}
}
