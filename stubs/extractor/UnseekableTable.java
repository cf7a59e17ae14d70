// Stand-in for the media library's seek table of a stream that can't be sought, with its duration.
package extractor;

public final class UnseekableTable implements SeekTable {

	public final long durationUs;

	public UnseekableTable(long durationUs) { this.durationUs = durationUs; }
}
