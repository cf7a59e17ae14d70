/*
 * Builds one shared BufferSizes instance when the interface initializes. The fields hold durations
 * in microseconds, so 250_000 is 250 ms and 50_000_000 is 50 s.
 */
package app.bridge;

// Default buffer sizing values.
public interface Defaults{

	BufferSizes config = createDefaults();

	static BufferSizes createDefaults(){

		BufferSizes sizes = new BufferSizes();

		sizes.minDurationUs= 250_000;
		sizes.maxDurationUs= 750_000;
		sizes.durationMultiplier=   4;
		sizes.steadyDurationUs= 250_000;
		sizes.longDurationUs=50_000_000;
		sizes.lowMultiplier= 2;
		sizes.highMultiplier= 4;

		return sizes;

	}

}
