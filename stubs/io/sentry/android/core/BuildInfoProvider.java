// Plain stand-in for the crash reporter's Android build information provider (the Android parts are not served).
package io.sentry.android.core;

public class BuildInfoProvider {
}
