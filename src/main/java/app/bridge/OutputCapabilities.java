/*
 * Has no fields; DEFAULT is one shared instance made when the class loads.
 */
package app.bridge;

// What the audio output can do; DEFAULT is the one every Settings starts with.
public final class OutputCapabilities{

	public static final OutputCapabilities DEFAULT = new OutputCapabilities();

}// << class
