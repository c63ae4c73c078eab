/*
 * Keeps a list of T that add appends to and asList returns directly; a null list passed to the
 * constructor becomes an empty ArrayList.
 */
package net.norletix.tpa.io;

import java.util.ArrayList;
import java.util.List;

public class ArrayType<K, T> {

	private List<T> items;

	public ArrayType() {
		items = new ArrayList<T>();
	}

	public ArrayType(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : items;
	}

	public void add(Object item) {
		items.add((T) item);
	}

	public List<T> asList() { return items; }

}
