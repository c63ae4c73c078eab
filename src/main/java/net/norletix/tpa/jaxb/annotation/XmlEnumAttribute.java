package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Annotation class for {@link XmlEnum}
 * 
 */
public class XmlEnumAttribute extends AbstractAttribute<XmlEnum> {

	/**
	 * @return the value
	 */
	public Class<?> value() {
		return value;
	}

	Class<?> value;

	protected XmlEnumAttribute(Class<?> value) {
		super(XmlEnum.class);
		// Null means the JAXB default, String.class, so value() never returns null.
		this.value = value != null ? value : String.class;
	}

}
