/*
 * Runs the bridge end to end under Robolectric with no real Dart code. WebView callbacks are fired
 * by hand, so that what they post reaches the Dart side through the registrar's codec. An audio
 * track is then opened and released, and the test waits on the shared release counter before it
 * lets the main looper deliver the release status. Each step is printed, so the printed order
 * shows which thread or looper handled it.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.os.Looper;
import android.webkit.WebView;

import app.bridge.AudioPlayerCore;
import app.bridge.Settings;
import app.common.SinkListener;
import app.pigeon.CompatWebViewClientProxy;
import app.pigeon.DefaultProxyRegistrar;
import app.pigeon.WebViewClientApi;
import app.pigeon.WebViewClientProxy;
import audio.AudioTrackConfig;
import java.nio.ByteBuffer;
import java.util.List;
import media.AudioAttributesConfig;
import messaging.BinaryMessenger;
import messaging.MessageCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the hosts: Robolectric is Android, and a BinaryMessenger is the Dart side. Run with
 * mvn -B -Pexample test.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/** The Dart side: prints each channel and its decoded arguments, and answers with an empty list. */
	static final class DartSide implements BinaryMessenger {
		/**
		 * Left null until run() copies in the registrar's codec, because the registrar is built
		 * from this messenger first, so send must not run before that assignment.
		 */
		MessageCodec codec;

		/**
		 * Answers synchronously, so reply runs on the thread that called send before send returns;
		 * the reply is always an encoded empty list, whatever the channel.
		 */
		@Override public void send(String channel, ByteBuffer message, BinaryReply reply) {
			System.out.println("Dart side got " + channel + " " + codec.decodeMessage(message));
			reply.reply(codec.encodeMessage(List.of()));
		}
	}

	/**
	 * Fires the WebView events first and the audio release after them; the wait loop below keeps
	 * the test from ending before the background release has run.
	 */
	@Test
	public void run() throws Exception {
		DartSide dart = new DartSide();
		DefaultProxyRegistrar registrar = new DefaultProxyRegistrar(dart);
		// Has to follow the registrar's construction, because the codec comes from the registrar,
		// which takes dart as its messenger.
		dart.codec = registrar.getCodec();
		WebViewClientApi api = new WebViewClientApi(registrar);

		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		WebViewClientProxy client = new WebViewClientProxy(api);
		webView.setWebViewClient(client);
		// Called directly instead of through a page load, so each callback runs once here on the
		// test thread.
		client.onPageStarted(webView, "https://example.test/", null);
		client.onPageFinished(webView, "https://example.test/");
		client.onScaleChanged(webView, 1f, 1.5f);
		CompatWebViewClientProxy compat = new CompatWebViewClientProxy(api);
		webView.setWebViewClient(compat);
		compat.onReceivedError(webView, -2, "host lookup failed", "https://missing.test/");
		compat.doUpdateVisitedHistory(webView, "https://example.test/next", false);
		System.out.println("Main looper runs what the WebView events posted:");
		// idle() runs every runnable posted to the main looper so far, so the Dart side's prints
		// for the events above appear here.
		shadowOf(Looper.getMainLooper()).idle();

		AudioPlayerCore player = new AudioPlayerCore(new Settings(RuntimeEnvironment.getApplication()));
		// Must be set before release(), because release() passes the listener field as it stands
		// at that moment.
		player.listener = new SinkListener() {
			@Override public void onTrackReleased(AudioTrackConfig config, int status) {
				System.out.println("Track of " + config.sampleRate + " Hz released, status " + status);
			}
		};
		player.open(new AudioTrackConfig(48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 16384, false, false),
				new AudioAttributesConfig(AudioAttributes.CONTENT_TYPE_MUSIC, 0, AudioAttributes.USAGE_MEDIA), 0);
		System.out.println("Opened a track: " + player.audioTrack.getSampleRate() + " Hz, " + player.audioTrack.getChannelCount() + " channels");
		player.release();
		// Polls until no release is pending; the count is read under releaseLock because release()
		// changes it under that lock.
		while(true) {
			synchronized(AudioPlayerCore.releaseLock) { if(AudioPlayerCore.pendingReleaseCount == 0) break; }
			// Sleeps outside the synchronized block, so the lock is free while the release runs.
			Thread.sleep(10);
		}
		// Comes after the wait, so the status that the release posted to the main looper is
		// already queued and onTrackReleased prints before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
