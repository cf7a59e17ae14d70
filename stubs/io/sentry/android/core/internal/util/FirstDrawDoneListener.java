// Plain stand-in for the crash reporter's first-draw listener: it posts the draw event to the window's decor view.
package io.sentry.android.core.internal.util;

import android.view.Window;

import io.sentry.android.core.BuildInfoProvider;

public final class FirstDrawDoneListener {

	private FirstDrawDoneListener() {}

	public static void b(Window window, Window.Callback callback, Runnable drawEvent, BuildInfoProvider buildInfo) {
		// Posts drawEvent to the decor view's message queue and ignores callback and buildInfo,
		// whereas Sentry's listener runs it only after the next frame is drawn.
		window.getDecorView().post(drawEvent);
	}
}
