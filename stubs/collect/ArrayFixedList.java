// Stand-in for the media library's fixed list over a copy of an array.
package collect;

public final class ArrayFixedList<E> extends FixedList<E> {

	private final Object[] items;

	@SafeVarargs
	public ArrayFixedList(E... items) { this.items = items.clone(); }

	@SuppressWarnings("unchecked")
	@Override
	public E get(int index) { return (E) items[index]; }

	@Override
	public int size() { return items.length; }
}
