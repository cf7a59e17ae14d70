// Stand-in for the media library's DRM session manager type.
package drm;

import android.os.Looper;

import analytics.PlayerIdentity;
import media.TrackFormat;

public interface SessionManager {

	void prepare();

	void setPlayer(Looper looper, PlayerIdentity playerIdentity);

	SessionReference preacquireSession(EventDispatcher eventDispatcher, TrackFormat format);

	Session acquireSession(EventDispatcher eventDispatcher, TrackFormat format);

	int getCryptoType(TrackFormat format);

	void release();
}
