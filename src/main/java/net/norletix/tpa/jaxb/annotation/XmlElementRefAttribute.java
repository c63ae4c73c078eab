/*
 * Holds the members of an XmlElementRef annotation as fields, returned by methods named like those
 * members, so the annotation's values can come from constructor arguments.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlElementRef;

/**
 * Annotation class for {@link XmlElementRef}
 * 
 */
public class XmlElementRefAttribute extends AbstractAttribute<XmlElementRef> {

	/**
	 * @return the type
	 */
	public Class<?> type() {
		return type;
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

	Class<?> type;

	String name;

	String namespace;

	protected XmlElementRefAttribute(String namespace, String name, Class<?> type) {
		super(XmlElementRef.class);
		// Each null argument takes the annotation's declared default, so none of the three
		// accessors returns null.
		this.type = type != null ? type : XmlElementRef.DEFAULT.class;
		this.name = name != null ? name : "##default";
		this.namespace = namespace != null ? namespace : "";
	}

}
