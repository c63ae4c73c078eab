/*
 * Iterator helpers: a one-shot iterator over a single element, and a base for filtering iterators
 * that look ahead through findNext and treat a null result as the end.
 */
package net.norletix.core.access;

import java.util.Iterator;

public class Utils {

	private Utils() {
	}

	public static <E> Iterator<E> iterator(final E e) {
		return new Iterator<E>() {

			boolean hasMore = true;

			public boolean hasNext() {
				return hasMore;
			}

			// After the single element, next returns null rather than throwing
			// NoSuchElementException.
			public E next() {
				if (hasMore) {
					hasMore = false;
					return e;
				}
				return null;
			}

			public void remove() {
			}
		};
	}

	public abstract static class FilterIterator<T, K> implements Iterator<T> {
		protected T next;
		private boolean executed;
		protected Iterator<K> baseIterator;

		protected FilterIterator(Iterator<K> baseIterator) {
			this.baseIterator = baseIterator;
		}

		@Override
		public boolean hasNext() {
			if (!executed) {
				executed = true;
				// The lookahead runs at most once until next consumes it, so repeated hasNext
				// calls skip no elements.
				next = findNext();
			}
			if (next != null)
				return true;
			return false;
		}

		@Override
		public T next() {
			hasNext();
			executed = false;
			return next;
		}

		@Override
		public void remove() {
			 // The base iterator is already past the looked-ahead element if hasNext was called.
			 current().remove();
		}

		protected abstract T findNext();

		protected Iterator<K> current() {
			return baseIterator;
		}
	}
}
