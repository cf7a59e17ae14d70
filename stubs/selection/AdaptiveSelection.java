// Stand-in for the media library's selection that adapts among several tracks of a group.
package selection;

import collect.ArrayFixedList;
import collect.FixedList;
import loading.BandwidthEstimator;

public final class AdaptiveSelection extends BaseSelection {

	public final BandwidthEstimator bandwidthEstimator;
	public final int minDurationForQualityIncreaseMs;
	public final long maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs;
	public final FixedList checkpoints;

	public AdaptiveSelection(Object group, int[] tracks, int type, BandwidthEstimator bandwidthEstimator, int minDurationForQualityIncreaseMs,
			long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, FixedList checkpoints) {
		super(group, tracks, type);
		this.bandwidthEstimator = bandwidthEstimator;
		this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
		this.maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs;
		this.minDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs;
		this.checkpoints = checkpoints;
	}

	/**
	 * One FixedList a definition, at the definition's index: the tracks that an adaptive selection
	 * steps through, in order, for a definition of several tracks, and an empty list for any other.
	 */
	public static ArrayFixedList buildCheckpoints(SelectionDefinition[] definitions) {
		FixedList[] checkpoints = new FixedList[definitions.length];
		for (int i = 0; i < definitions.length; i++) {
			SelectionDefinition definition = definitions[i];
			Integer[] steps = new Integer[definition != null && definition.tracks.length > 1 ? definition.tracks.length : 0];
			for (int j = 0; j < steps.length; j++) steps[j] = definition.tracks[j];
			checkpoints[i] = new ArrayFixedList<>(steps);
		}
		return new ArrayFixedList<>(checkpoints);
	}
}
