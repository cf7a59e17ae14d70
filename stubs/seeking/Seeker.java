// Stand-in for the media library's seeker type.
package seeking;

import extractor.InputReader;
import extractor.SeekTable;

public interface Seeker {

	long read(InputReader input);

	SeekTable createSeekTable();

	void startSeek(long timeUs);
}
