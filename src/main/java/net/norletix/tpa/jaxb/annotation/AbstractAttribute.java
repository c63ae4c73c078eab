/*
 * createAnnotation wraps the attribute in a dynamic proxy that implements the annotation interface
 * A. The proxy's handler answers annotationType, equals, hashCode and toString itself and sends
 * every other call to element. element reads the attribute afresh on each call, so later field
 * changes show through. isEqual, hash and describe all walk the annotation's declared methods
 * through element.
 */
package net.norletix.tpa.jaxb.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Objects;

/**
 * Base class of the annotation classes: an attribute stands for an annotation
 * of type A that the code creates at runtime. The elements of the annotation
 * are read from the attribute's accessors of the same name (or its field of
 * that name), nested attributes are turned into annotations, and an element
 * that the attribute does not hold takes its default.
 */
public abstract class AbstractAttribute<A extends Annotation> {

	private Class<A> annotationType;

	protected AbstractAttribute(Class<A> annotationType) {
		this.annotationType = annotationType;
	}

	public A createAnnotation() {
		return annotationType.cast(Proxy.newProxyInstance(annotationType.getClassLoader(), new Class<?>[] { annotationType },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("annotationType")) {
							return annotationType;
						} else if (m.getName().equals("equals") && args != null && args.length == 1) {
							return isEqual(args[0]);
						} else if (m.getName().equals("hashCode")) {
							return hash();
						} else if (m.getName().equals("toString")) {
							return describe();
						}
						return element(m);
					}
				}));
	}

	Object element(Method m) {
		Object value = null;
		try {
			// A public no-argument accessor named like the element comes first. If it is missing
			// or throws, the declared fields are searched from the runtime class upward. A null
			// returned by the accessor skips the field search and yields the default.
			value = getClass().getMethod(m.getName()).invoke(this);
		} catch (Throwable t) {
			for (Class<?> c = getClass(); c != null && value == null; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(m.getName());
					f.setAccessible(true);
					value = f.get(this);
				} catch (Throwable t2) {
				}
			}
		}
		if (value instanceof AbstractAttribute<?>) {
			return ((AbstractAttribute<?>) value).createAnnotation();
		} else if (value instanceof AbstractAttribute<?>[]) {
			AbstractAttribute<?>[] attributes = (AbstractAttribute<?>[]) value;
			// Nested attributes become an array of the element's component annotation type, for
			// example XmlElement[] for XmlElements.value.
			Object annotations = Array.newInstance(m.getReturnType().getComponentType(), attributes.length);
			for (int i = 0; i < attributes.length; i++) {
				Array.set(annotations, i, attributes[i].createAnnotation());
			}
			return annotations;
		}
		// Only null falls back to the default, so a held primitive false overrides a default of
		// true.
		return value == null ? m.getDefaultValue() : value;
	}

	private boolean isEqual(Object o) {
		if (!annotationType.isInstance(o)) {
			return false;
		}
		try {
			for (Method m : annotationType.getDeclaredMethods()) {
				// deepEquals compares arrays element by element, so two proxies holding equal
				// element arrays count as equal.
				if (!Objects.deepEquals(element(m), m.invoke(o))) {
					return false;
				}
			}
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	private int hash() {
		int hash = 0;
		for (Method m : annotationType.getDeclaredMethods()) {
			Object value = element(m);
			int valueHash = value instanceof Object[] ? Arrays.hashCode((Object[]) value) : Objects.hashCode(value);
			// Sums, over all elements, 127 times the name's hash XOR the value's hash, as
			// Annotation.hashCode requires.
			hash += (127 * m.getName().hashCode()) ^ valueHash;
		}
		return hash;
	}

	private String describe() {
		// Gives, for example, @javax.xml.bind.annotation.XmlAttribute(name=id,
		// namespace=##default, required=false); the elements follow the order of
		// getDeclaredMethods.
		StringBuilder b = new StringBuilder("@").append(annotationType.getName()).append("(");
		String separator = "";
		for (Method m : annotationType.getDeclaredMethods()) {
			Object value = element(m);
			b.append(separator).append(m.getName()).append("=")
					.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
			separator = ", ";
		}
		return b.append(")").toString();
	}
}
