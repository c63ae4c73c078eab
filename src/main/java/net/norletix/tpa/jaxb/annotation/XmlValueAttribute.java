package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlValue;

/**
 * Annotation class for {@link XmlValue}
 * 
 */
public class XmlValueAttribute extends AbstractAttribute<XmlValue> {

	/**
	 * Marker annotation with no members; only the annotation type is recorded.
	 */
	protected XmlValueAttribute() {
		super(XmlValue.class);
	}

}
