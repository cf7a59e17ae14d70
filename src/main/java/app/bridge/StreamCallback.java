/*
 * Relays AudioTrack stream events for a player's current track. Each callback first drops events
 * from any other track, for example a track that has since been replaced.
 */
package app.bridge;

import android.media.AudioTrack;

import app.common.SinkListener;
import app.playback.ResumeCallback;

// Stream events for the player's current audio track.
public final class StreamCallback extends AudioTrack.StreamEventCallback {

    public final StreamHolder owner;

    public StreamCallback(StreamHolder holder){ super(); owner = holder; }

    // Notifies the renderer's callback, if any, while the player is active.
    @Override public final void onDataRequest(AudioTrack track, int sizeInFrames) {

        // Events can arrive from a track that is no longer the player's current one; those are
        // ignored.
        if(!track.equals(owner.player.audioTrack))return;

        AudioPlayerCore player = owner.player;
        SinkListener eventListener = player.listener;
        if  (eventListener!= null && player.active) {
            // This cast assumes the listener's renderer is a RendererHost.
            ResumeCallback resumeCallback = ((RendererHost) eventListener.renderer).resumeCallback;
            if (resumeCallback != null) {
                resumeCallback.onDataNeeded();
            }
        }

    }//<<

    /**
     * This only raises a flag on the player.
     */
    @Override public final void onPresentationEnded(AudioTrack track) { if (!track.equals(owner.player.audioTrack))return; owner.player.presentationEnded = true; }

    /**
     * A teardown is handled the same way as a data request, by asking the renderer's resume
     * callback for more data.
     */
    @Override public final void onTearDown(AudioTrack track) {

        if(!track.equals(owner.player.audioTrack))return;

        AudioPlayerCore player = owner.player;
        SinkListener eventListener = player.listener;
        if  (eventListener!= null && player.active) {
            ResumeCallback resumeCallback = ((RendererHost) eventListener.renderer).resumeCallback;
            if (resumeCallback != null) {
                resumeCallback.onDataNeeded();
            }
        }

    }

}
