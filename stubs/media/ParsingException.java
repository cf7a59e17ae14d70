// Stand-in for the media library's error for malformed media.
package media;

import java.io.IOException;

public class ParsingException extends IOException {
}
