/*
 * Single-method predicate; matches reports whether the given object passes.
 */
package net.norletix.tpa.objects.pkg;

public interface IFilter<T> {

	public boolean matches(T object);
	
}
