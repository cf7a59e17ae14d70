// Stand-in for the media library's DRM session type.
package drm;

public interface Session {
}
