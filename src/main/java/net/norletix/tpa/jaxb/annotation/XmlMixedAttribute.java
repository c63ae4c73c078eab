package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlMixed;

/**
 * Annotation class for {@link XmlMixed}
 * 
 */
public class XmlMixedAttribute extends AbstractAttribute<XmlMixed> {

	/**
	 * Marker annotation with no members; only the annotation type is recorded.
	 */
	protected XmlMixedAttribute() {
		super(XmlMixed.class);
	}
}
