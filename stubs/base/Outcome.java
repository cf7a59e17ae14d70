// Stand-in for Kotlin's boxed Result, whose value Java can't read: value holds the result, or a
// kotlin.Result.Failure.
package base;

public final class Outcome {

	public final Object value;

	public Outcome(Object value) { this.value = value; }
}
