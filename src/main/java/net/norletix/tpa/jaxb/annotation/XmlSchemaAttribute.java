package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

/**
 * Annotation Class for {@link XmlSchema}
 * 
 */
public class XmlSchemaAttribute extends AbstractAttribute<XmlSchema> {

	/**
	 * @return the namespace
	 */
	public String namespace() {
		return namespace;
	}

	/**
	 * @return the xmlns
	 */
	public XmlNsAttribute[] xmlns() {
		return xmlns;
	}

	/**
	 * @return the elementFormDefault
	 */
	public XmlNsForm elementFormDefault() {
		return elementFormDefault;
	}

	/**
	 * @return the attributeFormDefault
	 */
	public XmlNsForm attributeFormDefault() {
		return attributeFormDefault;
	}

	/** Configures the target namespace of the schema document. */
	String namespace;

	/** Location of the schema document; not exposed by an accessor */
	String location;

	/** Maps XML namespace prefixes to Java Packages */
	XmlNsAttribute[] xmlns;

	/** Controls the form of locally-declared elements in a schema */
	XmlNsForm elementFormDefault;

	/** Controls the form of locally-declared attributes in a schema */
	XmlNsForm attributeFormDefault;

	/**
	 * Parameters run attributeFormDefault then elementFormDefault, the reverse of the accessors;
	 * both are XmlNsForm, so swapping them still compiles.
	 */
	protected XmlSchemaAttribute(String namespace, String location, XmlNsForm attributeFormDefault,
			XmlNsForm elementFormDefault, XmlNsAttribute... xmlnsAttributes) {
		super(XmlSchema.class);
		this.namespace = namespace != null ? namespace : "";
		// "##generate" is the JAXB marker meaning no fixed schema location.
		this.location = location != null ? location : "##generate";
		// Kept exactly as passed: no arguments gives an empty array, an explicit null stays null.
		xmlns = xmlnsAttributes;
		this.elementFormDefault = elementFormDefault != null ? elementFormDefault : XmlNsForm.UNSET;
		this.attributeFormDefault = attributeFormDefault != null ? attributeFormDefault : XmlNsForm.UNSET;
	}

}
