// Plain stand-in for the crash reporter's system events integration: it keeps what it was started with.
package io.sentry.android.core;

import io.sentry.IScopes;

public class SystemEventsBreadcrumbsIntegration {

	public IScopes scopes;
	public SentryAndroidOptions options;
	public boolean flag;

	public static void a(SystemEventsBreadcrumbsIntegration integration, IScopes scopes, SentryAndroidOptions options, boolean flag) {
		integration.scopes = scopes;
		integration.options = options;
		integration.flag = flag;
	}
}
