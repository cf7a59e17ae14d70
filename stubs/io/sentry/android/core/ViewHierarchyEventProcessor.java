// Plain stand-in for the crash reporter's view hierarchy processor: it puts a snapshot of a view's tree in a reference.
package io.sentry.android.core;

import android.view.View;
import android.view.ViewGroup;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.protocol.ViewHierarchy;
import io.sentry.protocol.ViewHierarchyNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ViewHierarchyEventProcessor {

	private ViewHierarchyEventProcessor() {}

	/** The latch is counted down whether or not the snapshot was taken. The exporters are not used here. */
	public static void a(AtomicReference reference, View view, List exporters, CountDownLatch latch, ILogger logger) {
		try {
			reference.set(new ViewHierarchy("android_view_system", Collections.singletonList(snapshot(view))));
		} catch (Throwable e) {
			logger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", e);
		} finally {
			latch.countDown();
		}
	}

	private static ViewHierarchyNode snapshot(View view) {
		ViewHierarchyNode node = new ViewHierarchyNode();
		// Each node here holds only the class name, width, height and children, whereas Sentry's
		// nodes also carry position, identifier, alpha and visibility.
		node.setType(view.getClass().getName());
		node.setWidth((double) view.getWidth());
		node.setHeight((double) view.getHeight());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			List<ViewHierarchyNode> children = new ArrayList<>();
			for (int i = 0; i < group.getChildCount(); i++) children.add(snapshot(group.getChildAt(i)));
			node.setChildren(children);
		}
		return node;
	}
}
