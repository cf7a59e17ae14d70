/*
 * Robolectric tests that build the shared runnable classes ChannelTask, WebViewCallbackRunnable
 * and WebViewEventRunnable around Sentry SDK objects and run them directly. Each test calls run()
 * on the test thread and checks the effect: fields set on an integration, a callback reached
 * through the main looper, a view drawn into a bitmap, or a captured view hierarchy. The trailing
 * number differs for each use, and the WebView proxy uses the same classes with other numbers.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.pigeon.WebViewCallbackRunnable;
import app.pigeon.WebViewEventRunnable;
import io.sentry.IScopes;
import io.sentry.NoOpLogger;
import io.sentry.NoOpScopes;
import io.sentry.SentryOptions;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration;
import io.sentry.protocol.ViewHierarchy;
import io.sentry.protocol.ViewHierarchyNode;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {
	/**
	 * A no-op scopes instance, compared by reference after each run.
	 */
	final IScopes scopes = NoOpScopes.getInstance();

	@Test
	public void envelopeObserverStartsOnThePath() {
		EnvelopeFileObserverIntegration integration = new EnvelopeFileObserverIntegration();
		SentryOptions options = new SentryOptions();
		// Kind 9 starts the integration with the scopes, options and path, and the integration
		// keeps all three.
		new ChannelTask(integration, scopes, options, "/data/outbox", 9).run();
		assertEquals("/data/outbox", integration.path);
		assertSame(scopes, integration.scopes);
		assertSame(options, integration.options);
	}

	@Test
	public void firstDrawEventRunsOnTheDecorView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int[] drawn = {0};
		// The draw callback is checked only after the main looper is idled, and it must have fired
		// exactly once.
		new ChannelTask(activity.getWindow(), activity, (Runnable) () -> drawn[0]++, new BuildInfoProvider(), 10).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, drawn[0]);
	}

	@Test
	public void screenshotDrawsTheViewAndCountsDown() {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setBackgroundColor(Color.RED);
		// Lays the view out at 4 by 4 so that it has a size to draw.
		view.layout(0, 0, 4, 4);
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		CountDownLatch latch = new CountDownLatch(1);
		new ChannelTask(view, new Canvas(bitmap), NoOpLogger.getInstance(), latch, 11).run();
		// Both values are checked right after run returns, so the drawing and the count-down
		// happen within run; the centre pixel shows the red background was drawn.
		assertEquals(0, latch.getCount());
		assertEquals(Color.RED, bitmap.getPixel(2, 2));
	}

	@Test
	public void systemEventsIntegrationKeepsWhatItWasStartedWith() {
		SystemEventsBreadcrumbsIntegration integration = new SystemEventsBreadcrumbsIntegration();
		SentryAndroidOptions options = new SentryAndroidOptions();
		// WebViewCallbackRunnable with kind 2 stores its arguments on the integration.
		new WebViewCallbackRunnable(integration, scopes, options, true, 2).run();
		assertSame(scopes, integration.scopes);
		assertSame(options, integration.options);
		assertEquals(true, integration.flag);
	}

	@Test
	public void viewHierarchySnapshotGoesInTheReference() {
		FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
		root.addView(new TextView(RuntimeEnvironment.getApplication()));
		AtomicReference<ViewHierarchy> reference = new AtomicReference<>();
		CountDownLatch latch = new CountDownLatch(1);
		// Kind 4 gets an empty list and a no-op logger. The root view becomes the first window of
		// the snapshot, with its child below it.
		new WebViewEventRunnable(reference, root, List.of(), latch, NoOpLogger.getInstance(), 4).run();
		assertEquals(0, latch.getCount());
		ViewHierarchyNode node = reference.get().getWindows().get(0);
		assertEquals(FrameLayout.class.getName(), node.getType());
		assertEquals(TextView.class.getName(), node.getChildren().get(0).getType());
	}
}
