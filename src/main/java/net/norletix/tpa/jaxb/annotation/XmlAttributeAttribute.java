/*
 * Holds the name, namespace and required values of an XmlAttribute annotation; element reads them
 * through the public accessors.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Annotation class for {@link XmlAttribute}
 * 
 */
public class XmlAttributeAttribute extends AbstractAttribute<XmlAttribute> {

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
	 * @return the required
	 */
	public boolean required() {
		return required;
	}

	String name;

	String namespace;

	boolean required;

	public XmlAttributeAttribute(String namespace, String name, boolean required) {
		super(XmlAttribute.class);
		// A null name or namespace becomes "##default", the annotation's own default marker.
		this.name = name != null ? name : "##default";
		this.namespace = namespace != null ? namespace : "##default";
		this.required = required;
	}

}
