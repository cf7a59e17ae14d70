// Stand-in for the media library's error for a load that must not be retried.
package loading;

import java.io.IOException;

public class UnretriableException extends IOException {
}
