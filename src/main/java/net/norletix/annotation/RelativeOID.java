/*
 * Runtime class annotation that gives an identifier value relative to a base class, along with an
 * optional name.
 */
package net.norletix.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Target({ElementType.TYPE})
public @interface RelativeOID
{
	public abstract String value()	;
	// Has no default, so every use must name the base class.
	public abstract Class<?> base();
	
	public abstract String name() default "##default";
}
