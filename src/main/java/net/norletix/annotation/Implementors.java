package net.norletix.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allows to define the implementors of a field or type.
 * For arrays or collections the implementors refers to the implementors of the
 * component.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Implementors 
{
	// No default, so each use must supply the array, though an empty {} still compiles.
	public abstract java.lang.Class<?>[] value();
}
