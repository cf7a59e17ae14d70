// Stand-in for Kotlin's exception for a when without a matching branch; hands on to kotlin-stdlib.
package base;

import kotlin.NoWhenBranchMatchedException;

public class NoMatchingBranchException extends NoWhenBranchMatchedException {
}
