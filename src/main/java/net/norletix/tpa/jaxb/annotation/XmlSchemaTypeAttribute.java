/*
 * Holds the name, namespace and type members of an XmlSchemaType annotation; name must be given,
 * the other two fall back to defaults.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlSchemaType;

/**
 * Annotation class for {@link XmlSchemaType}
 * 
 * 
 */
public class XmlSchemaTypeAttribute extends AbstractAttribute<XmlSchemaType> {

	/**
	 * @return the name
	 */
	public String name() {
		return name;
	}

	/**
	 * @return the namespace
	 */
	public String namespace() {
		return namespace;
	}

	/**
	 * @return the type
	 */
	public Class<?> type() {
		return type;
	}

	Class<?> type;

	String name;

	String namespace;

	protected XmlSchemaTypeAttribute(String namespace, String name, Class<?> type) {
		super(XmlSchemaType.class);
		this.type = type != null ? type : XmlSchemaType.DEFAULT.class;
		// name has no default, so null is refused.
		if (name == null)
			throw new NullPointerException("XmlSchemaType.name is required");
		this.name = name;
		// A null namespace becomes the XML Schema namespace URI, the annotation's declared
		// default.
		this.namespace = namespace != null ? namespace : "http://www.w3.org/2001/XMLSchema";
	}

}
