/*
 * Holds the name and namespace members of an XmlRootElement annotation with matching accessors.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Annotation class for {@link XmlRootElement}
 * 
 */
public class XmlRootElementAttribute extends AbstractAttribute<XmlRootElement> {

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

	String name;

	String namespace;

	public XmlRootElementAttribute(String namespace, String name) {
		super(XmlRootElement.class);
		// Null arguments become "##default", the annotation's declared default for both members,
		// so neither accessor returns null.
		this.name = name != null ? name : "##default";
		this.namespace = namespace != null ? namespace : "##default";
	}

}
