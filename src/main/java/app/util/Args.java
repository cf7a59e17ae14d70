/*
 * Static helpers only. listOf returns Arrays.asList, so the list is fixed-size and writes through
 * to the array it was given.
 */
package app.util;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

// Argument helpers for the messages sent to the Dart side.
public final class Args {

	private Args() {}

	/** Throws NullPointerException, with the argument's name as its message, for a null value. */
	public static void checkNotNull(Object value, String name) { Objects.requireNonNull(value, name); }

	/** The values as a List, in order, nulls kept. */
	public static List<Object> listOf(Object... values) { return Arrays.asList(values); }

}
