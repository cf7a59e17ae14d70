// Stand-in for the media library's load error info: the error, and how many loads have failed so far.
package util;

import java.io.IOException;

public final class LoadErrorInfo {

	public final IOException exception;
	public final int errorCount;

	public LoadErrorInfo(IOException exception, int errorCount) {
		this.exception = exception;
		this.errorCount = errorCount;
	}
}
