// Stand-in for the media library's DRM event dispatcher type.
package drm;

public class EventDispatcher {
}
