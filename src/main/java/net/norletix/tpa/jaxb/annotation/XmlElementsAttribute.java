/*
 * Groups several XmlElementAttribute objects as the value of an XmlElements annotation, keeping
 * the varargs array as passed.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlElements;

/**
 * Annotation class for {@link XmlElements}
 * 
 */
public class XmlElementsAttribute extends AbstractAttribute<XmlElements> {

	/**
	 * @return the value
	 */
	public XmlElementAttribute[] value() {
		return value;
	}

	XmlElementAttribute[] value;

	public XmlElementsAttribute(XmlElementAttribute... value) {
		super(XmlElements.class);
		this.value = value;
	}

}
