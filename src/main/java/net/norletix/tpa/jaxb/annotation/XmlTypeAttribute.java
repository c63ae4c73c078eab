package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlType;

/**
 * Annotation class for {@link XmlType}
 * 
 */
public class XmlTypeAttribute extends AbstractAttribute<XmlType> {

	/**
	 * @return the factoryClass
	 */
	public Class<?> factoryClass() {
		return factoryClass;
	}

	/**
	 * @return the propOrder
	 */
	public String[] propOrder() {
		return propOrder;
	}

	/** Factory class and method to use to instantiate the object */
	Class<?> factoryClass = XmlType.DEFAULT.class;

	/** Order of the properties of the class */
	String[] propOrder;

	/** Name of the XML schema complex type */
	String name = "##default";

	/**
	 * @return the factoryMethod
	 */
	public String factoryMethod() {
		return factoryMethod;
	}

	/** Factory class and method to use to instantiate the object */
	String factoryMethod;

	/** XML namespace of the XML schema complex type */
	String namespace = "##default";

	public XmlTypeAttribute(String namespace, String name, Class<?> factoryClass, String factoryMethod,
			String... propOrder) {
		super(XmlType.class);
		// Null namespace, name or factoryClass leaves the field initializer's default in place.
		if (namespace != null)
			this.namespace = namespace;
		if (name != null)
			this.name = name;

		if (factoryClass != null) {
			this.factoryClass = factoryClass;
		}

		// Null and an empty array both become {""}, which is XmlType's own default, so an
		// explicitly empty order cannot be passed through.
		this.propOrder = (propOrder == null || propOrder.length == 0) ? new String[] { "" } : propOrder;
		// Null becomes "", the value XmlType uses when no factory method is given.
		this.factoryMethod = factoryMethod != null ? factoryMethod : "";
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

}
