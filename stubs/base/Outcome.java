// Stand-in for Kotlin's boxed Result: value holds the result, or a Failure.
package base;

public final class Outcome {

	public final Object value;

	public Outcome(Object value) { this.value = value; }
}
