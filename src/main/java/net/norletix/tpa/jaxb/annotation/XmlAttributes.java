package net.norletix.tpa.jaxb.annotation;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The annotations that stand for a class or a field: existing ones and those
 * created from attributes (null attributes are left out).
 */
public class XmlAttributes {

	private Annotation[] annotations;

	public XmlAttributes(AbstractAttribute<?>... attributes) {
		this(new Annotation[0], attributes);
	}

	public XmlAttributes(Annotation[] existing, AbstractAttribute<?>... attributes) {
		// Existing annotations come first, then created ones in argument order; the list is a
		// copy, so the caller's array is left unchanged.
		List<Annotation> list = new ArrayList<Annotation>(Arrays.asList(existing));
		for (AbstractAttribute<?> attribute : attributes) {
			if (attribute != null) {
				list.add(attribute.createAnnotation());
			}
		}
		this.annotations = list.toArray(new Annotation[list.size()]);
	}

	public Annotation[] getAnnotations() {
		// The internal array itself is returned, so changes made by a caller are seen by later
		// readers.
		return annotations;
	}
}
