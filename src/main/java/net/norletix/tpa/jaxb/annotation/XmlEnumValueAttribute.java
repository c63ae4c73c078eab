/*
 * Holds the single string member of an XmlEnumValue annotation, returned by value().
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Annotation class for {@link XmlEnumValue}
 * 
 * 
 */
public class XmlEnumValueAttribute extends AbstractAttribute<XmlEnumValue> {

	/**
	 * @return the value
	 */
	public String value() {
		return value;
	}

	String value;

	protected XmlEnumValueAttribute(String value) {
		super(XmlEnumValue.class);
		// The member has no default, so null is refused at construction rather than stored.
		if (value == null)
			throw new NullPointerException("XmlEnum.value is required");
		this.value = value;
	}

}
