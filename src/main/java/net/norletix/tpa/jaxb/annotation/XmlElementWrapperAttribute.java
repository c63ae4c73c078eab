/*
 * Holds the members of an XmlElementWrapper annotation as fields with matching accessors; the
 * constructor takes name and namespace from its arguments or their defaults and copies both flags.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Annotation Class for {@link XmlElementWrapper}
 * 
 */
public class XmlElementWrapperAttribute extends AbstractAttribute<XmlElementWrapper> {

	/**
	 * @return the nillable
	 */
	public boolean nillable() {
		return nillable;
	}

	/**
	 * @return the required
	 */
	public boolean required() {
		return required;
	}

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

	boolean nillable;

	boolean required;

	public XmlElementWrapperAttribute(String namespace, String name, boolean required, boolean nillable) {
		super(XmlElementWrapper.class);
		// A null name or namespace becomes "##default", the value the annotation declares for both
		// members.
		this.name = name != null ? name : "##default";
		this.namespace = namespace != null ? namespace : "##default";
		this.nillable = nillable;
		this.required = required;
	}

}
