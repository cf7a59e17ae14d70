/*
 * Shares one MediaPlaybackHelper that is created when the interface initializes.
 */
package app.bridge;

import app.pigeon.MediaPlaybackHelper;

public interface Constants{

	MediaPlaybackHelper playbackHelper=new MediaPlaybackHelper();

}
