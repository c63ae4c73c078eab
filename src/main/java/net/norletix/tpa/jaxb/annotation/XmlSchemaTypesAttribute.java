package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlSchemaTypes;

/**
 * Annotation class for {@link XmlSchemaTypes}
 * 
 */
public class XmlSchemaTypesAttribute extends AbstractAttribute<XmlSchemaTypes> {

	/**
	 * @return the value array
	 */
	public XmlSchemaTypeAttribute[] value() {
		return value;
	}

	XmlSchemaTypeAttribute[] value;

	/**
	 * Keeps the array exactly as passed: no arguments gives an empty array, an explicit null stays
	 * null.
	 */
	protected XmlSchemaTypesAttribute(XmlSchemaTypeAttribute... value) {
		super(XmlSchemaTypes.class);
		this.value = value;
	}

}
