// Stand-in for the media library's error for an HTTP response code that is not a success.
package datasource;

import java.io.IOException;

public class ResponseCodeException extends IOException {

	public final int responseCode;

	public ResponseCodeException(int responseCode) { this.responseCode = responseCode; }
}
