/*
 * Runtime annotation on fields or types that describes how each maps to a tag: its number,
 * placement, name, occurrence bounds, description and default.
 */
package net.norletix.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Tag mapping attributes of a field or type (either as element, attribute or binary data).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Target({ElementType.FIELD,ElementType.TYPE})
public @interface TagAttributes
{
	public enum Location { Element, Attribute, BinaryData }
	
	// Is -1 when no tag number is given.
	public abstract int tag() default -1;
	public abstract boolean explizit() default true;
	// Places the value as an element, an attribute or binary data, and is Element unless set.
	public abstract Location loc() default Location.Element;
	public abstract java.lang.String name() default "##default";
	
	// Occurrence bounds default to 0 and Integer.MAX_VALUE, which is the full non-negative int
	// range.
	public abstract int min() default 0;
	public abstract int max() default Integer.MAX_VALUE; 
	
	public abstract java.lang.String descr() default "";
	
	public abstract boolean conceptional() default false;
	public abstract boolean optional() default false;
	public abstract java.lang.String defaultValue() default "";
}
