// Stand-in for the media library's data source error, with its reason code.
package datasource;

import java.io.IOException;

public class SourceException extends IOException {

	public final int reason;

	public SourceException(int reason) { this.reason = reason; }
}
