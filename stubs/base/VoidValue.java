// Stand-in for Kotlin's Unit value; hands on to kotlin-stdlib.
package base;

import kotlin.Unit;

public final class VoidValue {

	private VoidValue() {}

	public static final Unit instance = Unit.INSTANCE;
}
