/*
 * Holds the single string member of an XmlMimeType annotation, returned by value().
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlMimeType;

/**
 * Annotation class for {@link XmlMimeType}
 * 
 * 
 */
public class XmlMimeTypeAttribute extends AbstractAttribute<XmlMimeType> {

	/**
	 * @return the value
	 */
	public String value() {
		return value;
	}

	String value;

	protected XmlMimeTypeAttribute(String value) {
		super(XmlMimeType.class);
		// value has no default, so a null argument fails here with a NullPointerException instead
		// of being stored.
		if (value == null)
			throw new NullPointerException("XmlMimeType.value is required");
		this.value = value;
	}
}
