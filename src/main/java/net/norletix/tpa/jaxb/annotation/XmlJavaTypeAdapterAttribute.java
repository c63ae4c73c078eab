package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Annotation class for {@link XmlJavaTypeAdapter}
 * 
 */
public class XmlJavaTypeAdapterAttribute extends AbstractAttribute<XmlJavaTypeAdapter> {

	Class<? extends XmlAdapter> value;

	public XmlJavaTypeAdapterAttribute(Class<? extends XmlAdapter> value) {
		super(XmlJavaTypeAdapter.class);
		// No null check here: a null adapter class is stored and returned by value() unchanged.
		this.value = value;

	}

	/**
	 * @return the value
	 */
	public Class<? extends XmlAdapter> value() {
		return value;
	}

	/**
	 * Use the default box as the java type by using the {@link XmlJavaTypeAdapter.DEFAULT} class
	 * 
	 * @return the value
	 */
	public Class<?> type() {
		// Always the same constant; no constructor argument sets a bound type.
		return XmlJavaTypeAdapter.DEFAULT.class;
	}
}
