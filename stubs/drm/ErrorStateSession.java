// Stand-in for the media library's DRM session that failed: it holds the error.
package drm;

public final class ErrorStateSession implements Session {

	public final SessionException error;

	public ErrorStateSession(SessionException error) { this.error = error; }
}
