// Stand-in for the media library's base of track selections: a group, tracks in it, and the selection type.
package selection;

public abstract class BaseSelection implements Selection {

	public final Object group;
	public final int[] tracks;
	public final int type;

	protected BaseSelection(Object group, int[] tracks, int type) {
		this.group = group;
		this.tracks = tracks;
		this.type = type;
	}
}
