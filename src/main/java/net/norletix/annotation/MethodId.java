package net.norletix.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Numeric identifier of a method, to identify error related parts to the
 * communication partner.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Target({ElementType.METHOD})
public @interface MethodId 
{
	// No default, so each annotated method must state its id, which stays readable through
	// reflection.
	public int value();
}
