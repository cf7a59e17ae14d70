/*
 * A holder of seven int sizing fields, each 0 until set.
 */
package app.bridge;

// Buffer sizing values; durations in microseconds.
public final class BufferSizes{

	public int minDurationUs, maxDurationUs, durationMultiplier, steadyDurationUs, longDurationUs, lowMultiplier, highMultiplier;

}// << class
