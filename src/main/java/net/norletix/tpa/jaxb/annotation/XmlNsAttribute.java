package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlNs;

/**
 * Annotation class for {@link XmlNs}
 * 
 */
public class XmlNsAttribute extends AbstractAttribute<XmlNs> {

	/**
	 * @return the prefix
	 */
	public String prefix() {
		return prefix;
	}

	/**
	 * @return the namespaceURI
	 */
	public String namespaceURI() {
		return namespaceURI;
	}

	/** Prefix to use for the namespace */
	String prefix;

	/** namespace to be associated with the prefix */
	String namespaceURI;

	protected XmlNsAttribute(String prefix, String namespaceURI) {
		super(XmlNs.class);
		// Both members are required and have no defaults; prefix is checked first, and both checks
		// run before any field is set.
		if (prefix == null)
			throw new NullPointerException("XmlNs.prefix is required");
		if (namespaceURI == null)
			throw new NullPointerException("XmlNs.namespaceURI is required");
		this.prefix = prefix;
		this.namespaceURI = namespaceURI;
	}

}
