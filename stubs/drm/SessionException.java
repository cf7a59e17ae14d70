// Stand-in for the media library's DRM session error, with its error code.
package drm;

public class SessionException extends Exception {

	public final int errorCode;

	public SessionException(Throwable cause, int errorCode) {
		super(cause);
		this.errorCode = errorCode;
	}
}
