package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlElement;

/**
 * Annotation class for {@link XmlElement}
 * 
 */
public class XmlElementAttribute extends AbstractAttribute<XmlElement> {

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
	 * @return the defaultValue
	 */
	public String defaultValue() {
		return defaultValue;
	}

	/**
	 * @return the type
	 */
	public Class<?> type() {
		return type;
	}

	String name;

	String namespace = "##default";

	boolean nillable;

	boolean required;

	String defaultValue = "\u0000";

	Class<?> type;

	public XmlElementAttribute(String name, Class<?> type) {
		super(XmlElement.class);
		this.name = name != null ? name : "##default";
		this.type = type != null ? type : XmlElement.DEFAULT.class;
	}

}
