// Stand-in for the media library's reference to a pre-acquired DRM session; empty holds none.
package drm;

public interface SessionReference {

	SessionReference empty = new SessionReference() {};
}
