// Stand-in for the media library's selection of one track.
package selection;

public final class FixedSelection extends BaseSelection {

	public FixedSelection(int track, int type, Object group) { super(group, new int[] {track}, type); }
}
