// Stand-in for Kotlin's base class of compiled lambdas; hands on to kotlin-stdlib.
package lambdas;

import kotlin.jvm.internal.Lambda;

public abstract class LambdaBase extends Lambda {

	public LambdaBase(int arity) { super(arity); }
}
