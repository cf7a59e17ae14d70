/*
 * Holds one mutable ResumeCallback, which is null until something assigns it.
 */
package app.bridge;

import app.playback.ResumeCallback;

// The renderer behind a SinkListener; resumeCallback is asked for data when the track wants it.
public class RendererHost{

	public ResumeCallback resumeCallback;

}// << class
