/*
 * Groups several XmlElementRefAttribute objects as the value of an XmlElementRefs annotation.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlElementRefs;

/**
 * Annotation class for {@link XmlElementRefs}
 * 
 */
public class XmlElementRefsAttribute extends AbstractAttribute<XmlElementRefs> {

	/**
	 * @return the value
	 */
	public XmlElementRefAttribute[] value() {
		return value;
	}

	XmlElementRefAttribute[] value;

	public XmlElementRefsAttribute(XmlElementRefAttribute... value) {
		super(XmlElementRefs.class);
		// The varargs array is stored as passed; a call with no arguments stores an empty array.
		this.value = value;
	}

}
