// Stand-in for the failed state of Kotlin's Result: the exception that ended the call.
package base;

public final class Failure {

	public final Throwable exception;

	public Failure(Throwable exception) { this.exception = exception; }
}
