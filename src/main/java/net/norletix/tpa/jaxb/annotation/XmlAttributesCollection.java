package net.norletix.tpa.jaxb.annotation;

import java.lang.annotation.Annotation;
import java.util.Hashtable;
import java.util.Map;

/**
 * Holds the annotations that stand for classes and fields (the keys); a key
 * without attributes of its own keeps the annotations the resolver gives.
 */
public class XmlAttributesCollection {

	public interface AnnotationResolver {
		Annotation[] resolveDefaultAnnotations(Object key);
	}

	/**
	 * Hashtable rejects null, so a resolver returning null for a key makes getAnnotations throw.
	 */
	private Map<Object, Annotation[]> annotations = new Hashtable<Object, Annotation[]>();

	/**
	 * Returns the attributes of a class or a field, or null where it keeps its
	 * own annotations.
	 */
	public XmlAttributes getAttributesOfKey(Object key) {
		// As written this always returns null, so every key resolves through the resolver unless a
		// subclass overrides it.
		return null;
	}

	public Annotation[] getAnnotations(Object key, AnnotationResolver resolver) {
		// The first result for a key, resolver results included, is cached and returned from then
		// on.
		Annotation[] result = annotations.get(key);
		if (result == null) {
			XmlAttributes attributes = getAttributesOfKey(key);
			result = attributes != null ? attributes.getAnnotations() : resolver.resolveDefaultAnnotations(key);
			annotations.put(key, result);
		}
		return result;
	}
}
