package app.bridge;

import app.media.PeriodSource;

// A source together with its start and end times.
public final class TimedItem{

	public final PeriodSource source;
	public final long startUs;
	public final long endUs;

	public TimedItem(PeriodSource source, long startUs, long endUs){
		this.source=source;
		this.startUs= startUs;
		this.endUs= endUs;

	}// <<

	/**
	 * The only mutable field; source and times are fixed at construction.
	 */
	public long position;
}// <<class
