// Stand-in for Kotlin's shared empty list; hands on to kotlin-stdlib.
package support;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyCollections {

	private EmptyCollections() {}

	public static final List list = CollectionsKt.emptyList();
}
