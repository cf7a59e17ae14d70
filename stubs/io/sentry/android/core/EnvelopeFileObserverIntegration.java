// Plain stand-in for the crash reporter's envelope file observer integration: it keeps the path it observes and what it was started with.
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;

public class EnvelopeFileObserverIntegration {

	public IScopes scopes;
	public SentryOptions options;
	public String path;

	/** Starts the integration's observer on path. */
	public static void a(EnvelopeFileObserverIntegration integration, IScopes scopes, SentryOptions options, String path) {
		// Stores arguments only; Sentry's watches path with a FileObserver.
		integration.scopes = scopes;
		integration.options = options;
		integration.path = path;
	}
}
