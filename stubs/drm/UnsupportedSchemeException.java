// Stand-in for the media library's error for a DRM scheme that is not supported.
package drm;

public class UnsupportedSchemeException extends Exception {
}
