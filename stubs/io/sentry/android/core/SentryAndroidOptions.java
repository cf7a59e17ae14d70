// Plain stand-in for the crash reporter's Android options: the served SentryOptions, under the Android name.
package io.sentry.android.core;

import io.sentry.SentryOptions;

/**
 * Adds none of Sentry's Android-only settings.
 */
public class SentryAndroidOptions extends SentryOptions {
}
