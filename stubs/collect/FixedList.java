// Stand-in for the media library's list that can't be changed.
package collect;

import java.util.AbstractList;

public abstract class FixedList<E> extends AbstractList<E> {
}
