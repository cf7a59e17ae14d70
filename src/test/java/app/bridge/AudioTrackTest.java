/*
 * Robolectric tests of AudioPlayerCore and its helpers, run against a shadowed AudioTrack and
 * main-looper scheduling. Releases run on a static executor and report back through the main
 * looper, so the tests poll the shared pendingReleaseCount under releaseLock and then idle the
 * looper. Timed behavior is driven by advancing the looper's clock rather than by sleeping.
 * Because the counter is static, the @After hook resets it so one test cannot leave the next one
 * waiting.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.common.RoutingMonitor;
import app.common.SinkListener;
import app.exec.SerialTaskQueue;
import audio.AudioTrackConfig;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import media.AudioAttributesConfig;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioTrackTest {
	/**
	 * 44100 Hz stereo 16-bit PCM. The listener below checks by reference that releases report this
	 * very instance.
	 */
	static final AudioTrackConfig CONFIG = new AudioTrackConfig(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 8192, false, false);
	static final AudioAttributesConfig ATTRIBUTES = new AudioAttributesConfig(AudioAttributes.CONTENT_TYPE_MUSIC, 0, AudioAttributes.USAGE_MEDIA);

	final AudioPlayerCore player = new AudioPlayerCore(new Settings(RuntimeEnvironment.getApplication()));
	final List<Integer> statuses = new ArrayList<>();
	/**
	 * Records each release status in order; the assertSame makes a release reported with any other
	 * config fail the test.
	 */
	final SinkListener listener = new SinkListener() {
		@Override public void onTrackReleased(AudioTrackConfig config, int status) { assertSame(CONFIG, config); statuses.add(status); }
	};

	@After
	public void clearPendingReleases() { synchronized(AudioPlayerCore.releaseLock) { AudioPlayerCore.pendingReleaseCount = 0; } }

	/** Waits for the release executor to finish, then runs what it posted to the main looper. */
	private void awaitReleases() throws InterruptedException {
		// Polls at most 500 times, 10 ms apart, for about five seconds. If the count never reaches
		// zero it still idles the looper, and the caller's assertions then fail.
		for(int i = 0; i < 500; i++) {
			synchronized(AudioPlayerCore.releaseLock) { if(AudioPlayerCore.pendingReleaseCount == 0) break; }
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openBuildsARealTrackThroughTheSettings() {
		player.open(CONFIG, ATTRIBUTES, 0);
		AudioTrack track = player.audioTrack;
		assertEquals(AudioTrack.STATE_INITIALIZED, track.getState());
		assertEquals(44100, track.getSampleRate());
		assertEquals(2, track.getChannelCount());
		assertEquals(AudioAttributes.USAGE_MEDIA, track.getAudioAttributes().getUsage());
	}

	@Test
	public void releaseFlushesAndReleasesOffTheMainThread() throws Exception {
		player.open(CONFIG, ATTRIBUTES, 0);
		player.listener = listener;
		AudioTrack track = player.audioTrack;
		// release clears audioTrack at once, before the background work finishes.
		player.release();
		assertNull(player.audioTrack);
		awaitReleases();
		assertEquals(List.of(0), statuses);
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
		// With no release pending, the static executor is cleared, and the second release below
		// starts from that cleared state.
		assertNull(AudioPlayerCore.releaseExecutor);

		// A release that throws is heard as status 1, and the count still goes down.
		player.audioTrack = new AudioTrack(new AudioAttributes.Builder().build(), new AudioFormat.Builder().build(), 8192, AudioTrack.MODE_STREAM, 0) {
			@Override public void flush() { throw new IllegalStateException("flush failed"); }
		};
		player.release();
		awaitReleases();
		assertEquals(List.of(0, 1), statuses);
		assertNull(AudioPlayerCore.releaseExecutor);
	}

	@Test
	public void streamEventsReachTheRendererOfTheCurrentTrack() {
		player.open(CONFIG, ATTRIBUTES, 0);
		StreamHolder holder = new StreamHolder(player);
		AudioTrack track = player.audioTrack, other = new AudioTrack.Builder().build();
		int[] asked = {0};
		RendererHost renderer = new RendererHost();
		renderer.resumeCallback = () -> asked[0]++;
		listener.renderer = renderer;

		// The requests are staged: first before a listener is attached, then with a listener while
		// the player is not active, then while it is active. A tear-down and a track that is not
		// player.audioTrack follow, and exactly two of these calls reach resumeCallback.
		holder.callback.onDataRequest(track, 0);
		player.listener = listener;
		holder.callback.onDataRequest(track, 0);
		player.active = true;
		holder.callback.onDataRequest(track, 0);
		holder.callback.onTearDown(track);
		holder.callback.onDataRequest(other, 0);
		holder.callback.onPresentationEnded(other);
		assertEquals(2, asked[0]);
		// A presentation end for the other track leaves the flag unset; only the player's own
		// track sets it.
		assertFalse(player.presentationEnded);
		holder.callback.onPresentationEnded(track);
		assertTrue(player.presentationEnded);
	}

	@Test
	public void routingChangesWithADeviceReachTheReceiverUntilRelease() {
		AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
		AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
		CapabilityReceiver receiver = new CapabilityReceiver();
		RoutingMonitor monitor = new RoutingMonitor(new AudioTrack.Builder().build(), receiver);

		ShadowAudioTrack.setRoutedDevice(speaker);
		// The looper is idled after each change so that any posted routing callback runs before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(speaker, receiver.routedDevice);
		ShadowAudioTrack.setRoutedDevice(null);
		shadowOf(Looper.getMainLooper()).idle();
		// A change to no device leaves the receiver's last device in place.
		assertSame(speaker, receiver.routedDevice);
		monitor.release();
		ShadowAudioTrack.setRoutedDevice(headset);
		shadowOf(Looper.getMainLooper()).idle();
		// After release the monitor has dropped its listener, so the headset is never reported.
		assertSame(speaker, receiver.routedDevice);
		assertNull(monitor.routingListener);
	}

	@Test
	public void errorsAreDeferredForTwoHundredMilliseconds() {
		ErrorDeferral deferral = new ErrorDeferral();
		Exception first = new Exception("first"), second = new Exception("second"), third = new Exception("third");
		// The first error starts a 200 ms deadline; the second, arriving at 150 ms, is taken
		// without a throw.
		deferral.handleError(first);
		advance(150);
		deferral.handleError(second);
		advance(50);
		// At exactly 200 ms the next call throws the first error with only third suppressed;
		// second is not attached.
		assertSame(first, assertThrows(Exception.class, () -> deferral.handleError(third)));
		assertArrayEquals(new Throwable[] {third}, first.getSuppressed());

		// No deadline starts while a release is pending.
		synchronized(AudioPlayerCore.releaseLock) { AudioPlayerCore.pendingReleaseCount = 1; }
		deferral.handleError(second);
		advance(300);
		deferral.handleError(third);
		assertSame(second, deferral.pendingError);
		synchronized(AudioPlayerCore.releaseLock) { AudioPlayerCore.pendingReleaseCount = 0; }
		// Once no release is pending, this call starts the deadline, and 200 ms later the held
		// second error is thrown and cleared.
		deferral.handleError(third);
		advance(200);
		assertSame(second, assertThrows(Exception.class, () -> deferral.handleError(third)));
		assertNull(deferral.pendingError);
	}

	/**
	 * Checks that the looper clock moved by exactly ms, so the deadlines are hit to the
	 * millisecond.
	 */
	private static void advance(long ms) {
		long before = SystemClock.elapsedRealtime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		assertEquals(before + ms, SystemClock.elapsedRealtime());
	}

	@Test
	public void handlerExecutorPostsOrQueues() throws Exception {
		List<String> ran = new ArrayList<>();
		Handler main = new Handler(Looper.getMainLooper());
		// Kinds 0 and 1 both post to the handler, so nothing runs until the looper is idled, and
		// then the tasks run in post order.
		new HandlerExecutor(0, main).execute(() -> ran.add("kind 0"));
		new HandlerExecutor(1, main).execute(() -> ran.add("kind 1"));
		assertTrue(ran.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("kind 0", "kind 1"), ran);

		Thread caller = Thread.currentThread();
		List<Integer> order = new ArrayList<>();
		CountDownLatch done = new CountDownLatch(1);
		// Kind 2 runs tasks on the queue's thread, never the caller's, and the final loop checks
		// that they ran in submission order.
		HandlerExecutor queued = new HandlerExecutor(2, new SerialTaskQueue());
		for(int i = 0; i < 50; i++) {
			int task = i;
			queued.execute(() -> { assertNotEquals(caller, Thread.currentThread()); order.add(task); });
		}
		// Queued last, so by the time the latch opens all 50 tasks have run.
		queued.execute(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		for(int i = 0; i < 50; i++) assertEquals(i, (int) order.get(i));
	}

	@Test
	public void settingsShareTheDefaultsAndCryptoPatternsKeepTheirCounts() {
		Settings settings = player.settings;
		assertSame(Defaults.config, settings.config);
		assertEquals(750_000, settings.config.maxDurationUs);
		assertSame(OutputCapabilities.DEFAULT, settings.capabilities);
		assertSame(Constants.playbackHelper, settings.playbackHelper);
		// The pattern keeps the 1 encrypted and 9 skipped blocks as given.
		MediaCodec.CryptoInfo.Pattern pattern = CryptoPatterns.createPattern(1, 9);
		assertEquals(1, pattern.getEncryptBlocks());
		assertEquals(9, pattern.getSkipBlocks());
	}
}
