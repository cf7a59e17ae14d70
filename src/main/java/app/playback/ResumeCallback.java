/*
 * A single void method, so a lambda can implement it.
 */
package app.playback;

// Handed in by the playing renderer: told when its track wants more data.
public interface ResumeCallback{

	void onDataNeeded();

}
