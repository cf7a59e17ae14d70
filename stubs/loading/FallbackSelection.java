// Stand-in for the media library's fallback choice: which type to exclude, and for how long.
package loading;

public final class FallbackSelection {

	public final long exclusionDurationMs;
	public final int type;

	public FallbackSelection(long exclusionDurationMs, int type) {
		this.exclusionDurationMs = exclusionDurationMs;
		this.type = type;
	}
}
