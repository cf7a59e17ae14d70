// Plain stand-in for the crash reporter's screenshot helper: it draws the view onto the canvas.
package io.sentry.android.core.internal.util;

import android.graphics.Canvas;
import android.view.View;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

import java.util.concurrent.CountDownLatch;

public final class ScreenshotUtils {

	private ScreenshotUtils() {}

	/** The latch is counted down whether or not the drawing succeeded. */
	public static void a(View view, Canvas canvas, ILogger logger, CountDownLatch latch) {
		try {
			view.draw(canvas);
		} catch (Throwable e) {
			logger.log(SentryLevel.ERROR, "Taking screenshot failed.", e);
		} finally {
			latch.countDown();
		}
	}
}
