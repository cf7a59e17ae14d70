// Stand-in for the media library's error for a source that will not load on a retry.
package datasource;

import java.io.IOException;

public class PermanentSourceException extends IOException {
}
