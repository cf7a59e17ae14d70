// Stand-in for Kotlin's null checks; hands on to kotlin-stdlib.
package support;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {

	private NullChecks() {}

	public static void checkParameter(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }

	public static void checkValue(Object value) { Intrinsics.checkNotNull(value); }
}
