/*
 * Declares a conversion of an object into the type of a requested class.
 */
package net.norletix.annotation;

public interface Castable {
	public <T> T castTo(Class<T> clazz);
}
